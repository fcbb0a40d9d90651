/*
 * View binding for the coin_item layout: inflate builds the row view, bind finds its two text
 * views by id, and callers then fill tvPrice and tvTokens through the public fields. Every binding
 * in this package follows the same inflate-then-bind path and stops at the first required child id
 * that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for one coin pack row.
 */
public final class CoinItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView tvPrice;
    public final AppCompatTextView tvTokens;

    private CoinItemBinding(LinearLayout rootView, AppCompatTextView tvPrice, AppCompatTextView tvTokens) {
        this.rootView = rootView;
        this.tvPrice = tvPrice;
        this.tvTokens = tvTokens;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater gets parent only for layout params and never attaches the view; the next line
     * adds it by hand, so attachToParent true needs a non-null parent.
     */
    public static CoinItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.coin_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static CoinItemBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.tvPrice;
            AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) break missingId;
            id = R.id.tvTokens;
            AppCompatTextView tvTokens = ViewBindings.findChildViewById(rootView, id);
            if (tvTokens == null) break missingId;
            // The cast assumes the layout's top view is a LinearLayout; any other root throws
            // ClassCastException.
            return new CoinItemBinding((LinearLayout) rootView, tvPrice, tvTokens);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
