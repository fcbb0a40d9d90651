/*
 * Tests the coin store screen with no Play store running, so the billing library refuses every
 * call, and the tests reach the screen's private adapter, listener and grantCoins through
 * reflection. coinScreen goes from home through the footer to CoinPurchaseActivity. The first test
 * injects a hand-built ProductDetails to check how a row is listed and what a tap does online and
 * offline. The second test feeds purchase updates straight into the listener to check that every
 * branch clears the progress bar and that only the consume path adds coins.
 */
package com.lorsaria.aiessaywriter.activities

import android.Manifest
import android.net.ConnectivityManager
import android.view.View
import app.core.CoinManager
import app.ui.adapter.CoinPurchaseAdapter
import com.android.billingclient.api.BillingClient.BillingResponseCode.*
import com.android.billingclient.api.*
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.AppStart.app
import com.lorsaria.aiessaywriter.activities.Store.field
import com.lorsaria.aiessaywriter.activities.Store.purchase
import com.lorsaria.aiessaywriter.datalayers.model.CoinPurchaseModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What the Play store hands to the app's listeners (no store runs here, so the library refuses all else). */
object Store {
    /**
     * Builds a Purchase from JSON in the shape the library parses; state 0 and not acknowledged
     * are the defaults, and the signature is only a placeholder.
     */
    fun purchase(product: String, state: Int = 0, acknowledged: Boolean = false) =
        Purchase("""{"productId":"$product","purchaseState":$state,"purchaseToken":"t","acknowledged":$acknowledged}""", "sig")
    fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()
    @Suppress("UNCHECKED_CAST")
    fun <T> Any.field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
    fun offline() = app.getSystemService(ConnectivityManager::class.java).let {
        // Fresh capabilities without the validated one, which the app reads as offline.
        shadowOf(it).setNetworkCapabilities(it.activeNetwork, ShadowNetworkCapabilities.newInstance())
    }
    /**
     * Texts of the newest dialog; this fails if no dialog has been shown.
     */
    fun dialogTexts() = AppStart.texts(ShadowDialog.getLatestDialog().window!!.decorView)
}

@RunWith(RobolectricTestRunner::class)
class CoinPurchaseTest {
    /**
     * The granted notification permission keeps the flow free of a permission request; runFor(2)
     * lets the screen's billing setup answer before the test asserts.
     */
    private fun coinScreen(): CoinPurchaseActivity {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppStart.online()
        (AppStart.launchToNextScreen() as MainActivity).binding.footer.layout.performClick()
        return (AppStart.start(AppStart.nextScreen()) as CoinPurchaseActivity).also { AppStart.runFor(2) }
    }

    @Test
    fun coinScreenShowsWhatBillingAnswersAndTapLaunchesFlow() {
        val screen = coinScreen()
        // billing unavailable here: nothing listed and the progress ends
        assertEquals(listOf("Buy Coins", "0"), AppStart.texts(screen.binding.root))
        assertEquals(View.GONE, screen.binding.progressBar.visibility)
        // ProductDetails has no public constructor, so its JSON constructor is made accessible;
        // the product id and price are what the row is expected to show.
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"aiessaywriter_token_100","type":"inapp","title":"","name":"","oneTimePurchaseOfferDetails":{"formattedPrice":"$0.99"}}""")
        // The CoinPurchaseModel pairs the product with 100 coins, which the row shows as "100
        // Tokens".
        screen.field<CoinPurchaseAdapter>(CoinPurchaseActivity::class.java, "coinsPurchaseAdapter")
            .replaceProductDetails(listOf(CoinPurchaseModel(details, 100)))
        AppStart.runFor(1)
        assertEquals(listOf("100 Tokens", "$0.99"), AppStart.texts(screen.binding.recyclerView))
        screen.binding.recyclerView.getChildAt(0).performClick() // online: the library's purchase flow
        // Online, the tap goes to the library and opens no dialog of the app's own.
        assertNull(ShadowDialog.getLatestDialog())
        Store.offline()
        screen.binding.recyclerView.getChildAt(0).performClick()
        // The same tap offline opens the app's no-internet dialog instead.
        assertTrue(Store.dialogTexts().first().startsWith("No internet"))
    }

    @Test
    fun purchaseBranchesEndProgressAndOnlyConsumedCoinsCount() {
        val screen = coinScreen()
        val listener = screen.field<PurchasesUpdatedListener>(CoinPurchaseActivity::class.java, "purchasesListener")
        // Calls the listener as the library would, with a result code and a list of purchases that
        // may be empty.
        fun hand(code: Int, vararg purchases: Purchase) = listener.onPurchasesUpdated(Store.result(code), purchases.toList())
        // another product's purchase is not handled here: the screen stays busy and refuses back
        hand(OK, purchase("ad_free"))
        screen.onBackPressedDispatcher.onBackPressed()
        assertFalse(screen.isFinishing)
        // acknowledge (unacknowledged) or consume (acknowledged) refused by the absent store; pending; cancel; error
        val coins = "aiessaywriter_token_300"
        listOf(OK to purchase(coins), OK to purchase(coins, acknowledged = true), OK to purchase(coins, state = 4),
            USER_CANCELED to null, ERROR to null).forEachIndexed { i, (code, bought) ->
            hand(OK, purchase("ad_free"))
            hand(code, *listOfNotNull(bought).toTypedArray())
            // The refusal comes back on the library's thread, so the wait also sleeps in real time
            // until the progress bar is hidden.
            AppStart.runFor(5) { Thread.sleep(50); screen.binding.progressBar.visibility == View.GONE } // library thread
            assertEquals("case $i", View.GONE, screen.binding.progressBar.visibility)
            // No case adds coins: acknowledge and consume are refused, and pending, cancelled and
            // failed purchases grant nothing.
            assertFalse(CoinManager.hasCoins())
        }
        // what the store's consume answer calls: the product's coins are added
        CoinPurchaseActivity::class.java.getDeclaredMethod("grantCoins", Purchase::class.java)
            .apply { isAccessible = true }.invoke(screen, purchase(coins, acknowledged = true))
        // The coins went from 0 to 300, the number in the product id, and the subtitle shows the
        // new balance.
        assertEquals("300", screen.binding.toolbarBinding.subtitleText.text)
        screen.onBackPressedDispatcher.onBackPressed()
        // With no work in progress, back now finishes the screen, unlike the busy case earlier.
        assertTrue(screen.isFinishing)
    }
}
