/*
 * Binding for edit_item, one card in a list of grammar edits. inflate builds the card against a
 * parent and bind collects its six children: the original and replacement text, the card's
 * position and the total count, and the accept and ignore buttons. Callers fill the four text
 * views and set handlers on btnAccept and btnIgnore through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for one grammar edit card.
 */
public final class EditItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView tvOriginal;
    public final AppCompatTextView tvReplacement;
    public final AppCompatTextView tvIndex;
    public final AppCompatTextView tvTotal;
    public final AppCompatTextView btnAccept;
    public final AppCompatTextView btnIgnore;

    private EditItemBinding(LinearLayout rootView, AppCompatTextView tvOriginal, AppCompatTextView tvReplacement, AppCompatTextView tvIndex, AppCompatTextView tvTotal, AppCompatTextView btnAccept, AppCompatTextView btnIgnore) {
        this.rootView = rootView;
        this.tvOriginal = tvOriginal;
        this.tvReplacement = tvReplacement;
        this.tvIndex = tvIndex;
        this.tvTotal = tvTotal;
        this.btnAccept = btnAccept;
        this.btnIgnore = btnIgnore;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EditItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching the view, and the next line attaches it only
        // when asked, so one path serves both a caller that adds the view later and one that wants
        // it added now.
        View root = inflater.inflate(R.layout.edit_item, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static EditItemBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.tvOriginal;
            AppCompatTextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginal == null) break missingId;
            id = R.id.tvReplacement;
            AppCompatTextView tvReplacement = ViewBindings.findChildViewById(rootView, id);
            if (tvReplacement == null) break missingId;
            id = R.id.tvIndex;
            AppCompatTextView tvIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) break missingId;
            id = R.id.tvTotal;
            AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) break missingId;
            id = R.id.btnAccept;
            AppCompatTextView btnAccept = ViewBindings.findChildViewById(rootView, id);
            if (btnAccept == null) break missingId;
            id = R.id.btnIgnore;
            AppCompatTextView btnIgnore = ViewBindings.findChildViewById(rootView, id);
            if (btnIgnore == null) break missingId;
            // All six children exist; the order here matches the constructor's parameter order,
            // which this positional call depends on.
            return new EditItemBinding((LinearLayout) rootView, tvOriginal, tvReplacement, tvIndex, tvTotal, btnAccept, btnIgnore);
        }
        // No binding is returned on failure; the NullPointerException goes to whoever called
        // inflate or bind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
