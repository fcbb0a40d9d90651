/*
 * Binds the views of the article rewrite layout into one immutable holder, which includes two
 * nested holders: one for an included header and one for a toolbar. inflate builds the layout
 * without attaching it, optionally adds it to the parent, then hands the root to bind. bind walks
 * the required children in a fixed nested order, sets id to each required id before looking it up,
 * and returns the holder only if all of them are found. Four children are looked up without a
 * check and may be null. A missing required child ends in a NullPointerException naming that
 * child's id, and the root must be a RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsaria.aiessaywriter.R;

public final class ContentBinding implements ViewBinding {
    private final RelativeLayout root;
    /**
     * May be null, since it comes from an unchecked lookup.
     */
    public final ConstraintLayout constraintLayout;
    public final AppCompatEditText nameInput;
    public final LinearLayout firstLayout;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final LinearLayout fourthLayout;
    /**
     * Same object as root, exposed as a separate public field.
     */
    public final RelativeLayout contentLayout;
    /**
     * Built from the view found under R.id.includedHeader, so it is present after any successful
     * bind.
     */
    public final IncludeHeaderBinding included;
    /**
     * May be null; filled from an unchecked lookup.
     */
    public final RelativeLayout footerLayout;
    public final LinearLayout buttonLayout;
    /**
     * May be null; filled from an unchecked lookup.
     */
    public final RelativeLayout headerLayout;
    public final RelativeLayout sideLayout;
    public final AppCompatTextView titleText;
    /**
     * May be null; filled from an unchecked lookup.
     */
    public final RelativeLayout bottomLayout;
    public final ScrollView scrollView;
    /**
     * Holds the children of the view found under R.id.toolbar, as bound by ToolbarBinding.bind.
     */
    public final ToolbarBinding toolbarBinding;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelTwo;
    public final AppCompatTextView labelThree;
    public final AppCompatTextView labelFour;
    public final AppCompatTextView labelFive;
    public final AppCompatTextView labelSix;

    private ContentBinding(RelativeLayout root, ConstraintLayout constraintLayout, AppCompatEditText nameInput,
            LinearLayout firstLayout, AppCompatImageView firstImage, AppCompatImageView secondImage,
            LinearLayout secondLayout, LinearLayout thirdLayout, LinearLayout fourthLayout,
            RelativeLayout contentLayout, IncludeHeaderBinding included, RelativeLayout footerLayout,
            LinearLayout buttonLayout, RelativeLayout headerLayout, RelativeLayout sideLayout,
            AppCompatTextView titleText, RelativeLayout bottomLayout, ScrollView scrollView,
            ToolbarBinding toolbarBinding, AppCompatTextView labelOne, AppCompatTextView labelTwo,
            AppCompatTextView labelThree, AppCompatTextView labelFour, AppCompatTextView labelFive,
                        AppCompatTextView labelSix) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.nameInput = nameInput;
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
        this.headerLayout = headerLayout;
        this.sideLayout = sideLayout;
        this.titleText = titleText;
        this.bottomLayout = bottomLayout;
        this.scrollView = scrollView;
        this.toolbarBinding = toolbarBinding;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
    }

    /**
     * Each lookup goes through ViewBindings.findChildViewById, which searches the root's children
     * and returns null when nothing matches. Required checks nest inside one another, so the first
     * absent view stops every later lookup, including the nested header and toolbar bindings.
     */
    public static ContentBinding bind(View view) {
        // Optional lookup by R.id.divider, which ActivityAiEssayWriterBinding requires as a plain View. Here a
        // missing view leaves null, but a view of another type fails the ConstraintLayout cast.
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, R.id.divider);
        // the id looked up last is the one reported as missing; optional views do not change it
        int id = R.id.editText;
        AppCompatEditText nameInput = ViewBindings.findChildViewById(view, id);
        if (nameInput != null) {
            id = R.id.firstLayout;
            LinearLayout firstLayout = ViewBindings.findChildViewById(view, id);
            if (firstLayout != null) {
                id = R.id.firstImage;
                AppCompatImageView firstImage = ViewBindings.findChildViewById(view, id);
                if (firstImage != null) {
                    id = R.id.secondImage;
                    AppCompatImageView secondImage = ViewBindings.findChildViewById(view, id);
                    if (secondImage != null) {
                        id = R.id.contentSecondLayout;
                        LinearLayout secondLayout = ViewBindings.findChildViewById(view, id);
                        if (secondLayout != null) {
                            id = R.id.thirdLayout;
                            LinearLayout thirdLayout = ViewBindings.findChildViewById(view, id);
                            if (thirdLayout != null) {
                                id = R.id.contentFourthLayout;
                                LinearLayout fourthLayout = ViewBindings.findChildViewById(view, id);
                                if (fourthLayout != null) {
                                    // The cast happens only after seven required children were
                                    // found. If the root has another class, a ClassCastException
                                    // is thrown instead of the missing-view exception, and
                                    // contentLayout and root are the same object when it succeeds.
                                    RelativeLayout contentLayout = (RelativeLayout) view;
                                    id = R.id.includedHeader;
                                    // Looked up as a plain View because it is handed on to
                                    // IncludeHeaderBinding.bind, whose exceptions are not caught
                                    // here and leave this method directly.
                                    View includedView = ViewBindings.findChildViewById(view, id);
                                    if (includedView != null) {
                                        IncludeHeaderBinding included = IncludeHeaderBinding.bind(includedView);
                                        // A missing footer leaves footerLayout null and does not
                                        // touch id, so the footer can never be the view reported
                                        // as missing.
                                        RelativeLayout footerLayout = ViewBindings.findChildViewById(view, R.id.footerLayout);
                                        id = R.id.buttonLayout;
                                        // Here this is a LinearLayout, while ActivityAiEssayWriterBinding's
                                        // buttonLayout is a RelativeLayout under a different id.
                                        LinearLayout buttonLayout = ViewBindings.findChildViewById(view, id);
                                        if (buttonLayout != null) {
                                            // Unchecked like footerLayout, so headerLayout may be
                                            // null.
                                            RelativeLayout headerLayout = ViewBindings.findChildViewById(view, R.id.headerLayout);
                                            // This id is stored as sideLayout here and as
                                            // buttonLayout in ActivityAiEssayWriterBinding.
                                            id = R.id.actionLayout;
                                            RelativeLayout sideLayout = ViewBindings.findChildViewById(view, id);
                                            if (sideLayout != null) {
                                                id = R.id.titleText;
                                                AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
                                                if (titleText != null) {
                                                    // Unchecked, so bottomLayout may be null.
                                                    RelativeLayout bottomLayout = ViewBindings.findChildViewById(view, R.id.bottomLayout);
                                                    id = R.id.scrollView;
                                                    ScrollView scrollView = ViewBindings.findChildViewById(view, id);
                                                    if (scrollView != null) {
                                                        // The toolbar view itself is checked before its
                                                        // binding is built, so an absent toolbar is reported
                                                        // under R.id.toolbar.
                                                        id = R.id.toolbar;
                                                        View toolbarView = ViewBindings.findChildViewById(view, id);
                                                        if (toolbarView != null) {
                                                            // ToolbarBinding.bind runs its own required checks.
                                                            // If one fails, its NullPointerException names a
                                                            // toolbar child id such as R.id.toolbarFirstImage,
                                                            // not an id from this layout, and leaves this method
                                                            // without reaching the throw below.
                                                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                                            id = R.id.contentLabelOne;
                                                            AppCompatTextView labelOne = ViewBindings.findChildViewById(view, id);
                                                            if (labelOne != null) {
                                                                id = R.id.contentLabelTwo;
                                                                AppCompatTextView labelTwo = ViewBindings.findChildViewById(view, id);
                                                                if (labelTwo != null) {
                                                                    // The shared commonLabel ids fill labelThree to
                                                                    // labelFive here and labelFour to labelSix in
                                                                    // ActivityAiEssayWriterBinding.
                                                                    id = R.id.commonLabelOne;
                                                                    AppCompatTextView labelThree = ViewBindings.findChildViewById(view, id);
                                                                    if (labelThree != null) {
                                                                        id = R.id.commonLabelTwo;
                                                                        AppCompatTextView labelFour = ViewBindings.findChildViewById(view, id);
                                                                        if (labelFour != null) {
                                                                            id = R.id.commonLabelThree;
                                                                            AppCompatTextView labelFive = ViewBindings.findChildViewById(view, id);
                                                                            if (labelFive != null) {
                                                                                id = R.id.contentLabelThree;
                                                                                AppCompatTextView labelSix = ViewBindings.findChildViewById(view, id);
                                                                                if (labelSix != null) {
                                                                                    // contentLayout is passed twice, once as root and
                                                                                    // once as the contentLayout field.
                                                                                    return new ContentBinding(contentLayout, constraintLayout, nameInput, firstLayout,
                                                                                            firstImage, secondImage, secondLayout, thirdLayout, fourthLayout,
                                                                                            contentLayout, included, footerLayout, buttonLayout, headerLayout,
                                                                                            sideLayout, titleText, bottomLayout, scrollView, toolbarBinding,
                                                                                            labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix);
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

        // Example: if every view through contentLabelTwo exists but commonLabelOne does not, id
        // holds R.id.commonLabelOne and the message carries its resource name. A missing
        // footerLayout earlier in the walk would not be mentioned, because unchecked lookups never
        // stop the walk.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Passing a null parent means no parent layout params are generated for the root and nothing
     * is attached.
     */
    public static ContentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ContentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attachToParent false even when the caller asks to attach, so layout params
        // still come from viewGroup when it is non-null; the view is then added by hand. When
        // attachToParent is true, viewGroup must be non-null, or addView throws a
        // NullPointerException.
        View root = layoutInflater.inflate(R.layout.activity_article_rewrite, viewGroup, false);
        if (attachToParent) viewGroup.addView(root);
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout that is also exposed as contentLayout.
        return root;
    }
}
