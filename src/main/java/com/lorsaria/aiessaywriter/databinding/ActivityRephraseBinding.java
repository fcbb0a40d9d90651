/*
 * Gives the rephrase screen typed access to an edit text, six text views, four LinearLayouts and
 * two includes wrapped in ToolbarBinding and IncludeHeaderBinding. inflate parses
 * activity_rephrase with no parent and passes the root to bind. bind looks up each required id in
 * a fixed order inside a labelled block and breaks out on the first null. The code after the block
 * then throws NullPointerException with that id's resource name. Only when every lookup succeeds
 * is the instance built, and its final fields never change afterwards.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.IncludeHeaderBinding;
import app.binding.ToolbarBinding;
import com.lorsaria.aiessaywriter.R;

/**
 * Binding for the rephrase screen; mainLayout is the root.
 */
public final class ActivityRephraseBinding implements ViewBinding {
    private final RelativeLayout rootView;
    /**
     * Same object as rootView, because bind passes the root cast to RelativeLayout in both slots.
     */
    public final RelativeLayout mainLayout;
    public final ToolbarBinding toolbar;
    /**
     * Wraps the R.id.adLayout include through IncludeHeaderBinding, the same type
     * ActivityPreviewBinding uses for its header.
     */
    public final IncludeHeaderBinding adLayout;
    public final AppCompatEditText etText;
    public final AppCompatTextView tvMode;
    public final LinearLayout llTones;
    public final AppCompatTextView tvStraightforward;
    public final AppCompatTextView tvConfident;
    public final AppCompatTextView tvEmpathetic;
    public final AppCompatTextView tvFriendly;
    public final LinearLayout btnRephrase;
    public final AppCompatTextView tvRephrase;
    public final LinearLayout btnUpload;
    public final LinearLayout loadingView;

    /**
     * Private, and bind is its only caller, passing no null.
     */
    private ActivityRephraseBinding(RelativeLayout rootView, RelativeLayout mainLayout, ToolbarBinding toolbar, IncludeHeaderBinding adLayout, AppCompatEditText etText, AppCompatTextView tvMode, LinearLayout llTones, AppCompatTextView tvStraightforward, AppCompatTextView tvConfident, AppCompatTextView tvEmpathetic, AppCompatTextView tvFriendly, LinearLayout btnRephrase, AppCompatTextView tvRephrase, LinearLayout btnUpload, LinearLayout loadingView) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.toolbar = toolbar;
        this.adLayout = adLayout;
        this.etText = etText;
        this.tvMode = tvMode;
        this.llTones = llTones;
        this.tvStraightforward = tvStraightforward;
        this.tvConfident = tvConfident;
        this.tvEmpathetic = tvEmpathetic;
        this.tvFriendly = tvFriendly;
        this.btnRephrase = btnRephrase;
        this.tvRephrase = tvRephrase;
        this.btnUpload = btnUpload;
        this.loadingView = loadingView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityRephraseBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is not attached and its layout params from the XML are not
        // applied. Unlike ActivityPreviewBinding, there is no overload that takes a parent.
        return bind(inflater.inflate(R.layout.activity_rephrase, null, false));
    }

    /**
     * rootView must be a RelativeLayout. The casts in the constructor call throw
     * ClassCastException otherwise, but only after every lookup has succeeded, so a missing view
     * is reported first.
     */
    public static ActivityRephraseBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) break missingId;
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
            id = R.id.adLayout;
            View adLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (adLayoutView == null) break missingId;
            IncludeHeaderBinding adLayout = IncludeHeaderBinding.bind(adLayoutView);
            id = R.id.etText;
            // No explicit cast is written because findChildViewById is generic and the assignment
            // target picks the type. A view of another class under this id fails here with
            // ClassCastException rather than as a missing view.
            AppCompatEditText etText = ViewBindings.findChildViewById(rootView, id);
            if (etText == null) break missingId;
            id = R.id.tvMode;
            AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
            if (tvMode == null) break missingId;
            id = R.id.llTones;
            // Only checked for presence. The text views after it are each looked up from the root,
            // not from inside llTones.
            LinearLayout llTones = ViewBindings.findChildViewById(rootView, id);
            if (llTones == null) break missingId;
            id = R.id.tvStraightforward;
            AppCompatTextView tvStraightforward = ViewBindings.findChildViewById(rootView, id);
            if (tvStraightforward == null) break missingId;
            id = R.id.tvConfident;
            AppCompatTextView tvConfident = ViewBindings.findChildViewById(rootView, id);
            if (tvConfident == null) break missingId;
            id = R.id.tvEmpathetic;
            AppCompatTextView tvEmpathetic = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpathetic == null) break missingId;
            id = R.id.tvFriendly;
            AppCompatTextView tvFriendly = ViewBindings.findChildViewById(rootView, id);
            if (tvFriendly == null) break missingId;
            id = R.id.btnRephrase;
            LinearLayout btnRephrase = ViewBindings.findChildViewById(rootView, id);
            if (btnRephrase == null) break missingId;
            id = R.id.tvRephrase;
            AppCompatTextView tvRephrase = ViewBindings.findChildViewById(rootView, id);
            if (tvRephrase == null) break missingId;
            id = R.id.btnUpload;
            LinearLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
            if (btnUpload == null) break missingId;
            id = R.id.loadingView;
            LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;
            // Arguments are positional, and six AppCompatTextView and four LinearLayout arguments
            // share types, so a swap still compiles but binds the wrong views.
            return new ActivityRephraseBinding((RelativeLayout) rootView, (RelativeLayout) rootView, toolbar, adLayout, etText, tvMode, llTones, tvStraightforward, tvConfident, tvEmpathetic, tvFriendly, btnRephrase, tvRephrase, btnUpload, loadingView);
        }
        // Reached only through a break, with id naming the lookup that returned null. For example,
        // if toolbar and adLayout are found but etText is absent, id is R.id.etText and the
        // message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
