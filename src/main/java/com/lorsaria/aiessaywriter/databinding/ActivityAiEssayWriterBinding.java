/*
 * Connects the essay-writer form layout to typed fields. inflate() builds
 * R.layout.activity_ai_essay_writer, attaches it if asked, and passes the root to bind(). bind()
 * looks up each view by id and only then runs the private constructor. Lookups go through
 * ViewBindings.findChildViewById, which searches the root's child subtrees in order and never
 * matches the root itself, so when an id repeats the first match in that order is bound. Several
 * fields have names that differ from their ids, so pair fields with layout views by the id used in
 * bind(), not by name.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.IncludeHeaderBinding;
import app.binding.ToolbarBinding;
import com.lorsaria.aiessaywriter.R;

/**
 * Binding for the form layout with a RelativeLayout root. Every view is required except
 * footerLayout and headerLayout, which may be null. The root is exposed twice, as getRoot() and as
 * contentLayout.
 */
public final class ActivityAiEssayWriterBinding implements ViewBinding {
    /**
     * Typed RelativeLayout because bind() casts the inflated root to that class. getRoot()'s
     * covariant return passes that type on.
     */
    private final RelativeLayout root;
    /**
     * All public fields are final and set once in the constructor. Each required field is
     * non-null, because bind() returns only after that field's check has passed.
     */
    public final AppCompatCheckBox checkBox;
    /**
     * A plain View, so a view of any class with R.id.divider is accepted.
     */
    public final View divider;
    /**
     * The assignment in bind() casts the lookup result to AppCompatEditText, so a view of another
     * class at this id throws ClassCastException there.
     */
    public final AppCompatEditText nameInput;
    public final AppCompatEditText phoneInput;
    public final LinearLayout firstLayout;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final LinearLayout fourthLayout;
    /**
     * Holds the cast root, not a looked-up child, because findChildViewById never returns the root
     * itself.
     */
    public final RelativeLayout contentLayout;
    /**
     * Nested binding for the view with id R.id.includedHeader. Its own fields are filled by
     * IncludeHeaderBinding.bind.
     */
    public final IncludeHeaderBinding included;
    /**
     * May be null, because it is looked up without a null check.
     */
    public final RelativeLayout footerLayout;
    public final RelativeLayout buttonLayout;
    public final AppCompatTextView titleText;
    /**
     * Filled from the R.id.bottomLayout lookup. May be null.
     */
    public final RelativeLayout headerLayout;
    public final ScrollView scrollView;
    /**
     * Only the nested binding is kept. The bare toolbar view has no field of its own.
     */
    public final ToolbarBinding toolbarBinding;
    /**
     * labelOne to labelThree come from R.id.formLabelOne to formLabelThree, labelFour to labelSix
     * from commonLabelOne to commonLabelThree, and labelSeven from formLabelFour. The numbers in
     * the field names and in the ids do not line up.
     */
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelTwo;
    public final AppCompatTextView labelThree;
    public final AppCompatTextView labelFour;
    public final AppCompatTextView labelFive;
    public final AppCompatTextView labelSix;
    public final AppCompatTextView labelSeven;

