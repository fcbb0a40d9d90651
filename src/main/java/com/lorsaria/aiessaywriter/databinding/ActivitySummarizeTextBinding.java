/*
 * Gives the summarize screen typed access to an edit text, a text view, four LinearLayouts and two
 * includes wrapped by ToolbarBinding and IncludeHeaderBinding. inflate parses
 * activity_summarize_text without a parent and hands the root to bind. bind checks eight ids in a
 * fixed order inside a labelled block, and the first null breaks out so the throw after the block
 * can name that id. A change to the layout's ids has to be mirrored both in the matching lookup
 * and in the constructor slot.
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
 * Binding for the summarize screen; rootLayout is the root.
 */
public final class ActivitySummarizeTextBinding implements ViewBinding {
    private final RelativeLayout rootView;
    /**
     * Same object as rootView: bind passes the root cast to RelativeLayout in both slots, so this
     * is not a separate child.
     */
    public final RelativeLayout rootLayout;
    public final ToolbarBinding toolbar;
    public final IncludeHeaderBinding adContainerLayout;
    public final AppCompatEditText etInput;
    public final LinearLayout summarizeButton;
    public final AppCompatTextView tvSummarize;
    public final LinearLayout uploadButton;
    public final LinearLayout idleLayout;
    public final LinearLayout loadingLayout;

    /**
     * Private, so only bind calls it, and only after every required view is found.
     */
    private ActivitySummarizeTextBinding(RelativeLayout rootView, RelativeLayout rootLayout, ToolbarBinding toolbar, IncludeHeaderBinding adContainerLayout, AppCompatEditText etInput, LinearLayout summarizeButton, AppCompatTextView tvSummarize, LinearLayout uploadButton, LinearLayout idleLayout, LinearLayout loadingLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.adContainerLayout = adContainerLayout;
        this.etInput = etInput;
        this.summarizeButton = summarizeButton;
        this.tvSummarize = tvSummarize;
        this.uploadButton = uploadButton;
        this.idleLayout = idleLayout;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivitySummarizeTextBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root is not attached and its layout params from the XML are not
        // applied. The caller attaches getRoot().
        return bind(inflater.inflate(R.layout.activity_summarize_text, null, false));
    }

    /**
     * Requires rootView to be a RelativeLayout. The cast runs only after all eight lookups
     * succeed, so a missing view is reported before a wrong root type.
     */
    public static ActivitySummarizeTextBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) break missingId;
            // Runs before the remaining ids are checked, so if ToolbarBinding.bind throws, that
            // exception is raised instead of any later missing-view message.
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
            id = R.id.adContainerLayout;
            View adContainerLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (adContainerLayoutView == null) break missingId;
            IncludeHeaderBinding adContainerLayout = IncludeHeaderBinding.bind(adContainerLayoutView);
            id = R.id.etInput;
            AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) break missingId;
            id = R.id.summarizeButton;
            LinearLayout summarizeButton = ViewBindings.findChildViewById(rootView, id);
            if (summarizeButton == null) break missingId;
            id = R.id.tvSummarize;
            AppCompatTextView tvSummarize = ViewBindings.findChildViewById(rootView, id);
            if (tvSummarize == null) break missingId;
            id = R.id.uploadButton;
            LinearLayout uploadButton = ViewBindings.findChildViewById(rootView, id);
            if (uploadButton == null) break missingId;
            id = R.id.idleLayout;
            LinearLayout idleLayout = ViewBindings.findChildViewById(rootView, id);
            if (idleLayout == null) break missingId;
            id = R.id.loadingLayout;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) break missingId;
            // The four LinearLayout arguments sit next to each other, so swapping them compiles
            // but binds the wrong views.
            return new ActivitySummarizeTextBinding((RelativeLayout) rootView, (RelativeLayout) rootView, toolbar, adContainerLayout, etInput, summarizeButton, tvSummarize, uploadButton, idleLayout, loadingLayout);
        }
        // Reached only through a break. For example, if idleLayout is absent, id was last set to
        // R.id.idleLayout and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
