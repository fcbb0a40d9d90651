/*
 * Robolectric tests of the summarize tool behind home tile R.id.icon10, driven through ToolKit.
 * Typed text, a .txt and a .pdf each reach the preview, become the newest history row and take
 * coins. Blank, short, offline, coinless and unreadable input stop before anything is sent, and an
 * empty reply or a server error keeps the input, the coins and the history. An empty key is
 * fetched again before sending, and a watched rewarded ad can pay instead of a coin.
 */
package com.lorsaria.aiessaywriter.activities

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SummarizeTest {
    /**
     * Running reset both before and after means a test neither inherits nor leaves the config
     * property, logged lines or the ads switch.
     */
    @Before @After fun reset() = ToolKit.reset()

    private fun Activity.tap(text: String? = null) {
        // With no text the field keeps what an earlier tap typed, so a retry sends the same input
        // again.
        text?.let { findViewById<EditText>(R.id.etInput).setText(it) }
        findViewById<View>(R.id.summarizeButton).performClick()
    }
    private fun Activity.shown(vararg ids: Int) = ids.map { findViewById<View>(it).visibility }
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun summarizesTypedTextATxtAndAPdfFromTheHomeTile() {
        val home = ToolKit.home(coins = 2)
        val texts = listOf("Rain fell all night. The river rose. Roads closed.", "Snow came early. Trains stopped.", "Wind blew hard. Trees fell. Power went out.")
        listOf(texts[0], ToolKit.txt(texts[1] + "\n"), ToolKit.pdf(texts[2])).forEachIndexed { i, input ->
            val (sent, preview) = ToolKit.toPreview(home, R.id.icon10, i == 0, listOf(R.id.etInput, R.id.uploadButton, R.id.summarizeButton), input)
            // The expected summary is the text up to its first ". " plus a period, so "Rain fell
            // all night. The river rose. Roads closed." gives "Rain fell all night.".
            val summary = texts[i].substringBefore(". ") + "."
            assertTrue(summary in preview)
            val row = ToolKit.lastRow()!!
            // The txt's trailing newline does not show because toPreview trims the field. Coins
            // read 2, 1, 0: the first pass, which also claims the day's dialog, leaves 2, and each
            // later pass leaves one fewer.
            assertEquals(listOf(texts[i], texts[i], summary, "Text Summarize", 2 - i), listOf(sent, row.title, row.text, row.type, ToolKit.coins()))
        }
    }

    @Test
    fun checksComeBeforeTheRequest() {
        val tool = AppStart.start(ToolKit.open(AppStart.launchToNextScreen(), R.id.icon10))
        tool.tap("   ")
        assertEquals(tool.getString(R.string.please_enter_text), toast())
        // With its spaces this input is 21 characters, yet it is refused, while the 20-character
        // input below passes, so the surrounding spaces are not counted.
        tool.tap("  nineteen chars ok  ")
        assertEquals(tool.getString(R.string.text_too_short), toast())
        tool.tap("twenty characters ok")
        assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().window!!.decorView)[0].startsWith("No internet"))
        AppStart.online()
        // The field still holds the accepted input. No coins were added on this home, so the coin
        // purchase screen opens instead of a request.
        tool.tap()
        assertTrue(ToolKit.next() is CoinPurchaseActivity)
        ToolKit.fill(tool, R.id.etInput, R.id.uploadButton, java.io.File("/missing.txt"))
        assertEquals(tool.getString(R.string.unable_to_read_text_file), toast())
        // Nothing logged means none of these refusals, nor the failed read, reached the HTTP
        // client.
        assertEquals(listOf("twenty characters ok", true), listOf(tool.findViewById<EditText>(R.id.etInput).text.toString(), ToolKit.sent.isEmpty()))
    }

    @Test
    fun anEmptyReplyOrAServerErrorKeepsTheInputAndTheCoin() {
        val tool = AppStart.start(ToolKit.open(ToolKit.home(coins = 1), R.id.icon10))
        val row = ToolKit.lastRow()
        // The stand-in summarizes to the first sentence, which here is only the '*' and '#' the app strips.
        tool.tap("**** #### **** #### ****")
        assertEquals(listOf(View.VISIBLE, View.GONE, View.INVISIBLE), tool.shown(R.id.idleLayout, R.id.etInput, R.id.summarizeButton))
        // Checks every 20 ms until any toast shows; which toast it is gets checked next.
        AppStart.runFor(30) { Thread.sleep(20); toast() != null }
        assertEquals(tool.getString(R.string.msg_empty_result), toast())
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), tool.shown(R.id.idleLayout, R.id.etInput, R.id.summarizeButton))
        ToolKit.config("apiKey" to ToolKit.WRONG_KEY)
        tool.tap("Rain fell all night. The river rose.")
        AppStart.runFor(30) { Thread.sleep(20); toast() == "Unauthorized" }
        // The row was read before either request, so an unchanged last row and 1 coin show the
        // failed calls saved nothing and charged nothing.
        assertEquals(listOf("Unauthorized", 1, row), listOf(toast(), ToolKit.coins(), ToolKit.lastRow()))
    }

    @Test
    fun anEmptyKeyIsFetchedAgainBeforeSending() {
        ToolKit.config("apiKey" to "")
        val tool = AppStart.start(ToolKit.open(ToolKit.home(coins = 1), R.id.icon10))
        // The property is set after the tool opens, so the refetch at the tap reads a file that
        // does not exist.
        System.setProperty("remote.config.file", "missing.json")
        tool.tap("Rain fell all night. The river rose.")
        AppStart.runFor(1)
        assertEquals(listOf(tool.getString(R.string.currently_server_not_responding), true), listOf(toast(), ToolKit.sent.isEmpty()))
        ToolKit.unloadConfig() // a config not loaded yet is fetched too
        tool.tap()
        AppStart.runFor(1)
        assertEquals(listOf(tool.getString(R.string.currently_server_not_responding), true), listOf(toast(), ToolKit.sent.isEmpty()))
        System.clearProperty("remote.config.file")
        tool.tap()
        // With the property cleared the refetch succeeds, the request goes through and the only
        // coin is spent.
        assertTrue(ToolKit.next(30) is PreviewActivity)
        assertEquals(0, ToolKit.coins())
    }

    @Test
    fun aWatchedRewardedAdPaysForTheSummary() {
        ToolKit.config("showRewardVideoAd" to true)
        val tool = AppStart.start(ToolKit.open(ToolKit.home(coins = 1), R.id.icon10))
        // As when installed from the store with consent to ads; the stand-in serves no ad, which counts as watched.
        AppPref.getInstance().setValue("IS_FROM_PLAY_STORE", true)
        ads.AdManager.setAdsEnabled(true)
        tool.tap("Rain fell all night. The river rose.")
        // The ad button is chosen instead of paying, so the coin count below stays 1.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.showAdButton).performClick()
        val preview = ToolKit.next(30)
        // The extra is read with a default of true, so false shows the preview was told to hide
        // ads.
        assertEquals(listOf(false, "Rain fell all night.", 1), listOf(preview.intent.getBooleanExtra("SHOW_ADS", true), ToolKit.lastRow()!!.text, ToolKit.coins()))
    }
}
