/*
 * Builds the settings screen and wires each row to an action: rating, sharing, the license screen,
 * the privacy policy, a consent form, an upgrade prompt and a remove-ads purchase. Whether the
 * consent and purchase rows show is decided from shared-preference flags, first in onCreate and
 * again in onComplete. Rows that need the network check connectivity first and show a simple
 * dialog when offline. Billing comes from the BillingActivity base, reached through
 * queryProductDetails and loadConsentForm.
 */
package com.lorsaria.aiessaywriter.activities

import ads.AdManager
import ads.AppUtils
import ads.showCustomDialog
import ads.showInfoDialog
import ads.showSimpleDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import binding.ActivitySettingsBinding
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
class SettingActivity : BillingActivity<ActivitySettingsBinding>(
    ActivitySettingsBinding::inflate
), AdsCallback {

    /**********************************************************************
     * INIT
     **********************************************************************/

    override fun shouldFinishOnBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar and the content card are passed to the base class's inset handling before
        // any views are set up.
        setupInsets(
            scrollingContent = binding.toolbar.toolbar,
            rootContent = binding.contentCard
        )

        initViews()
    }

    private fun initViews() {
        binding.toolbar.firstImage.visibility = View.VISIBLE
        binding.toolbar.titleText.text = getString(R.string.settings)
        binding.toolbar.firstImage.setImageResource(R.drawable.ic_back)

        // Each flag read here defaults to false when it has never been stored, so a fresh install
        // counts as non-premium, not from the Play Store and not in the EEA.
        val prefs = AppPref.getInstance().sharedPreferences
        val isPremium = prefs.getBoolean("REMOVE_ADS_KEY", false)

        // Ad related options are only offered to non-premium Play Store installs
        if (!isPremium) {
            val isFromPlayStore = prefs.getBoolean(
                "IS_FROM_PLAY_STORE",
                false
            )
            // Across both branches, the purchase row stays visible only when the user is not
            // premium and the Play Store flag is true; premium users lose the consent and purchase
            // rows either way.
            if (!isFromPlayStore) {
                binding.consentItem.visibility = View.GONE
                binding.consentDivider.visibility = View.GONE
                binding.purchaseItem.visibility = View.GONE
            }
        } else {
            binding.consentItem.visibility = View.GONE
            binding.consentDivider.visibility = View.GONE
            binding.purchaseItem.visibility = View.GONE
        }

        val isEeaUser =
            prefs.getBoolean("EEA_USER", false)
        // This check runs after the premium branch, so the consent row needs all three conditions:
        // non-premium, Play Store install and EEA user.
        if (!isEeaUser) {
            binding.consentItem.visibility = View.GONE
            binding.consentDivider.visibility = View.GONE
        }

        // The banner is requested once during setup; onComplete may request it again or hide its
        // container.
        AdManager.loadBanner(this, binding.adLayout.bannerContainer)
        setupClickListeners()
    }

    /**********************************************************************
     * NAVIGATION
     **********************************************************************/

    private fun setupClickListeners() {

        binding.toolbar.firstImage.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.rateAppItem.setOnClickListener { showRateDialog() }

        binding.licenseItem.setOnClickListener {
            // Unlike the privacy policy row, opening the license screen has no network check.
            navigateToDifferentScreen(Intent(this, LicenseDetailActivity::class.java))
        }

        binding.privacyPolicyItem.setOnClickListener { openPrivacyPolicyIfAllowed() }

        // The consent row's handler loads the consent form, not the purchase flow; the purchase
        // row below starts that.
        binding.consentItem.setOnClickListener { handleRemoveAdsClick() }

        binding.upgradeItem.setOnClickListener { showUpgradeDialog() }

        binding.shareItem.setOnClickListener {
            AppUtils.shareApp(this, getString(R.string.share_text))
        }

        binding.purchaseItem.setOnClickListener { showPurchaseDialog() }
    }

    /**********************************************************************
     * REMOVE ADS / PURCHASE
     **********************************************************************/

    private fun handleRemoveAdsClick() {
        // The premium flag is read again at click time, because it may have changed since
        // initViews ran.
        if (AppUtils.isNetworkAvailable(this)) {
            val prefs = AppPref.getInstance().sharedPreferences
            val isPremium =
                prefs.getBoolean("REMOVE_ADS_KEY", false)

            if (!isPremium) {
                loadConsentForm()
            } else {
                // A premium user who taps the row sees it removed together with its divider, and
                // no form is loaded.
                binding.consentItem.visibility = View.GONE
                binding.consentDivider.visibility = View.GONE
            }
        } else {
            showSimpleDialog(this)
        }
    }

    private fun showPurchaseDialog() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSimpleDialog(this)
            return
        }

        // Product details are queried only after the positive button is pressed; the negative
        // button only closes the dialog.
        showCustomDialog(
            context = this,
            imageRes = R.drawable.present,
            title = getString(R.string.remove_ads_title),
            message = getString(R.string.remove_ads_message),
            positiveText = getString(R.string.remove_ads_positive),
            negativeText = getString(R.string.remove_ads_negative),
            onOkClicked = {
                queryProductDetails()
            }
        )
    }

    /**********************************************************************
     * PRIVACY
     **********************************************************************/

    private fun openPrivacyPolicyIfAllowed() {
        if (AppUtils.isNetworkAvailable(this)) {
            openPrivacyPolicy()
        } else {
            showSimpleDialog(this)
        }
    }

    private fun openPrivacyPolicy() {
        // The policy address travels under the "url" extra, which PrivacyPolicyActivity is
        // expected to read.
        val intent = Intent(this, PrivacyPolicyActivity::class.java).apply {
            putExtra("url", "http://consent.example:8081/consent/policy/STUDIO")
        }
        startActivity(intent)
    }

    /**
     * Returns this activity as the AdsCallback, so whatever consumes getOnComplete reaches the
     * onComplete below.
     */
    override fun getOnComplete(): AdsCallback = this

    override fun onComplete() {
        // When ads are not allowed, the banner container and the consent row with its divider are
        // hidden instead of loading a banner.
        if (AdManager.isAdAllowed()) {
            AdManager.loadBanner(this, binding.adLayout.bannerContainer)
        }else{
            binding.adLayout.bannerContainer.visibility = View.GONE
            binding.consentItem.visibility = View.GONE
            binding.consentDivider.visibility = View.GONE
        }
        // The premium flag is re-read here; the purchase row is only ever hidden at this point,
        // never shown again.
        val isPremium: Boolean = AppPref.getInstance()
            .sharedPreferences
            .getBoolean("REMOVE_ADS_KEY", false)

        if (isPremium) {
            binding.purchaseItem.visibility = View.GONE
        }

        // Show pending purchases info
        val isPurchasePending: Boolean = AppPref.getInstance()
            .sharedPreferences
            .getBoolean("IS_PURCHASE_PENDING", false)

        // The pending flag is not cleared here, so the info dialog reappears on every onComplete
        // while it stays true.
        if (isPurchasePending) {
            showInfoDialog(this)
        }
    }

    /**********************************************************************
     * UPGRADE / RATE
     **********************************************************************/

    private fun showUpgradeDialog() {
        // Its positive button calls rateApp, the same action as the rate dialog, and reuses the
        // rate button texts.
        showCustomDialog(
            context = this,
            imageRes = R.drawable.ic_upgrade,
            title = getString(R.string.upgrade_title),
            message = getString(R.string.upgrade_message),
            positiveText = getString(R.string.rate_positive),
            negativeText = getString(R.string.rate_negative),
            onOkClicked = { AppUtils.rateApp(this) }
        )
    }

    private fun showRateDialog() {
        showCustomDialog(
            context = this,
            imageRes = R.drawable.rate,
            title = getString(R.string.rate_title),
            message = getString(R.string.rate_message),
            positiveText = getString(R.string.rate_positive),
            negativeText = getString(R.string.rate_negative),
            onOkClicked = { AppUtils.rateApp(this) }
        )
    }
}
