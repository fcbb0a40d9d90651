/*
 * Binding for dialog_info, whose only required child is the OK button: inflate builds an
 * unattached tree and bind wraps it, so a caller can show getRoot and set a click handler on
 * okButton.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for the pending-purchase info dialog.
 */
public final class DialogInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView okButton;

    private DialogInfoBinding(LinearLayout rootView, AppCompatTextView okButton) {
        this.rootView = rootView;
        this.okButton = okButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogInfoBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so nothing is attached and the root's layout params from the XML
        // are dropped.
        return bind(inflater.inflate(R.layout.dialog_info, null, false));
    }

    public static DialogInfoBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.okButton;
            AppCompatTextView okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) break missingId;
            // With just one lookup, reaching here means okButton exists.
            return new DialogInfoBinding((LinearLayout) rootView, okButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
