/*
 * Builds a typed holder over the activity_demo layout: one image, four text views and the
 * RelativeLayout root. Both inflate overloads create the views and pass them to bind. bind
 * requires all five children and throws NullPointerException naming the first absent id, so
 * callers get either a fully filled binding or an exception. The fields are final and assigned
 * once in the private constructor, which only bind calls.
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
import com.lorsaria.aiessaywriter.R;

/**
 * Typed holder for the views of the item summary layout. Once built, every field is non-null.
 */
public final class ActivityDemoBinding implements ViewBinding {
    /**
     * Reached only through getRoot. No public field refers to the root.
     */
    private final RelativeLayout rootLayout;

    public final AppCompatImageView imageView;

    public final AppCompatTextView titleView;

    public final AppCompatTextView subtitleView;

    public final AppCompatTextView priceView;

    public final AppCompatTextView actionView;

    private ActivityDemoBinding(RelativeLayout rootLayout, AppCompatImageView imageView, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView priceView, AppCompatTextView actionView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
        this.actionView = actionView;
    }

    /**
     * Looks up the five required children in a fixed order and stops at the first missing one.
     * rootView must be a RelativeLayout or the cast below throws ClassCastException.
     */
    public static ActivityDemoBinding bind(View rootView) {
        // id always holds the last id tried, so the exception at the end names the view that was
        // missing.
        int id = R.id.itemImage;
        // The generic lookup casts to AppCompatImageView on assignment, so a view of a different
        // class under itemImage throws ClassCastException instead of reaching the exception at the
        // end.
        AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.itemTitle;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = R.id.itemSubtitle;
                AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                if (subtitleView != null) {
                    id = R.id.itemPrice;
                    AppCompatTextView priceView = ViewBindings.findChildViewById(rootView, id);
                    if (priceView != null) {
                        id = R.id.itemAction;
                        AppCompatTextView actionView = ViewBindings.findChildViewById(rootView, id);
                        if (actionView != null) {
                            // The root is cast only here, after all five children are found. A
                            // root that is not a RelativeLayout and also lacks a child therefore
                            // reports the missing child, not a ClassCastException.
                            return new ActivityDemoBinding((RelativeLayout) rootView, imageView, titleView, subtitleView, priceView, actionView);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActivityDemoBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent. Inflating with false lets parent
     * supply layout params without attaching the view; addView then attaches it only on request.
     */
    public static ActivityDemoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_demo, parent, false);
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
