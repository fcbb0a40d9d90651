/*
 * Resolves the views of the activity_preview layout into typed final fields so screen code can
 * reach them without looking them up again. inflate builds the view tree and hands its root to
 * bind. bind checks the required ids one at a time, nesting each check inside the previous
 * success. It either returns a fully populated instance or throws NullPointerException naming the
 * first missing id. The two included layouts are wrapped by their own binding classes,
 * IncludeHeaderBinding and ToolbarBinding, which bind builds from the include roots. All fields
 * are set once in the private constructor, so an instance never changes after bind returns.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.IncludeHeaderBinding;
import app.binding.ToolbarBinding;
import com.lorsaria.aiessaywriter.R;

/**
 * Typed holder for the action card views. bodyLayout and priceView may be null. divider is typed
 * as a plain View, so any view type under its id is accepted.
 */
public final class ActivityPreviewBinding implements ViewBinding {
    /**
     * Same object as contentLayout, because bind passes rootView cast to RelativeLayout for both.
     */
    private final RelativeLayout rootLayout;

    public final AppCompatImageView iconView;

    public final AppCompatImageView badgeView;

    public final View divider;

    public final RelativeLayout contentLayout;

    /**
     * Holds the binding built from the view under R.id.header, not that view itself, so the
     * header's own children are reached through it.
     */
    public final IncludeHeaderBinding header;

    public final RelativeLayout bodyLayout;

    public final ToolbarBinding footer;

    public final AppCompatTextView titleView;

    /**
     * Looked up under R.id.descriptionView, not an id matching this field's name, so when it is
     * absent the error message says descriptionView.
     */
    public final AppCompatTextView subtitleView;

    public final AppCompatTextView priceView;

    /**
     * Looked up under R.id.buttonView, so that is the name an error message shows when it is
     * absent.
     */
    public final AppCompatTextView actionView;

    /**
     * Private, so instances come only from bind, which has already checked every required field
     * for null.
     */
    private ActivityPreviewBinding(RelativeLayout rootLayout, AppCompatImageView iconView, AppCompatImageView badgeView, View divider, RelativeLayout contentLayout, IncludeHeaderBinding header, RelativeLayout bodyLayout, ToolbarBinding footer, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView priceView, AppCompatTextView actionView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.header = header;
        this.bodyLayout = bodyLayout;
        this.footer = footer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
        this.actionView = actionView;
    }

    /**
     * Checks the required views in a fixed order, and the first absent one is named in the
     * exception. rootView must be a RelativeLayout, and the image and text lookups are cast to
     * their AppCompat types.
     */
    public static ActivityPreviewBinding bind(View rootView) {
        // id always holds the lookup in progress, so the throw at the end names the right view.
        // For example, if iconView and badgeView are found but divider is not, id is R.id.divider
        // when control falls out of the nested checks.
        int id = R.id.iconView;
        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = R.id.badgeView;
            AppCompatImageView badgeView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeView != null) {
                id = R.id.divider;
                // Kept as View with no cast, so this lookup cannot throw ClassCastException.
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    // contentLayout is the root view itself, the same object getRoot returns.
                    RelativeLayout contentLayout = (RelativeLayout) rootView;
                    id = R.id.header;
                    View headerView = ViewBindings.findChildViewById(rootView, id);
                    if (headerView != null) {
                        // The header include is bound as soon as it is found, before the footer is
                        // checked.
                        IncludeHeaderBinding header = IncludeHeaderBinding.bind(headerView);
                        // Present only in some layout variants, so it may be null.
                        RelativeLayout bodyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.bodyLayout);
                        // The optional bodyLayout lookup above leaves id untouched, so it can
                        // never appear in the error message.
                        id = R.id.footer;
                        View footerView = ViewBindings.findChildViewById(rootView, id);
                        if (footerView != null) {
                            ToolbarBinding footer = ToolbarBinding.bind(footerView);
                            id = R.id.titleView;
                            AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                id = R.id.descriptionView;
                                AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (subtitleView != null) {
                                    // Present only in some layout variants, so it may be null.
                                    AppCompatTextView priceView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.priceView);
                                    // id must be set here because the optional priceView lookup
                                    // above did not change it.
                                    id = R.id.buttonView;
                                    AppCompatTextView actionView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (actionView != null) {
                                        // Arguments are positional. The four text views share a
                                        // type, so swapping them would compile but bind the wrong
                                        // views.
                                        return new ActivityPreviewBinding((RelativeLayout) rootView, iconView, badgeView, divider, contentLayout, header, bodyLayout, footer, titleView, subtitleView, priceView, actionView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActivityPreviewBinding inflate(LayoutInflater inflater) {
        // The parent is null, so the layout's root layout params are dropped and the view is not
        // attached. The caller is left to attach getRoot().
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent. The view is attached only after
     * inflation with the parent's layout params.
     */
    public static ActivityPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // parent, and bind needs that root to find its ids. A given parent still supplies the
        // layout params.
        View root = inflater.inflate(R.layout.activity_preview, parent, false);
        if (attachToParent) {
            // Runs before bind, so the view stays in parent even if bind then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
