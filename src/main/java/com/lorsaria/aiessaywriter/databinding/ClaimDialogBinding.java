/*
 * Holds the claim dialog's message and claim text views as typed fields under a LinearLayout root.
 * inflate parses claim_dialog with no parent and passes the root to bind. bind looks up tvMessage
 * and then btnClaim, and returns the binding only if both exist. Otherwise the labelled block is
 * left and the NullPointerException names the missing id.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsaria.aiessaywriter.R;

/**
 * Binding for the daily coin claim dialog.
 */
public final class ClaimDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView tvMessage;
    /**
     * An AppCompatTextView, not a Button, so any click handling is set on a text view.
     */
    public final AppCompatTextView btnClaim;

    private ClaimDialogBinding(LinearLayout rootView, AppCompatTextView tvMessage, AppCompatTextView btnClaim) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
        this.btnClaim = btnClaim;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ClaimDialogBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.claim_dialog, null, false));
    }

    public static ClaimDialogBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.tvMessage;
            AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) break missingId;
            id = R.id.btnClaim;
            AppCompatTextView btnClaim = ViewBindings.findChildViewById(rootView, id);
            if (btnClaim == null) break missingId;
            // rootView must be a LinearLayout here, unlike the RelativeLayout roots of the other
            // bindings. Any other root type throws ClassCastException.
            return new ClaimDialogBinding((LinearLayout) rootView, tvMessage, btnClaim);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
