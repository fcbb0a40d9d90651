/*
 * Binds the activity_main layout to typed fields under a RelativeLayout root: a grid of ten image
 * views, two panels, three sections, four labels and two includes. inflate creates the tree
 * without attaching it, optionally adds it to the parent, then hands it to bind. bind checks
 * eighteen required ids in one deeply nested chain, stores each optional view as found or null,
 * and binds each include the moment it is found. It throws NullPointerException naming the first
 * absent required id, so callers get either a complete binding or an exception, never a partly
 * filled one.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.IncludeHeaderBinding;
import app.binding.ToolbarBinding;
import app.binding.CompactToolbarBinding;
import com.lorsaria.aiessaywriter.R;

/**
 * Typed holder for the detail grid layout. rightPanel, sectionB and sectionC may be null, and
 * every other field is non-null once built. The footer uses CompactToolbarBinding rather than
 * ToolbarBinding.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Same instance as container, so the root is reachable under two names.
     */
    private final RelativeLayout rootLayout;

    /**
     * icon1 to icon10 map one-to-one to the ids icon1 to icon10 and are checked in numeric order.
     */
    public final AppCompatImageView icon1;

    public final AppCompatImageView icon2;

    public final AppCompatImageView icon3;

    public final AppCompatImageView icon4;

    public final AppCompatImageView icon5;

    public final AppCompatImageView icon6;

    public final AppCompatImageView icon7;

    public final AppCompatImageView icon8;

    public final AppCompatImageView icon9;

    public final AppCompatImageView icon10;

    /**
     * Required. If it is absent, bind stops before the header is checked.
     */
    public final LinearLayout leftPanel;

    /**
     * Null when the layout has no rightPanel view, so read it only after a null check.
     */
    public final LinearLayout rightPanel;

    /**
     * The root RelativeLayout itself, not a child looked up by id.
     */
    public final RelativeLayout container;

    /**
     * Built by IncludeHeaderBinding.bind from the view with id header.
     */
    public final IncludeHeaderBinding header;

    /**
     * Required, unlike sectionB and sectionC.
     */
    public final RelativeLayout sectionA;

    /**
     * Filled from the bodyLayout id, not a sectionB id, and null when that view is absent.
     */
    public final RelativeLayout sectionB;

    /**
     * Filled from the sectionC id, and null when that view is absent.
     */
    public final RelativeLayout sectionC;

    /**
     * Built by CompactToolbarBinding.bind from the view with id footer.
     */
    public final CompactToolbarBinding footer;

    /**
     * label1 to label4 are the last four lookups, checked in numeric order after the footer
     * include is bound.
     */
    public final AppCompatTextView label1;

    public final AppCompatTextView label2;

    public final AppCompatTextView label3;

    public final AppCompatTextView label4;

    /**
     * Only bind calls this constructor. It copies its 23 arguments into final fields without any
     * checks.
     */
    private ActivityMainBinding(RelativeLayout rootLayout, AppCompatImageView icon1, AppCompatImageView icon2, AppCompatImageView icon3, AppCompatImageView icon4, AppCompatImageView icon5, AppCompatImageView icon6, AppCompatImageView icon7, AppCompatImageView icon8, AppCompatImageView icon9, AppCompatImageView icon10, LinearLayout leftPanel, LinearLayout rightPanel, RelativeLayout container, IncludeHeaderBinding header, RelativeLayout sectionA, RelativeLayout sectionB, RelativeLayout sectionC, CompactToolbarBinding footer, AppCompatTextView label1, AppCompatTextView label2, AppCompatTextView label3, AppCompatTextView label4) {
        this.rootLayout = rootLayout;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.icon10 = icon10;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.container = container;
        this.header = header;
        this.sectionA = sectionA;
        this.sectionB = sectionB;
        this.sectionC = sectionC;
        this.footer = footer;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    /**
     * Checks 18 required views or includes in order: ten icons, leftPanel, header, sectionA,
     * footer, then four labels. Lookup stops at the first absent one, so if both icon3 and label2
     * are missing, the message names only icon3.
     */
    public static ActivityMainBinding bind(View rootView) {
        // id is reassigned before every required lookup so the exception can name the one that
        // failed.
        int id = R.id.icon1;
        // Each typed local receives the generic lookup's result through an implicit cast. A view
        // of another class under an icon id throws ClassCastException instead of being reported
        // missing.
        AppCompatImageView icon1 = ViewBindings.findChildViewById(rootView, id);
        if (icon1 != null) {
            id = R.id.icon2;
            // Each nested if continues only on a non-null result. Every failure falls through to
            // the single throw at the end.
            AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 != null) {
                id = R.id.icon3;
                AppCompatImageView icon3 = ViewBindings.findChildViewById(rootView, id);
                if (icon3 != null) {
                    id = R.id.icon4;
                    AppCompatImageView icon4 = ViewBindings.findChildViewById(rootView, id);
                    if (icon4 != null) {
                        id = R.id.icon5;
                        AppCompatImageView icon5 = ViewBindings.findChildViewById(rootView, id);
                        if (icon5 != null) {
                            id = R.id.icon6;
                            AppCompatImageView icon6 = ViewBindings.findChildViewById(rootView, id);
                            if (icon6 != null) {
                                id = R.id.icon7;
                                AppCompatImageView icon7 = ViewBindings.findChildViewById(rootView, id);
                                if (icon7 != null) {
                                    id = R.id.icon8;
                                    AppCompatImageView icon8 = ViewBindings.findChildViewById(rootView, id);
                                    if (icon8 != null) {
                                        id = R.id.icon9;
                                        AppCompatImageView icon9 = ViewBindings.findChildViewById(rootView, id);
                                        if (icon9 != null) {
                                            id = R.id.icon10;
                                            AppCompatImageView icon10 = ViewBindings.findChildViewById(rootView, id);
                                            if (icon10 != null) {
                                                id = R.id.leftPanel;
                                                // A null here means all ten icons were found, and
                                                // the message names leftPanel.
                                                LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
                                                // The root cast a few lines below comes after eleven
                                                // successful lookups. A root of the wrong type that
                                                // is also missing an icon reports the icon, not a
                                                // ClassCastException.
                                                if (leftPanel != null) {
                                                    // Present only in some layout variants, so it may be null.
                                                    LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, R.id.rightPanel);
                                                    // container is the root view itself, the same object
                                                    // getRoot returns. rootView must be a RelativeLayout
                                                    // or this cast throws.
                                                    RelativeLayout container = (RelativeLayout) rootView;
                                                    // The optional rightPanel lookup above leaves id
                                                    // untouched, so its absence is never reported. Here
                                                    // id is set again for the header.
                                                    id = R.id.header;
                                                    // The rightPanel result never affects control flow;
                                                    // a null value is simply passed on to the
                                                    // constructor.
                                                    View headerView = ViewBindings.findChildViewById(rootView, id);
                                                    if (headerView != null) {
                                                        // The header include is bound immediately. Anything
                                                        // its bind throws ends the lookup before sectionA
                                                        // and later views are checked.
                                                        IncludeHeaderBinding header = IncludeHeaderBinding.bind(headerView);
                                                        id = R.id.sectionA;
                                                        // The explicit cast means a non-RelativeLayout under
                                                        // sectionA throws ClassCastException here.
                                                        RelativeLayout sectionA = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (sectionA != null) {
                                                            // Present only in some layout variants, so they may be null.
                                                            RelativeLayout sectionB = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.bodyLayout);
                                                            // Casting null is legal in Java, so an absent
                                                            // sectionC, like an absent bodyLayout just above,
                                                            // gives a null field without throwing.
                                                            RelativeLayout sectionC = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.sectionC);
                                                            // Neither optional section lookup above changes id.
                                                            // A missing sectionB or sectionC is therefore
                                                            // tolerated silently, and id is set fresh here for
                                                            // the footer.
                                                            id = R.id.footer;
                                                            // A null footer view makes the message name footer,
                                                            // whether or not the optional section lookups before
                                                            // it found anything.
                                                            View footerView = ViewBindings.findChildViewById(rootView, id);
                                                            if (footerView != null) {
                                                                // The footer include is bound before the four labels
                                                                // are looked up.
                                                                CompactToolbarBinding footer = CompactToolbarBinding.bind(footerView);
                                                                id = R.id.label1;
                                                                AppCompatTextView label1 = ViewBindings.findChildViewById(rootView, id);
                                                                if (label1 != null) {
                                                                    id = R.id.label2;
                                                                    AppCompatTextView label2 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (label2 != null) {
                                                                        id = R.id.label3;
                                                                        AppCompatTextView label3 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (label3 != null) {
                                                                            id = R.id.label4;
                                                                            AppCompatTextView label4 = ViewBindings.findChildViewById(rootView, id);
                                                                            // For example, if label1 to label3 exist but label4
                                                                            // does not, id is label4 at the throw and the
                                                                            // message names it. The footer binding already built
                                                                            // is then no longer referenced.
                                                                            if (label4 != null) {
                                                                                // Arguments are positional, and many share a type:
                                                                                // ten image views, four text views and five layouts.
                                                                                // Reordering any two of the same type would compile
                                                                                // but bind the wrong views.
                                                                                return new ActivityMainBinding((RelativeLayout) rootView, icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, icon10, leftPanel, rightPanel, container, header, sectionA, sectionB, sectionC, footer, label1, label2, label3, label4);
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. id is that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no parent-derived layout params and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent. Inflating with false still
     * applies the parent's layout params before the optional attach.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout's root element must be a RelativeLayout for bind to succeed.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // The root is added before bind runs. If bind throws, the parent is left holding the
            // inflated view.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        // Same object as container.
        return rootLayout;
    }
}
