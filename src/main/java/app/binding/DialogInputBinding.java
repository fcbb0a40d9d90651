/*
 * Binding for dialog_input, a single text field with cancel and confirm buttons. inflate builds
 * the tree with no parent and bind fetches the three children in field order; callers set handlers
 * on the two buttons and read the typed text from inputField.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for the dialog that asks for a line of text.
 */
public final class DialogInputBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatEditText inputField;
    public final AppCompatTextView cancelButton;
    public final AppCompatTextView confirmButton;

    private DialogInputBinding(LinearLayout rootView, AppCompatEditText inputField, AppCompatTextView cancelButton, AppCompatTextView confirmButton) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogInputBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_input, null, false));
    }

    public static DialogInputBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            // The field is looked up first, so a layout lacking several of these views reports
            // inputField before either button.
            id = R.id.inputField;
            AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) break missingId;
            id = R.id.cancelButton;
            AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) break missingId;
            id = R.id.confirmButton;
            AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            // Reached only after all three lookups succeed; the root must be a LinearLayout or the
            // cast throws.
            return new DialogInputBinding((LinearLayout) rootView, inputField, cancelButton, confirmButton);
        }
        // The view is named by its resource entry, so the message points straight at the layout to
        // change.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
