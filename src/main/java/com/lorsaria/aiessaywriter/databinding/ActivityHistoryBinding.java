/*
 * Binds the activity_history layout under a RelativeLayout root: an empty-state include, a header
 * include, a recycler, a footer include and an optional body layout. inflate always inflates
 * detached, optionally adds the root to the parent, then calls bind. bind checks the required
 * views in order and throws NullPointerException naming the first absent id. Each include becomes
 * its own binding object as soon as it is found.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.IncludeHeaderBinding;
import app.binding.ToolbarBinding;

import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;
import com.lorsaria.aiessaywriter.R;

/**
 * Typed holder for the list screen with an empty-state include. bodyLayout is the only field that
 * may be null.
 */
public final class ActivityHistoryBinding implements ViewBinding {
    private final RelativeLayout rootLayout;

    /**
     * Built by LayoutRecyclerEmptyviewBinding.bind from the view with id emptyView.
     */
    public final LayoutRecyclerEmptyviewBinding emptyView;

    /**
     * The root itself. bind stores the same cast view here and in rootLayout.
     */
    public final RelativeLayout contentLayout;

    public final IncludeHeaderBinding header;

    /**
     * Null when the layout has no bodyLayout view.
     */
    public final RelativeLayout bodyLayout;

    /**
     * Looked up under the listRecycler id.
     */
    public final CustomRecyclerView recyclerView;

    public final ToolbarBinding footer;

    private ActivityHistoryBinding(RelativeLayout rootLayout, LayoutRecyclerEmptyviewBinding emptyView, RelativeLayout contentLayout, IncludeHeaderBinding header, RelativeLayout bodyLayout, CustomRecyclerView recyclerView, ToolbarBinding footer) {
        this.rootLayout = rootLayout;
        this.emptyView = emptyView;
        this.contentLayout = contentLayout;
        this.header = header;
        this.bodyLayout = bodyLayout;
        this.recyclerView = recyclerView;
        this.footer = footer;
    }

    /**
     * The empty-view include is checked first, then the header, the recycler and the footer. The
     * first one absent is named in the exception. rootView must be a RelativeLayout.
     */
    public static ActivityHistoryBinding bind(View rootView) {
        int id = R.id.emptyView;
        View emptyViewBinding = ViewBindings.findChildViewById(rootView, id);
        // The root cast below runs only past this check, so a missing emptyView is reported even
        // when the root is not a RelativeLayout.
        if (emptyViewBinding != null) {
            // The include is bound as soon as it is found, so a failure inside it surfaces before
            // the header is checked.
            LayoutRecyclerEmptyviewBinding emptyView = LayoutRecyclerEmptyviewBinding.bind(emptyViewBinding);
            // contentLayout is the root view itself, the same object getRoot returns.
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            id = R.id.header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView != null) {
                IncludeHeaderBinding header = IncludeHeaderBinding.bind(headerView);
                // Present only in some layout variants, so it may be null.
                RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, R.id.bodyLayout);
                // The optional bodyLayout lookup above leaves id untouched, so it can never appear
                // in the error message.
                id = R.id.listRecycler;
                // The cast throws ClassCastException if the view under listRecycler is any other
                // class.
                CustomRecyclerView recyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.footer;
                    View footerView = ViewBindings.findChildViewById(rootView, id);
                    if (footerView != null) {
                        // The footer is the last required lookup. Once it binds, every field
                        // except bodyLayout is non-null.
                        ToolbarBinding footer = ToolbarBinding.bind(footerView);
                        return new ActivityHistoryBinding((RelativeLayout) rootView, emptyView, contentLayout, header, bodyLayout, recyclerView, footer);
                    }
                }
            }
        }
        // Reached only when a required lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActivityHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent.
     */
    public static ActivityHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets it supply the root's layout params, even though the root is not
        // attached yet.
        View root = inflater.inflate(R.layout.activity_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
