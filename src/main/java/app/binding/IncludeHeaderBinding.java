/*
 * Binding for a header layout that another layout includes, so it has bind but no inflate. The
 * caller passes the included root, already in the tree, and gets back its RelativeLayout root and
 * the bannerContainer child, into which a banner view can be added.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for the included banner header; bannerContainer holds the ad banner.
 */
public final class IncludeHeaderBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RelativeLayout bannerContainer;

    private IncludeHeaderBinding(RelativeLayout rootView, RelativeLayout bannerContainer) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static IncludeHeaderBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.bannerContainer;
            RelativeLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) break missingId;
            // The root given to bind must itself be a RelativeLayout, the type getRoot returns, or
            // this cast throws.
            return new IncludeHeaderBinding((RelativeLayout) rootView, bannerContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
