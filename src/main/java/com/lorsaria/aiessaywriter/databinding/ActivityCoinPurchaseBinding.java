/*
 * Wraps an inflated activity_coin_purchase layout in typed fields. inflate builds the view tree
 * and always passes it to bind. bind casts the root, then looks up the progress bar, the recycler
 * and the toolbar include in that order, and throws NullPointerException naming the first one
 * missing. The fields are final and set once by the private constructor, so a binding never
 * changes after bind returns. getRoot and contentLayout give the same RelativeLayout.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.ToolbarBinding;

import com.common.module.view.CustomRecyclerView;
import com.lorsaria.aiessaywriter.R;

/**
 * Binding for the list layout. Its root is a RelativeLayout holding a progress bar, a
 * CustomRecyclerView and an included toolbar, all required.
 */
public final class ActivityCoinPurchaseBinding implements ViewBinding {
    private final RelativeLayout root;
    /**
     * Same object as root, because bind passes the cast root for both.
     */
    public final RelativeLayout contentLayout;
    public final ProgressBar progressBar;
    public final CustomRecyclerView recyclerView;
    /**
     * Built from the view with id toolbar, so that include's own children were already checked
     * when this object was created.
     */
    public final ToolbarBinding toolbarBinding;

    private ActivityCoinPurchaseBinding(RelativeLayout root, RelativeLayout contentLayout, ProgressBar progressBar,
                        CustomRecyclerView recyclerView, ToolbarBinding toolbarBinding) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
    }

    public static ActivityCoinPurchaseBinding bind(View view) {
        // The cast runs before any lookup, so a root of another type throws ClassCastException
        // even when every child is present.
        RelativeLayout contentLayout = (RelativeLayout) view;
        // the id looked up last is the one reported as missing
        int id = R.id.progressBar;
        // findChildViewById is generic, so the result is cast to ProgressBar on assignment. A view
        // of another class under this id throws ClassCastException instead of being reported
        // missing.
        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            id = R.id.listRecyclerView;
            CustomRecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.toolbar;
                View toolbarView = ViewBindings.findChildViewById(view, id);
                if (toolbarView != null) {
                    // A missing toolbar child throws from ToolbarBinding.bind, naming that child
                    // rather than the toolbar id.
                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                    // The root is passed twice, as the getRoot() value and as contentLayout.
                    return new ActivityCoinPurchaseBinding(contentLayout, contentLayout, progressBar, recyclerView, toolbarBinding);
                }
            }
        }

        // Here id holds whichever lookup returned null. For example, if the recycler is absent, id
        // is still listRecyclerView and that resource name goes into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static ActivityCoinPurchaseBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityCoinPurchaseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the list root itself. viewGroup must be non-null when
        // attachToParent is true.
        View root = layoutInflater.inflate(R.layout.activity_coin_purchase, viewGroup, false);
        // The view is added only after inflation, so the parent's layout params were already
        // applied during inflate.
        if (attachToParent) viewGroup.addView(root);
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
