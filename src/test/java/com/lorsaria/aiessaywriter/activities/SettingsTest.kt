/*
 * Tests the settings screen: which rows it lists and where they lead, the license and privacy web
 * screens, which rows three preference flags reveal, and the remove-ads billing paths. settings()
 * sets up a Play store install for an EEA user who is online, then reaches settings through the
 * home footer. The billing paths are driven by calling the activity's listener methods directly,
 * with results and purchases built by the Store helpers.
 */
package com.lorsaria.aiessaywriter.activities

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.TextView
import ads.setAdsEnabled
import com.android.billingclient.api.*
import com.android.billingclient.api.BillingClient.BillingResponseCode.*
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.AppStart.app
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.activities.Store.dialogTexts
import com.lorsaria.aiessaywriter.activities.Store.field
import com.lorsaria.aiessaywriter.activities.Store.purchase
import com.lorsaria.aiessaywriter.activities.Store.result
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Returns false for any key that was never written.
     */
    private fun flag(key: String) = AppPref.getInstance().sharedPreferences.getBoolean(key, false)
    private fun yes() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesButton).performClick()
    /**
     * Removes and returns the next started activity, so each call sees a new one.
     */
    private fun opened() = shadowOf(app).nextStartedActivity

    /** A Play store install of an EEA user, online: home -> footer settings button. */
    private fun settings(): SettingActivity {
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppPref.getInstance().setValue("EEA_USER", true)
        AppStart.online()
        (AppStart.launchToNextScreen() as MainActivity).binding.footer.thirdImage.performClick()
        return AppStart.start(AppStart.nextScreen()) as SettingActivity
    }

    @Test
    fun settingsRowsOpenStoreShareConsentAndRemoveAds() {
        // Starts with ads off, so the banner's later visibility can only come from the consent
        // step.
        setAdsEnabled(false)
        val s = settings()
        assertEquals(listOf("Ad privacy choices", "Remove Ads", "Rate Us", "Share App", "Check for Updates", "Privacy Policy", "Licenses"),
            AppStart.texts(s.binding.contentCard))
        for (row in listOf(s.binding.rateAppItem, s.binding.upgradeItem)) {
            // Both rows ask first; after Yes, each opens the market details URI for this package.
            row.performClick(); yes()
            assertEquals("market://details?id=${app.packageName}", opened().dataString)
        }
        s.binding.shareItem.performClick()
        // Share starts a chooser; the shared intent inside it carries text beginning with
        // share_text.
        val shared = opened().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(app.getString(R.string.share_text)))
        // Once the consent form closes, the banner container is shown.
        s.binding.consentItem.performClick() // the consent stand-in's form closes with ads allowed: the banner loads
        assertEquals(View.VISIBLE, s.binding.adLayout.bannerContainer.visibility)
        s.binding.purchaseItem.performClick()
        assertEquals(app.getString(R.string.remove_ads_title), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text)
        yes() // queries "ad_free": billing is unavailable here
        // Lets the billing attempt finish before the test goes offline.
        AppStart.runFor(2)
        Store.offline()
        s.binding.purchaseItem.performClick()
        // Offline, the purchase row shows the "No internet" dialog instead.
        assertTrue(dialogTexts().first().startsWith("No internet"))
    }

    @Test
    fun licenseScreenShowsEveryLicence() {
        val s = settings()
        s.binding.licenseItem.performClick()
        // The license screen loads the bundled licenses.html asset.
        val web = (AppStart.start(opened()) as LicenseDetailActivity).binding.webView
        assertEquals("file:///android_asset/license/licenses.html", shadowOf(web).lastLoadedUrl)
        val text = app.assets.open("license/licenses.html").bufferedReader().readText()
        // The licence name is the assertion message, so a failure reports which licence is
        // missing.
        for (name in listOf("Apache License 2.0", "Bouncy Castle", "Glide", "Google Play Billing Library")) assertTrue(name, name in text)
        // With animate = false, navigateToDifferentScreen starts the given activity.
        s.navigateToDifferentScreen(Intent(app, LicenseDetailActivity::class.java), animate = false)
        assertEquals(LicenseDetailActivity::class.java.name, opened().component!!.className)
    }

    @Test
    fun privacyScreenLoadsUrlAndKeepsLinksInside() {
        settings().binding.privacyPolicyItem.performClick()
        val web = (AppStart.start(opened()) as PrivacyPolicyActivity).binding.webView
        // Robolectric's WebView records the URL and fetches nothing
        assertEquals("http://consent.example:8081/consent/policy/STUDIO", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled && web.settings.useWideViewPort)
        // A proxy that answers every method with the link Uri, so its getUrl() gives the link.
        val link = Proxy.newProxyInstance(WebResourceRequest::class.java.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ ->
            Uri.parse("http://consent.example:8081/terms") } as WebResourceRequest
        // Returning true means the WebView handles the link itself and loads it in place, as the
        // last loaded URL confirms.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        assertEquals("http://consent.example:8081/terms", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun rowsFollowRemoveAdsStoreAndEeaFlags() {
        // (REMOVE_ADS_KEY, IS_FROM_PLAY_STORE, EEA_USER) -> (consent row, purchase row) shown
        mapOf(listOf(false, false, true) to listOf(false, false), listOf(false, true, true) to listOf(true, true),
            listOf(false, true, false) to listOf(false, true), listOf(true, true, true) to listOf(false, false),
        ).forEach { (flags, shown) ->
            listOf("REMOVE_ADS_KEY", "IS_FROM_PLAY_STORE", "EEA_USER").zip(flags).forEach { (k, on) -> AppPref.getInstance().setValue(k, on) }
            // Each case opens settings directly, so only the three flags decide the rows. For
            // example, (false, true, false) is a Play store install outside the EEA: the consent
            // row is hidden and the purchase row is shown.
            val s = AppStart.start(Intent(app, SettingActivity::class.java)) as SettingActivity
            assertEquals(shown, listOf(s.binding.consentItem, s.binding.purchaseItem).map { it.visibility == View.VISIBLE })
        }
    }

    @Test
    fun removeAdsPendingRestoreAndAcknowledge() {
        val s = settings()
        s.binding.purchaseItem.performClick(); yes() // sets up the billing client the answers come through
        // A purchase with state 4 is treated as pending: it sets IS_PURCHASE_PENDING.
        s.onPurchasesUpdated(result(OK), listOf(purchase("ad_free", state = 4)))
        assertTrue(flag("IS_PURCHASE_PENDING"))
        s.binding.consentItem.performClick() // once the flow ends, settings shows the pending info
        assertTrue(dialogTexts().first().startsWith("Your purchase is pending"))
        s.onPurchasesUpdated(result(OK), listOf(purchase("ad_free"))) // its acknowledgement is refused: no store
        // Lets the refused acknowledgement complete; ads stay on.
        AppStart.runFor(2)
        assertFalse(flag("REMOVE_ADS_KEY"))
        // already owned: the app queries its purchases, and the owned "ad_free" removes ads
        s.onPurchasesUpdated(result(ITEM_ALREADY_OWNED), null)
        // An owned, acknowledged "ad_free" purchase sets REMOVE_ADS_KEY, clears EEA_USER and hides
        // the purchase row.
        s.onQueryPurchasesResponse(result(OK), mutableListOf(purchase("ad_free", acknowledged = true)))
        AppStart.runFor(1)
        assertEquals(listOf(true, false), listOf(flag("REMOVE_ADS_KEY"), flag("EEA_USER")))
        assertEquals(View.GONE, s.binding.purchaseItem.visibility)
        // the store's acknowledgement of a purchase also clears the pending flag
        s.field<AcknowledgePurchaseResponseListener>(BillingActivity::class.java, "acknowledgeListener").onAcknowledgePurchaseResponse(result(OK))
        assertFalse(flag("IS_PURCHASE_PENDING"))
    }
}
