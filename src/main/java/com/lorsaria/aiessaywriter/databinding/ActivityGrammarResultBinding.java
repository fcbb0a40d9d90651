/*
 * Binds the activity_grammar_result layout to typed fields: a list screen with two image views, a
 * recycler, three text views, several RelativeLayouts and two includes. inflate creates the tree
 * detached, optionally adds it to the parent, then calls bind. bind checks the required ids in a
 * fixed nesting order, binds each include as soon as it is found, and throws NullPointerException
 * naming the first absent id. Only bodyLayout is optional. Every field is final and set once in
 * the private constructor, so the result never changes.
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

import com.common.module.view.CustomRecyclerView;
import com.lorsaria.aiessaywriter.R;

/**
 * Typed holder for the recycler screen views. listContainer is the only field that may be null.
 */
public final class ActivityGrammarResultBinding implements ViewBinding {
    /**
     * The root. emptyLayout holds the same RelativeLayout.
     */
    private final RelativeLayout rootLayout;

    public final AppCompatImageView iconView;

    public final AppCompatImageView badgeView;

    /**
     * Taken from the view with id divider.
     */
    public final RelativeLayout listHeader;

    /**
     * Taken from the view with id headerLayout.
     */
    public final RelativeLayout listFooter;

    /**
     * Not looked up by id. bind passes the cast root here, so this equals getRoot().
     */
    public final RelativeLayout emptyLayout;

    public final IncludeHeaderBinding header;

    /**
     * Comes from the bodyLayout id and stays null when the layout has no such view.
     */
    public final RelativeLayout listContainer;

    public final CustomRecyclerView recyclerView;

    public final ToolbarBinding footer;

    public final AppCompatTextView titleView;

    public final AppCompatTextView subtitleView;

    public final AppCompatTextView actionView;

    /**
     * Performs no checks. bind is its only caller and passes non-null values for every argument
     * except listContainer.
     */
    private ActivityGrammarResultBinding(RelativeLayout rootLayout, AppCompatImageView iconView, AppCompatImageView badgeView, RelativeLayout listHeader, RelativeLayout listFooter, RelativeLayout emptyLayout, IncludeHeaderBinding header, RelativeLayout listContainer, CustomRecyclerView recyclerView, ToolbarBinding footer, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView actionView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.listHeader = listHeader;
        this.listFooter = listFooter;
        this.emptyLayout = emptyLayout;
        this.header = header;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.footer = footer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionView = actionView;
    }

    /**
     * Checks the required views in a fixed order and stops at the first one missing. The explicit
     * casts throw ClassCastException if the root is not a RelativeLayout or if a found view has a
     * different type, for example a plain RecyclerView under the recyclerView id.
     */
    public static ActivityGrammarResultBinding bind(View rootView) {
        int id = R.id.iconView;
        // The cast makes a wrong class under iconView fail with ClassCastException at once, before
        // any later id is checked.
        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = R.id.badgeView;
            AppCompatImageView badgeView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeView != null) {
                id = R.id.divider;
                RelativeLayout listHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (listHeader != null) {
                    id = R.id.headerLayout;
                    RelativeLayout listFooter = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    // The root is cast just below, only after four lookups have succeeded. If
                    // iconView, badgeView, divider or headerLayout is missing, the missing-view
                    // message is thrown instead of a ClassCastException for a wrong root type.
                    if (listFooter != null) {
                        // This local is the root view cast once. The constructor receives it as
                        // well as the root, so two fields refer to the same object.
                        RelativeLayout rootLayout = (RelativeLayout) rootView;
                        id = R.id.header;
                        View headerView = ViewBindings.findChildViewById(rootView, id);
                        if (headerView != null) {
                            // The include is bound as soon as it is found. Anything its bind
                            // throws ends the lookup before recyclerView and the text views are
                            // checked.
                            IncludeHeaderBinding header = IncludeHeaderBinding.bind(headerView);
                            // Present only in some layout variants, so it may be null.
                            RelativeLayout listContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.bodyLayout);
                            // The optional lookup above leaves id untouched, so a missing
                            // listContainer is never reported.
                            id = R.id.recyclerView;
                            // Casting null is legal in Java, so an absent bodyLayout above leaves
                            // listContainer null without throwing.
                            CustomRecyclerView recyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
                            // If this is null, the message is the fixed prefix followed by the
                            // full resource name of recyclerView, in package:type/entry form.
                            if (recyclerView != null) {
                                id = R.id.footer;
                                View footerView = ViewBindings.findChildViewById(rootView, id);
                                if (footerView != null) {
                                    // The footer include is bound here, before the three text
                                    // views are looked up.
                                    ToolbarBinding footer = ToolbarBinding.bind(footerView);
                                    id = R.id.titleView;
                                    // The three text views are checked in the order titleView,
                                    // subtitleView, actionView. If both subtitleView and
                                    // actionView are missing, only subtitleView is named.
                                    AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (titleView != null) {
                                        id = R.id.subtitleView;
                                        AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (subtitleView != null) {
                                            id = R.id.actionView;
                                            AppCompatTextView actionView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (actionView != null) {
                                                // Arguments are positional and several share a type.
                                                // Swapping two RelativeLayout or text view arguments
                                                // would still compile but bind the wrong views.
                                                return new ActivityGrammarResultBinding((RelativeLayout) rootView, iconView, badgeView, listHeader, listFooter, rootLayout, header, listContainer, recyclerView, footer, titleView, subtitleView, actionView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first required view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActivityGrammarResultBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and bind receives a
        // detached view.
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent. The view is added only after
     * inflation with the parent's layout params.
     */
    public static ActivityGrammarResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_grammar_result, parent, false);
        if (attachToParent) {
            // The view is added before bind runs. If bind throws, the parent keeps a child that
            // has no binding.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        // Same instance as emptyLayout.
        return rootLayout;
    }
}
