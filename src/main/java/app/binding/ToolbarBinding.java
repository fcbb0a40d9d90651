/*
 * Binds a toolbar layout into an immutable holder: three images, four linear layouts, a relative
 * container, and title and subtitle texts. bind looks up ten required children in a fixed nested
 * order, casts the root to Toolbar after the eighth, and throws a NullPointerException naming the
 * id of the first absent child. ContentBinding.bind calls it on the view found under R.id.toolbar,
 * so its failures surface from there unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsaria.aiessaywriter.R;

public final class ToolbarBinding implements ViewBinding {
    private final Toolbar root;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatImageView thirdImage;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final LinearLayout fourthLayout;
    /**
     * Found under R.id.toolbarContainer; never null after a successful bind.
     */
    public final RelativeLayout container;
    /**
     * Same object as root, exposed as a separate public field.
     */
    public final Toolbar toolbar;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    private ToolbarBinding(Toolbar root, AppCompatImageView firstImage, AppCompatImageView secondImage,
                           AppCompatImageView thirdImage, LinearLayout firstLayout, LinearLayout secondLayout,
                           LinearLayout thirdLayout, LinearLayout fourthLayout, RelativeLayout container,
                           Toolbar toolbar, AppCompatTextView titleText, AppCompatTextView subtitleText) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.container = container;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * No inflate method is offered here, so a binding is only made from a view that already
     * exists, such as the toolbar view that ContentBinding finds.
     */
    public static ToolbarBinding bind(View view) {
        // the id looked up last is the one reported as missing
        int id = R.id.toolbarFirstImage;
        AppCompatImageView firstImage = ViewBindings.findChildViewById(view, id);
        if (firstImage != null) {
            id = R.id.toolbarSecondImage;
            AppCompatImageView secondImage = ViewBindings.findChildViewById(view, id);
            if (secondImage != null) {
                id = R.id.toolbarThirdImage;
                AppCompatImageView thirdImage = ViewBindings.findChildViewById(view, id);
                if (thirdImage != null) {
                    // R.id.toolbarLayout and R.id.toolbarTitle are the same ids
                    // CompactToolbarBinding reads into its layout and titleText fields, so a root
                    // with LinearLayout and AppCompatTextView children under those ids meets both
                    // bindings' rules for them.
                    id = R.id.toolbarLayout;
                    LinearLayout firstLayout = ViewBindings.findChildViewById(view, id);
                    if (firstLayout != null) {
                        id = R.id.toolbarSecondLayout;
                        LinearLayout secondLayout = ViewBindings.findChildViewById(view, id);
                        if (secondLayout != null) {
                            id = R.id.toolbarThirdLayout;
                            LinearLayout thirdLayout = ViewBindings.findChildViewById(view, id);
                            if (thirdLayout != null) {
                                id = R.id.toolbarFourthLayout;
                                LinearLayout fourthLayout = ViewBindings.findChildViewById(view, id);
                                if (fourthLayout != null) {
                                    id = R.id.toolbarContainer;
                                    RelativeLayout container = ViewBindings.findChildViewById(view, id);
                                    if (container != null) {
                                        // The cast happens after eight children were found. A root
                                        // of another class throws ClassCastException before the
                                        // title and subtitle are checked.
                                        Toolbar toolbar = (Toolbar) view;
                                        id = R.id.toolbarTitle;
                                        AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
                                        if (titleText != null) {
                                            id = R.id.toolbarSubtitle;
                                            AppCompatTextView subtitleText = ViewBindings.findChildViewById(view, id);
                                            if (subtitleText != null) {
                                                // toolbar is passed twice, once as root and once as
                                                // the toolbar field.
                                                return new ToolbarBinding(toolbar, firstImage, secondImage, thirdImage, firstLayout,
                                                        secondLayout, thirdLayout, fourthLayout, container, toolbar, titleText, subtitleText);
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

        // Example: when every view through the title exists but toolbarSubtitle does not, id holds
        // R.id.toolbarSubtitle when control falls out of the nested ifs, and that id's resource
        // name ends the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public Toolbar getRoot() {
        return root;
    }
}
