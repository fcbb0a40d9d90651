/*
 * Binding for the dialog_download layout, which pairs two file-type tabs with a name field and a
 * save button. inflate builds the tree without a parent and bind collects the four views by id;
 * callers read the typed name from fileNameInput and react to the tabs and the button through
 * these fields.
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
 * Binding for the save dialog: a file type tab each, the file name and the save button.
 */
public final class DialogDownloadBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView firstTab;
    public final AppCompatTextView secondTab;
    public final AppCompatEditText fileNameInput;
    public final AppCompatTextView confirmButton;

    private DialogDownloadBinding(LinearLayout rootView, AppCompatTextView firstTab, AppCompatTextView secondTab, AppCompatEditText fileNameInput, AppCompatTextView confirmButton) {
        this.rootView = rootView;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.fileNameInput = fileNameInput;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogDownloadBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_download, null, false));
    }

    public static DialogDownloadBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.firstTab;
            AppCompatTextView firstTab = ViewBindings.findChildViewById(rootView, id);
            if (firstTab == null) break missingId;
            id = R.id.secondTab;
            AppCompatTextView secondTab = ViewBindings.findChildViewById(rootView, id);
            if (secondTab == null) break missingId;
            // fileNameInput is the only editable view here; findChildViewById is generic, so a
            // view of another class under this id fails at the assignment with ClassCastException.
            id = R.id.fileNameInput;
            AppCompatEditText fileNameInput = ViewBindings.findChildViewById(rootView, id);
            if (fileNameInput == null) break missingId;
            id = R.id.confirmButton;
            AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            // All four views were found; the root is cast to LinearLayout, the type getRoot
            // returns.
            return new DialogDownloadBinding((LinearLayout) rootView, firstTab, secondTab, fileNameInput, confirmButton);
        }
        // The thrown NullPointerException names the first missing view; ids after it are never
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
