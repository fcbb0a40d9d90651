/*
 * Binds the activity_grammar_check layout to typed fields, including two included layouts wrapped
 * in their own binding classes and one optional body layout. inflate always creates the tree
 * unattached and then calls bind. bind checks the required ids one at a time, nesting each check
 * inside the previous one, and throws NullPointerException naming the first missing id. Included
 * layouts are bound as soon as they are found, so their own missing children surface before later
 * views here are checked. The private constructor only stores what bind found.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Typed holder for the search panel views. footerLayout is the only field that may be null.
 */
public final class ActivityGrammarCheckBinding implements ViewBinding {
    private final RelativeLayout rootLayout;

    public final AppCompatEditText inputField;

    public final LinearLayout container;

    public final RelativeLayout headerLayout;

    /**
     * Same object as the private root, so anything done through panel also affects what getRoot()
     * returns.
     */
    public final RelativeLayout panel;

    /**
     * Built by IncludeHeaderBinding.bind from the view with id header.
     */
    public final IncludeHeaderBinding header;

    /**
     * Filled from the bodyLayout id. Callers must check it for null before use.
     */
    public final RelativeLayout footerLayout;

    /**
     * A ToolbarBinding built from the view with id footer.
     */
    public final ToolbarBinding footer;

    public final AppCompatTextView titleView;

    private ActivityGrammarCheckBinding(RelativeLayout rootLayout, AppCompatEditText inputField, LinearLayout container, RelativeLayout headerLayout, RelativeLayout panel, IncludeHeaderBinding header, RelativeLayout footerLayout, ToolbarBinding footer, AppCompatTextView titleView) {
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.container = container;
        this.headerLayout = headerLayout;
        this.panel = panel;
        this.header = header;
        this.footerLayout = footerLayout;
        this.footer = footer;
        this.titleView = titleView;
    }

    /**
     * Required views are checked in a fixed order, and the first absent one is named in the
     * exception. rootView must be a RelativeLayout.
     */
    public static ActivityGrammarCheckBinding bind(View rootView) {
        int id = R.id.inputField;
        AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
        if (inputField != null) {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.headerLayout;
                // The cast means a view of another class under headerLayout throws
                // ClassCastException here instead of being reported missing.
                RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                // The root cast below runs only once inputField, container and headerLayout have
                // all been found. If one of them is missing, the missing-view exception is thrown
                // even when the root has the wrong type.
                if (headerLayout != null) {
                    // panel is the root view itself, the same object getRoot returns.
                    RelativeLayout panel = (RelativeLayout) rootView;
                    id = R.id.header;
                    View headerView = ViewBindings.findChildViewById(rootView, id);
                    if (headerView != null) {
                        // The include is bound as soon as it is found, so anything its bind throws
                        // surfaces before the later views are checked.
                        IncludeHeaderBinding header = IncludeHeaderBinding.bind(headerView);
                        // Present only in some layout variants, so it may be null.
                        RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.bodyLayout);
                        // The optional lookup above leaves id untouched, so a missing footerLayout
                        // never reaches the error message. Only required views can be named there.
                        id = R.id.footer;
                        View footerView = ViewBindings.findChildViewById(rootView, id);
                        if (footerView != null) {
                            // Bound before panelTitle is looked up, so a failure inside the footer
                            // include hides a missing title.
                            ToolbarBinding footer = ToolbarBinding.bind(footerView);
                            id = R.id.panelTitle;
                            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                return new ActivityGrammarCheckBinding((RelativeLayout) rootView, inputField, container, headerLayout, panel, header, footerLayout, footer, titleView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. At that point id is that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActivityGrammarCheckBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent. Inflating with false still
     * applies the parent's layout params.
     */
    public static ActivityGrammarCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_grammar_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If bind throws, a root already added stays in the parent.
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
