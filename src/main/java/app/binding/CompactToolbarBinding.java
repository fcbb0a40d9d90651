/*
 * Holds typed references to the child views of a toolbar layout, so callers need not look them up
 * by id. The static bind method checks each required child in a fixed nested order and casts the
 * given root to Toolbar. It builds the immutable holder only when every child is present;
 * otherwise it throws with the name of the first id that was not found.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsaria.aiessaywriter.R;

public final class CompactToolbarBinding implements ViewBinding {
    private final Toolbar root;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatImageView thirdImage;
    public final LinearLayout layout;
    public final Toolbar toolbar;
    public final AppCompatTextView titleText;

    private CompactToolbarBinding(Toolbar root, AppCompatImageView firstImage, AppCompatImageView secondImage,
                                  AppCompatImageView thirdImage, LinearLayout layout, Toolbar toolbar,
                                  AppCompatTextView titleText) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.layout = layout;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    public static CompactToolbarBinding bind(View view) {
        // the id looked up last is the one reported as missing
        int id = R.id.compactFirstImage;
        AppCompatImageView firstImage = ViewBindings.findChildViewById(view, id);
        if (firstImage != null) {
            id = R.id.compactSecondImage;
            AppCompatImageView secondImage = ViewBindings.findChildViewById(view, id);
            if (secondImage != null) {
                id = R.id.compactThirdImage;
                AppCompatImageView thirdImage = ViewBindings.findChildViewById(view, id);
                if (thirdImage != null) {
                    id = R.id.toolbarLayout;
                    LinearLayout layout = ViewBindings.findChildViewById(view, id);
                    if (layout != null) {
                        // The cast runs only after the four earlier children were found. A root of
                        // another class therefore fails here with ClassCastException rather than
                        // with the missing-view exception. The same object fills both root and
                        // toolbar.
                        Toolbar toolbar = (Toolbar) view;
                        id = R.id.toolbarTitle;
                        AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            return new CompactToolbarBinding(toolbar, firstImage, secondImage, thirdImage, layout, toolbar, titleText);
                        }
                    }
                }
            }
        }

        // Example: if compactFirstImage and compactSecondImage are found but compactThirdImage is
        // not, id still holds R.id.compactThirdImage when control falls out of the nested ifs, so
        // that id's resource name goes into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public Toolbar getRoot() {
        return root;
    }
}
