/*
 * Binding for dialog_tabs, which holds three buttons: one to watch an ad, one to pay with coins
 * and one to close. inflate builds an unattached tree and bind finds the buttons by id in that
 * order; the caller then wires each button's click handler through the public fields.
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
 * Binding for the dialog that offers an ad or coins before a request.
 */
public final class DialogTabsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView showAdButton;
    public final AppCompatTextView useCoinsButton;
    public final AppCompatTextView closeButton;

    private DialogTabsBinding(LinearLayout rootView, AppCompatTextView showAdButton, AppCompatTextView useCoinsButton, AppCompatTextView closeButton) {
        this.rootView = rootView;
        this.showAdButton = showAdButton;
        this.useCoinsButton = useCoinsButton;
        this.closeButton = closeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogTabsBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's XML layout params are not applied at inflation.
        return bind(inflater.inflate(R.layout.dialog_tabs, null, false));
    }

    public static DialogTabsBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.showAdButton;
            AppCompatTextView showAdButton = ViewBindings.findChildViewById(rootView, id);
            if (showAdButton == null) break missingId;
            id = R.id.useCoinsButton;
            AppCompatTextView useCoinsButton = ViewBindings.findChildViewById(rootView, id);
            if (useCoinsButton == null) break missingId;
            // closeButton is checked last; if both it and an earlier button are missing, the
            // message names the earlier one.
            id = R.id.closeButton;
            AppCompatTextView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missingId;
            // All three views were found; they and the root go to the private constructor, the
            // only way to build this type.
            return new DialogTabsBinding((LinearLayout) rootView, showAdButton, useCoinsButton, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