    /**
     * Private, so every instance passes through bind()'s checks. The constructor only copies its
     * arguments into the final fields.
     */
    private ActivityAiEssayWriterBinding(RelativeLayout root, AppCompatCheckBox checkBox, View divider, AppCompatEditText nameInput,
            AppCompatEditText phoneInput, LinearLayout firstLayout, AppCompatImageView firstImage,
            AppCompatImageView secondImage, LinearLayout secondLayout, LinearLayout thirdLayout,
            LinearLayout fourthLayout, RelativeLayout contentLayout, IncludeHeaderBinding included,
            RelativeLayout footerLayout, RelativeLayout buttonLayout, AppCompatTextView titleText,
            RelativeLayout headerLayout, ScrollView scrollView, ToolbarBinding toolbarBinding,
            AppCompatTextView labelOne, AppCompatTextView labelTwo, AppCompatTextView labelThree,
            AppCompatTextView labelFour, AppCompatTextView labelFive, AppCompatTextView labelSix,
                       AppCompatTextView labelSeven) {
        this.root = root;
        this.checkBox = checkBox;
        this.divider = divider;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.firstLayout = firstLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.contentLayout = contentLayout;
        this.included = included;
        this.footerLayout = footerLayout;
        this.buttonLayout = buttonLayout;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.scrollView = scrollView;
        this.toolbarBinding = toolbarBinding;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    /**
     * Walks the required views in a fixed order and returns only when all are present. Otherwise
     * it throws NullPointerException naming the first absent one. Nested header and toolbar
     * bindings are built along the way.
     */
    public static ActivityAiEssayWriterBinding bind(View view) {
        // the id looked up last is the one reported as missing; optional views do not change it
        int id = R.id.checkBox;
        // If view is not a ViewGroup, findChildViewById returns null, so this first lookup fails
        // and the error names R.id.checkBox.
        AppCompatCheckBox checkBox = ViewBindings.findChildViewById(view, id);
        // Each required view opens one more nested if. A null result skips every inner block and
        // falls through to the throw at the end, with id still naming that view.
        if (checkBox != null) {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider != null) {
                id = R.id.nameInput;
                AppCompatEditText nameInput = ViewBindings.findChildViewById(view, id);
                if (nameInput != null) {
                    // For example, if phoneInput is absent, id stays R.id.phoneInput, the checks
                    // from firstLayout onward never run, and the message names phoneInput's
                    // resource.
                    id = R.id.phoneInput;
                    AppCompatEditText phoneInput = ViewBindings.findChildViewById(view, id);
                    if (phoneInput != null) {
                        id = R.id.firstLayout;
                        LinearLayout firstLayout = ViewBindings.findChildViewById(view, id);
                        if (firstLayout != null) {
                            id = R.id.firstImage;
                            AppCompatImageView firstImage = ViewBindings.findChildViewById(view, id);
                            if (firstImage != null) {
                                id = R.id.secondImage;
                                AppCompatImageView secondImage = ViewBindings.findChildViewById(view, id);
                                if (secondImage != null) {
                                    // These ids carry a form prefix that the fields lack.
                                    // formSecondLayout fills secondLayout, and formFourthLayout
                                    // below fills fourthLayout.
                                    id = R.id.formSecondLayout;
                                    LinearLayout secondLayout = ViewBindings.findChildViewById(view, id);
                                    if (secondLayout != null) {
                                        id = R.id.thirdLayout;
                                        LinearLayout thirdLayout = ViewBindings.findChildViewById(view, id);
                                        if (thirdLayout != null) {
                                            id = R.id.formFourthLayout;
                                            LinearLayout fourthLayout = ViewBindings.findChildViewById(view, id);
                                            if (fourthLayout != null) {
                                                // The root is cast only after the ten preceding
                                                // views exist. A root of another type then throws
                                                // ClassCastException.
                                                RelativeLayout contentLayout = (RelativeLayout) view;
                                                // The cast above comes first, so a root of the wrong
                                                // class reports ClassCastException even when this
                                                // view or any later one is also missing.
                                                id = R.id.includedHeader;
                                                View includedView = ViewBindings.findChildViewById(view, id);
                                                // A missing header stops binding here with id
                                                // R.id.includedHeader. The header's contents are
                                                // checked only inside the nested bind.
                                                if (includedView != null) {
                                                    // The nested bind runs on the included subtree. Any
                                                    // exception it throws propagates unchanged instead
                                                    // of being reported through id.
                                                    IncludeHeaderBinding included = IncludeHeaderBinding.bind(includedView);
                                                    // Optional lookup. id is not updated, so a missing
                                                    // footer neither stops binding nor becomes the
                                                    // reported id.
                                                    RelativeLayout footerLayout = ViewBindings.findChildViewById(view, R.id.footerLayout);
                                                    // This id is stored as buttonLayout here, while
                                                    // ContentBinding stores the same id as sideLayout.
                                                    id = R.id.actionLayout;
                                                    RelativeLayout buttonLayout = ViewBindings.findChildViewById(view, id);
                                                    if (buttonLayout != null) {
                                                        id = R.id.titleText;
                                                        AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
                                                        if (titleText != null) {
                                                            // Optional lookup by R.id.bottomLayout. A null
                                                            // result is kept as headerLayout.
                                                            RelativeLayout headerLayout = ViewBindings.findChildViewById(view, R.id.bottomLayout);
                                                            id = R.id.scrollView;
                                                            ScrollView scrollView = ViewBindings.findChildViewById(view, id);
                                                            if (scrollView != null) {
                                                                id = R.id.toolbar;
                                                                View toolbarView = ViewBindings.findChildViewById(view, id);
                                                                // Only the presence of the toolbar view is checked
                                                                // at this level. Its children are checked by the
                                                                // nested bind.
                                                                if (toolbarView != null) {
                                                                    // ToolbarBinding.bind requires all of its own
                                                                    // children. If one is missing, it throws its own
                                                                    // NullPointerException naming a toolbar child, not
                                                                    // an id from this layout.
                                                                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                                                    // Labels are required in this order. When several
                                                                    // are missing, the message names the first in the
                                                                    // sequence: formLabelOne, formLabelTwo,
                                                                    // formLabelThree, the three commonLabel ids, then
                                                                    // formLabelFour.
                                                                    id = R.id.formLabelOne;
                                                                    AppCompatTextView labelOne = ViewBindings.findChildViewById(view, id);
                                                                    if (labelOne != null) {
                                                                        id = R.id.formLabelTwo;
                                                                        AppCompatTextView labelTwo = ViewBindings.findChildViewById(view, id);
                                                                        if (labelTwo != null) {
                                                                            id = R.id.formLabelThree;
                                                                            AppCompatTextView labelThree = ViewBindings.findChildViewById(view, id);
                                                                            if (labelThree != null) {
                                                                                // The three commonLabel ids are also required by
                                                                                // ContentBinding, which stores them as labelThree to
                                                                                // labelFive.
                                                                                id = R.id.commonLabelOne;
                                                                                AppCompatTextView labelFour = ViewBindings.findChildViewById(view, id);
                                                                                if (labelFour != null) {
                                                                                    id = R.id.commonLabelTwo;
                                                                                    AppCompatTextView labelFive = ViewBindings.findChildViewById(view, id);
                                                                                    if (labelFive != null) {
                                                                                        id = R.id.commonLabelThree;
                                                                                        AppCompatTextView labelSix = ViewBindings.findChildViewById(view, id);
                                                                                        if (labelSix != null) {
                                                                                            id = R.id.formLabelFour;
                                                                                            AppCompatTextView labelSeven = ViewBindings.findChildViewById(view, id);
                                                                                            // labelSeven is the last required view. Passing this
                                                                                            // check means every required lookup and both nested
                                                                                            // binds have succeeded.
                                                                                            if (labelSeven != null) {
                                                                                                // The root is passed twice, as the getRoot() value
                                                                                                // and as contentLayout.
                                                                                                return new ActivityAiEssayWriterBinding(contentLayout, checkBox, divider,
                                                                                                        nameInput, phoneInput, firstLayout, firstImage,
                                                                                                        secondImage, secondLayout, thirdLayout, fourthLayout,
                                                                                                        contentLayout, included, footerLayout, buttonLayout,
                                                                                                        titleText, headerLayout, scrollView, toolbarBinding,
                                                                                                        labelOne, labelTwo, labelThree, labelFour, labelFive,
                                                                                                        labelSix, labelSeven);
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
                    }
                }
            }
        }

        // Reached only when a required lookup returned null. Optional lookups never change id.
        String missingId = view.getResources().getResourceName(id);
        // getResourceName turns the int into its package-qualified resource name for the message.
        // An id unknown to these resources makes it throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Delegates with no parent and no attaching, so no parent builds the root's layout params. The
     * caller must add getRoot() to a container itself.
     */
    public static ActivityAiEssayWriterBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * addView happens before bind(), so when attachToParent is true and bind() throws, the root
     * remains added to viewGroup.
     */
    public static ActivityAiEssayWriterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the form root itself, while viewGroup still supplies layout
        // params.
        View root = layoutInflater.inflate(R.layout.activity_ai_essay_writer, viewGroup, false);
        // viewGroup must be non-null whenever attachToParent is true.
        if (attachToParent) viewGroup.addView(root);
        // bind() runs on the inflated root, not on viewGroup, so the lookups see only this
        // layout's views even after attaching.
        return bind(root);
    }

    /**
     * A covariant return of ViewBinding.getRoot() that narrows View to RelativeLayout.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
