/*
 * Binds the settings layout's views by id into final fields, so a screen reaches the toolbar, the
 * ad header and each row without its own lookups. inflate() builds the layout and hands the root
 * to bind(). bind() checks every view in a fixed order, builds the nested toolbar and adLayout
 * bindings from their included views, and throws on the first view that is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.IncludeHeaderBinding;
import app.binding.ToolbarBinding;
import com.lorsaria.aiessaywriter.R;

/**
 * Binding for the settings screen: a card of rows under the toolbar.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * Returned by getRoot() typed as RelativeLayout, through the cast made at the end of bind().
     */
    private final RelativeLayout rootView;
    public final ToolbarBinding toolbar;
    public final IncludeHeaderBinding adLayout;
    public final LinearLayout contentCard;
    public final AppCompatTextView consentItem;
    /**
     * A plain View, so a view of any class with this id passes the lookup.
     */
    public final View consentDivider;
    public final AppCompatTextView purchaseItem;
    public final AppCompatTextView rateAppItem;
    public final AppCompatTextView licenseItem;
    public final AppCompatTextView privacyPolicyItem;
    public final AppCompatTextView upgradeItem;
    public final AppCompatTextView shareItem;

    /**
     * Private, so every instance comes from bind(), which has already checked every argument for
     * null.
     */
    private ActivitySettingsBinding(RelativeLayout rootView, ToolbarBinding toolbar, IncludeHeaderBinding adLayout, LinearLayout contentCard, AppCompatTextView consentItem, View consentDivider, AppCompatTextView purchaseItem, AppCompatTextView rateAppItem, AppCompatTextView licenseItem, AppCompatTextView privacyPolicyItem, AppCompatTextView upgradeItem, AppCompatTextView shareItem) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.adLayout = adLayout;
        this.contentCard = contentCard;
        this.consentItem = consentItem;
        this.consentDivider = consentDivider;
        this.purchaseItem = purchaseItem;
        this.rateAppItem = rateAppItem;
        this.licenseItem = licenseItem;
        this.privacyPolicyItem = privacyPolicyItem;
        this.upgradeItem = upgradeItem;
        this.shareItem = shareItem;
    }

    /**
     * A covariant override, so callers get the RelativeLayout type without casting.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no parent builds layout params for the root and the root is not
     * attached anywhere. The caller adds getRoot() to a container itself.
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_settings, null, false));
    }

    public static ActivitySettingsBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        // A labeled block replaces deep nesting. Every break jumps past the return to the error
        // path below, and reaching the return means every view was found.
        missingId: {
            // id is set before each lookup, so after a break it still holds the id of the missing
            // view. For example, a layout without rateAppItem breaks at that check with id equal
            // to R.id.rateAppItem.
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) break missingId;
            // ToolbarBinding.bind checks the toolbar's own children and throws its own exception
            // if one is absent. That exception does not go through id.
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
            id = R.id.adLayout;
            View adLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (adLayoutView == null) break missingId;
            IncludeHeaderBinding adLayout = IncludeHeaderBinding.bind(adLayoutView);
            id = R.id.contentCard;
            LinearLayout contentCard = ViewBindings.findChildViewById(rootView, id);
            if (contentCard == null) break missingId;
            id = R.id.consentItem;
            AppCompatTextView consentItem = ViewBindings.findChildViewById(rootView, id);
            if (consentItem == null) break missingId;
            id = R.id.consentDivider;
            View consentDivider = ViewBindings.findChildViewById(rootView, id);
            if (consentDivider == null) break missingId;
            id = R.id.purchaseItem;
            AppCompatTextView purchaseItem = ViewBindings.findChildViewById(rootView, id);
            if (purchaseItem == null) break missingId;
            id = R.id.rateAppItem;
            AppCompatTextView rateAppItem = ViewBindings.findChildViewById(rootView, id);
            if (rateAppItem == null) break missingId;
            id = R.id.licenseItem;
            AppCompatTextView licenseItem = ViewBindings.findChildViewById(rootView, id);
            if (licenseItem == null) break missingId;
            id = R.id.privacyPolicyItem;
            AppCompatTextView privacyPolicyItem = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyItem == null) break missingId;
            id = R.id.upgradeItem;
            AppCompatTextView upgradeItem = ViewBindings.findChildViewById(rootView, id);
            if (upgradeItem == null) break missingId;
            id = R.id.shareItem;
            AppCompatTextView shareItem = ViewBindings.findChildViewById(rootView, id);
            if (shareItem == null) break missingId;
            // The cast is the last step. A root that is not a RelativeLayout throws
            // ClassCastException here, even though every lookup succeeded.
            return new ActivitySettingsBinding((RelativeLayout) rootView, toolbar, adLayout, contentCard, consentItem, consentDivider, purchaseItem, rateAppItem, licenseItem, privacyPolicyItem, upgradeItem, shareItem);
        }
        // getResourceName returns the package-qualified resource name, so the message names the
        // view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
