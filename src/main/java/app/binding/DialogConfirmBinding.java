/*
 * Binding for the dialog_confirm layout: inflate creates an unattached view tree, bind finds the
 * icon, title, description and two buttons by id, and the caller sets text and click handlers on
 * those fields before using getRoot. The lookups run in a fixed order and stop at the first absent
 * id, so the exception names only that one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for the two-button confirm dialog.
 */
public final class DialogConfirmBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView icon;
    public final AppCompatTextView title;
    public final AppCompatTextView desc;
    public final AppCompatTextView noButton;
    public final AppCompatTextView yesButton;

    private DialogConfirmBinding(LinearLayout rootView, AppCompatImageView icon, AppCompatTextView title, AppCompatTextView desc, AppCompatTextView noButton, AppCompatTextView yesButton) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.noButton = noButton;
        this.yesButton = yesButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_width and layout_height attributes are not turned
        // into layout params, and the tree is left for the caller to place.
        return bind(inflater.inflate(R.layout.dialog_confirm, null, false));
    }

    public static DialogConfirmBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) break missingId;
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;
            id = R.id.desc;
            AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) break missingId;
            id = R.id.noButton;
            AppCompatTextView noButton = ViewBindings.findChildViewById(rootView, id);
            if (noButton == null) break missingId;
            id = R.id.yesButton;
            AppCompatTextView yesButton = ViewBindings.findChildViewById(rootView, id);
            if (yesButton == null) break missingId;
            // Reached only when all five lookups found a view; the root cast assumes a
            // LinearLayout at the layout's top.
            return new DialogConfirmBinding((LinearLayout) rootView, icon, title, desc, noButton, yesButton);
        }
        // getResourceName gives the package:type/entry name, so the message names the absent view
        // rather than a bare number; an id with no name throws Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
