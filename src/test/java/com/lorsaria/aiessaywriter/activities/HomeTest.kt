/*
 * Tests the home screen: tool tiles, the daily coin-claim dialog, the footer buttons for coins,
 * settings, remove-ads and rating, and the exit confirmation on back. home() grants notification
 * permission and launches to the main screen. next() idles the main looper and then pops the next
 * started activity, so every check uses up exactly one recorded start. The dialog helpers always
 * act on the most recently shown dialog.
 */
package com.lorsaria.aiessaywriter.activities

import android.Manifest
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = AppStart.app
    private fun home(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return AppStart.launchToNextScreen() as MainActivity
    }
    /**
     * Idling first runs any posted start. nextStartedActivity removes what it returns, so a second
     * call gives the following start, or null if there is none.
     */
    private fun next() = shadowOf(Looper.getMainLooper()).idle().let { shadowOf(app).nextStartedActivity }
    private fun opened() = next()?.component?.className
    private val dialog: Dialog get() = ShadowDialog.getLatestDialog()
    private fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = dialog.findViewById<View>(id).performClick()

    @Test
    fun firstToolTapOfDayClaimsCoinShownInFooter() {
        val home = home()
        // The coin balance starts at 0 in a fresh test.
        assertEquals("0", home.binding.footer.titleText.text)
        home.binding.sectionA.performClick()
        // The claim message is one of the claim_messages strings. The test does not pin which one.
        assertTrue(app.resources.getStringArray(R.array.claim_messages).contains(text(R.id.tvMessage)))
        click(R.id.btnClaim)
        assertEquals(AiEssayWriterActivity::class.java.name, opened())
        // Claiming adds one coin and the footer shows the new balance.
        assertEquals("1", home.binding.footer.titleText.text)
    }

    @Test
    fun dismissedClaimStillOpensToolAndAfterClaimTilesOpenDirectly() {
        val b = home().binding
        b.icon10.performClick()
        // Cancelling the claim dialog still opens the tool, but no coin is claimed.
        dialog.cancel()
        assertEquals(SummarizeTextActivity::class.java.name, opened())
        b.icon9.performClick()
        // The claim dialog appears again on the next tile because the first one was dismissed, not
        // claimed.
        click(R.id.btnClaim)
        assertEquals(RephraseActivity::class.java.name, opened())
        // This count is taken after the claim. The five taps below must open their screens without
        // any new dialog, and the balance stays at 1.
        val shown = ShadowDialog.getShownDialogs().size
        listOf(b.sectionA, b.icon10, b.icon9, b.icon5, b.icon8).map { it.performClick(); opened()!!.substringAfterLast('.') }
            .let { assertEquals(listOf("AiEssayWriterActivity", "SummarizeTextActivity", "RephraseActivity", "ArticleRewriteActivity", "HistoryActivity"), it) }
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals("1", b.footer.titleText.text)
    }

    @Test
    fun buyCoinsNeedsNetwork() {
        val home = home()
        home.binding.footer.layout.performClick()
        // Offline, nothing is started and a "No internet" dialog is shown instead.
        assertNull(next())
        assertTrue(AppStart.texts(dialog.window!!.decorView).first().startsWith("No internet"))
        AppStart.online()
        home.binding.footer.layout.performClick()
        assertEquals(CoinPurchaseActivity::class.java.name, opened())
    }

    @Test
    fun settingsOpensAndBackExitsOnlyThroughDialogOk() {
        val home = home()
        home.binding.footer.thirdImage.performClick()
        assertEquals(SettingActivity::class.java.name, opened())
        // After settings opens, back on home shows the exit dialog. Answering No keeps the
        // activity running.
        home.onBackPressedDispatcher.onBackPressed()
        click(R.id.noButton)
        assertFalse(home.isFinishing)
        home.onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.exit_title), text(R.id.title))
        click(R.id.yesButton)
        assertTrue(home.isFinishing)
    }

    @Test
    fun storeInstallShowsRemoveAdsAndRateDialogsAndPendingPurchaseInfo() {
        // Setting the install source to the Play store package enables the store-only footer
        // actions. The pending flag set before launch makes home show the pending-purchase dialog
        // at start.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        AppPref.getInstance().setValue("IS_PURCHASE_PENDING", true)
        AppStart.online()
        val footer = home().binding.footer
        assertTrue(AppStart.texts(dialog.window!!.decorView).first().startsWith("Your purchase is pending"))
        footer.firstImage.performClick()
        assertEquals(app.getString(R.string.remove_ads_title), text(R.id.title))
        click(R.id.noButton)
        footer.secondImage.performClick()
        assertEquals(app.getString(R.string.rate_title), text(R.id.title))
        click(R.id.yesButton)
        // Rating with Yes opens the market details URI for this package.
        assertEquals("market://details?id=${app.packageName}", next().dataString)
    }
}
