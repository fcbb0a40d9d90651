/*
 * Tests the result preview: its header and counts, copy, share, issue reporting, saving as text or
 * PDF through the document picker, and whether back shows an interstitial ad. open() fills
 * AppState before starting, because the preview reads its topic, counts and result from there.
 * download() drives the save dialog and answers the picker with a temp file, then returns what the
 * preview wrote into it. The PDF test installs the PdfPages shadow, so drawn pages come back as
 * plain lines.
 */
package com.lorsaria.aiessaywriter.activities

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.widget.TextView
import ads.setAdsEnabled
import ads.setInterstitialAd
import app.core.AppState
import com.common.module.storage.AppPref
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    private val topic = "Rivers meet the sea."

    /** The preview as a tool opens it, after leaving its input, counts and result in AppState. */
    private fun open(response: String, showAds: Boolean = true): PreviewActivity {
        // The counts 7 and 30 are set directly rather than computed from the result, so copy and
        // save show them unchanged.
        AppState.inputText = topic; AppState.outputText = response; AppState.wordCount = 7; AppState.charCount = 30
        val intent = Intent(AppStart.app, PreviewActivity::class.java)
        // SHOW_ADS is added only when showAds is false; otherwise the extra is absent.
        return AppStart.start(if (showAds) intent else intent.putExtra("SHOW_ADS", false)) as PreviewActivity
    }

    private fun dialogView(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    /** Downloads as [name] from the dialog's [tab], answering the document picker with a file the test makes. */
    private fun download(preview: PreviewActivity, name: String, tab: Int): String {
        // firstLayout opens the save dialog. The tab argument picks the format: firstTab saves as
        // PDF, and any other tab saves as text.
        preview.binding.footer.firstLayout.performClick()
        dialogView(tab).performClick()
        dialogView(R.id.fileNameInput).text = name
        dialogView(R.id.confirmButton).performClick()
        val request = shadowOf(preview).nextStartedActivityForResult
        // The picker request proposes the typed name plus the extension of the chosen format.
        assertEquals(name + if (tab == R.id.firstTab) ".pdf" else ".txt", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        val file = File.createTempFile("doc", null)
        // Answers the picker with a file URI for the temp file, so the preview writes into a file
        // the test can read back.
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return file.readText()
    }

    @Test
    fun summarizeFromHomeShowsInputCountsAndResult() {
        val text = "The river starts in the hills. It runs past farms and towns. At last it meets the sea."
        // The subtitle counts the result, not the input: "The river starts in the hills." has 6
        // words and 3+5+6+2+3+6 = 25 characters, because spaces are not counted.
        val preview = AppStart.summarizeFromHome(AppStart.launchToNextScreen(), text) as PreviewActivity
        // The stand-in summary is the first third of the sentences.
        assertEquals(listOf(text, "6 words and 25 characters", "The river starts in the hills."),
            with(preview.binding) { listOf(titleView, subtitleView, actionView).map { it.text.toString() } })
    }

    @Test
    fun copyShareAndReportIssue() {
        val preview = open("Water flows downhill.")
        // iconView copies. The copied text has the same Topic, Words and Characters header as the
        // history copy.
        preview.binding.iconView.performClick()
        assertEquals("Topic : $topic\n\nWords: 7 | Characters: 30\n\nWater flows downhill.",
            AppStart.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        // badgeView shares through a chooser, and priceView opens the report dialog. Sending a
        // report shows sent_toast.
        preview.binding.badgeView.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(preview).nextStartedActivity.action)
        preview.binding.priceView.performClick()
        dialogView(R.id.inputField).text = "wrong words"
        dialogView(R.id.confirmButton).performClick()
        assertEquals(preview.getString(R.string.sent_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadNeedsANameAndSavesTextWithUnindentedHeader() {
        val preview = open("First point.\nSecond point.")
        preview.binding.footer.firstLayout.performClick()
        // Confirming with an empty name sets an error on the name field. No picker is started.
        dialogView(R.id.confirmButton).performClick()
        assertEquals("Enter file name", dialogView(R.id.fileNameInput).error)
        // The text file puts the topic, then the counts on two lines, then a dashed rule. The
        // result follows with its own newlines kept.
        assertEquals("$topic\n\nWords: 7\nCharacters: 30\n\n----------------------------\n\nFirst point.\nSecond point.",
            download(preview, "notes", R.id.secondTab))
        assertEquals(preview.getString(R.string.save_text_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [PdfPages::class])
    fun pdfTabSavesTitleCountsAndWrappedTextOverPages() {
        // Each paragraph is 12 + 599 = 611 characters long ("Paragraph 1 " plus forty trimmed
        // "goes on and on "). No paragraph fits on one line, so all of them must wrap.
        val paragraphs = (1..30).map { "Paragraph $it " + "goes on and on ".repeat(40).trim() }
        // Pages are separated by form feeds, which PdfPages writes between them.
        val pages = download(open(paragraphs.joinToString("\n")), "essay", R.id.firstTab).split("\u000c").map { it.lines() }
        assertEquals(listOf(topic, "Words: 7", "Characters: 30"), pages[0].take(3))
        val body = pages.flatten().drop(3)
        // The checks are: more than one page, more lines than paragraphs (so wrapping happened),
        // and no line longer than 515 characters.
        assertTrue(pages.size > 1 && body.size > paragraphs.size && body.all { it.length <= 515 })
        // Joining with spaces restores the input exactly. Lines break only at spaces, and no text
        // is lost or duplicated.
        assertEquals(paragraphs.joinToString(" "), body.joinToString(" "))
    }

    @Test
    fun backShowsTheInterstitialUnlessShowAdsIsFalse() {
        var shown = 0
        // Counts calls to show() and does nothing else.
        val ad = object : InterstitialAd() {
            override fun getFullScreenContentCallback(): FullScreenContentCallback? = null
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {}
            override fun show(activity: Activity) { shown++ }
        }
        // The store flag and enabled ads are both needed before the preview will try to show the
        // ad.
        AppPref.getInstance().sharedPreferences.edit().putBoolean("IS_FROM_PLAY_STORE", true).commit()
        setAdsEnabled(true)
        for (showAds in listOf(true, false)) {
            val preview = open("Result.", showAds)
            // The ad is set after each open, so both runs have an ad available.
            setInterstitialAd(ad)
            preview.binding.footer.firstImage.performClick()
            // Back finishes the preview whether or not an ad is shown.
            assertTrue(preview.isFinishing)
        }
        // Resets the global ad state so later tests start with ads off.
        setAdsEnabled(false); setInterstitialAd(null)
        // Only the run without SHOW_ADS = false shows the ad.
        assertEquals(1, shown)
    }
}

/** Robolectric has no PDF natives: keeps each page's drawn lines and writes them, pages split by a form feed. */
@Implements(PdfDocument::class)
class PdfPages {
    /**
     * Used to reach the real document's private field in finishPage.
     */
    @RealObject lateinit var real: PdfDocument
    /**
     * One entry per finished page; each entry is that page's drawn text, one line per draw call.
     */
    private val pages = mutableListOf<String>()

    /**
     * Any nonzero handle works, because every native call that would receive it is shadowed.
     */
    @Implementation fun nativeCreateDocument() = 1L

    @Implementation fun finishPage(page: PdfDocument.Page) {
        val canvas = shadowOf(page.canvas)
        // Reads every text draw on the page's canvas in order and joins them with newlines.
        pages += (0 until canvas.textHistoryCount).joinToString("\n") { canvas.getDrawnTextEvent(it).text }
        // Clears the real document's current page, so the next startPage does not find an
        // unfinished page.
        ReflectionHelpers.setField(real, "mCurrentPage", null)
    }

    /**
     * Writes all pages joined by form feeds as UTF-8 bytes; chunk is not used.
     */
    @Implementation fun nativeWriteTo(doc: Long, out: OutputStream, chunk: ByteArray) = out.write(pages.joinToString("\u000c").toByteArray())

    companion object {
        // The shadowed nativeStartPage is static, so it lives in the companion with @JvmStatic; it
        // returns a fake page handle.
        @JvmStatic @Implementation fun nativeStartPage(doc: Long, w: Int, h: Int, l: Int, t: Int, r: Int, b: Int) = 1L
    }
}
