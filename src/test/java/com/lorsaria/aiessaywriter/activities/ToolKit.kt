/*
 * Helpers the tool tests share. They open a home tile and fill the tool's input, either by typing
 * or by answering the document picker with a temp file that the Docs provider serves. They tap the
 * action, start the next screen, and read back coins, history rows and the lines logged under the
 * okhttp3.OkHttpClient java.util.logging logger. config writes a changed copy of
 * stubs/remote-config.json to a temp file and points a system property at it, which is why reset
 * clears that property between tests.
 */
package com.lorsaria.aiessaywriter.activities

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.core.CoinManager
import app.core.RemoteConfigManager
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** What the summarize and rephrase tests share: the home tile, typed or picked input, a run to the preview. */
object ToolKit {
    /** The stand-in config's normalKey sealing "wrong-key" (as decryptAesGcm reads it), a key the stand-in server refuses. */
    const val WRONG_KEY = "AAAAAAAAAAAAAAAA:AmxDTn7v+CpZpeLbXEEhES9HRsac6SHrPw=="

    private val log = Logger.getLogger("okhttp3.OkHttpClient") // held: loggers nobody holds are dropped

    /** The app's HTTP log (it logs request bodies), so a test sees what was sent. */
    val sent = CopyOnWriteArrayList<String>().also { lines ->
        log.addHandler(object : Handler() {
            // publish runs on whichever thread logs, so the list is a CopyOnWriteArrayList that
            // tests can read while requests are still logging.
            override fun publish(r: LogRecord) { lines += r.message }
            override fun flush() {}
            override fun close() {}
        })
    }

    /**
     * Undoes what config or a test's own System.setProperty, the logged lines and an ads toggle
     * leave behind.
     */
    fun reset() {
        System.clearProperty("remote.config.file")
        sent.clear()
        ads.AdManager.setAdsEnabled(false)
    }

    /** Points the remote config at stubs/remote-config.json with [changes] to ads_config and loads it as the splash does. */
    fun config(vararg changes: Pair<String, Any>) {
        val json = JSONObject(File("stubs/remote-config.json").readText())
        // Each pair adds or overwrites one key inside ads_config only, so "showRewardVideoAd" to
        // true sets ads_config.showRewardVideoAd and leaves all other keys as in the file.
        changes.forEach { (key, value) -> json.getJSONObject("ads_config").put(key, value) }
        // Each call writes a fresh temp file, and the property carries its path.
        System.setProperty("remote.config.file", File.createTempFile("config", ".json").apply { writeText(json.toString()) }.path)
        // The empty callback ignores the outcome, and runFor(1) gives the fetch time before config
        // returns.
        RemoteConfigManager.fetchRemoteConfig {}
        AppStart.runFor(1)
    }

    /** Drops the loaded remote config, as before the splash's fetch has ended. */
    fun unloadConfig() = RemoteConfigManager::class.java.getDeclaredField("adsConfig").apply { isAccessible = true }.set(null, null)

    /**
     * The network is switched on and the coins are added before the caller opens any tool from the
     * returned home.
     */
    fun home(coins: Int) = AppStart.launchToNextScreen().also { AppStart.online(); CoinManager.addCoins(coins) }

    /**
     * Gives 0 when KEY_COINS was never written.
     */
    fun coins() = AppPref.getInstance().sharedPreferences.getInt("KEY_COINS", 0)

    /**
     * getAll lists the newest row first, as HistoryDatabaseTest checks, so this is the latest
     * saved row, or null when the table is empty.
     */
    fun lastRow() = DatabaseBuilder.getInstance(AppStart.app).historyDao().getAll().firstOrNull()

    /** Taps [tile]; the claim dialog of the day's first tap is claimed or closed, and the tool starts. */
    fun open(home: Activity, tile: Int, claim: Boolean = false): Intent {
        home.findViewById<View>(tile).performClick()
        // Only a dialog that is still showing is acted on; with no dialog, or one already
        // dismissed, the chain does nothing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.run { if (claim) findViewById<View>(R.id.btnClaim).performClick() else dismiss() }
        return AppStart.nextScreen()
    }

    /** Types [input], or for a file answers the picker [upload] opens as the system would and waits for its text. */
    fun fill(tool: Activity, field: Int, upload: Int, input: Any) {
        val edit = tool.findViewById<EditText>(field)
        // Any input that is not a File is typed as its toString and returns at once, so the picker
        // is used only for files.
        if (input !is File) return edit.setText(input.toString())
        tool.findViewById<View>(upload).performClick()
        Robolectric.setupContentProvider(Docs::class.java, "docs")
        shadowOf(tool).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs" + input.path))) }
        // The field being shown ends the wait, not its text, so an unreadable file, which leaves
        // the text as it was, ends it too.
        AppStart.runFor(30) { Thread.sleep(20); edit.isShown }
    }

    /** Runs the tool behind [tile] on [input] to the preview; gives the text sent and the preview's texts. */
    fun toPreview(home: Activity, tile: Int, claim: Boolean, ids: List<Int>, input: Any): Pair<String, List<String>> {
        // ids holds the input field, the upload button and the action button, in that order.
        val tool = AppStart.start(open(home, tile, claim))
        fill(tool, ids[0], ids[1], input)
        tool.findViewById<View>(ids[2]).performClick()
        // The text sent is the field trimmed after the tap; the preview gets up to 30 to open, and
        // all texts in its window are returned.
        return tool.findViewById<EditText>(ids[0]).text.toString().trim() to AppStart.texts(AppStart.start(AppStart.nextScreen(30)).window.decorView)
    }

    fun next(seconds: Long = 2) = AppStart.start(AppStart.nextScreen(seconds))

    /** Taps [label] and picks [option] in the popup it opens. */
    fun pick(label: View, option: String) {
        label.performClick()
        // The options are rows of the RecyclerView in the latest popup, and runFor(1) lets them
        // lay out before the search; first throws if no row shows the option.
        val list = shadowOf(AppStart.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        AppStart.runFor(1)
        (0 until list.childCount).map(list::getChildAt).first { option in AppStart.texts(it) }.performClick()
    }

    fun txt(text: String) = File.createTempFile("doc", ".txt").apply { writeText(text) }

    fun pdf(text: String) = File.createTempFile("doc", ".pdf").apply {
        // PdfBox-Android needs this one-time setup with a context before its fonts can be used.
        PDFBoxResourceLoader.init(AppStart.app)
        PDDocument().use { doc ->
            val page = PDPage().also(doc::addPage)
            // Writes the text as one line in 12 pt Helvetica, 50 points right of and 700 up from
            // the page's bottom-left, so the PDF holds text that can be extracted.
            PDPageContentStream(doc, page).use { it.beginText(); it.setFont(PDType1Font.HELVETICA, 12f); it.newLineAtOffset(50f, 700f); it.showText(text); it.endText() }
            // Saves into this temp file, inside use, so the document is closed afterwards.
            doc.save(this)
        }
    }
}

/** Serves files as a document provider does, typed by their extension. */
class Docs : ContentProvider() {
    override fun onCreate() = true
    /**
     * The type comes from the extension alone: .pdf gives application/pdf and anything else
     * text/plain.
     */
    override fun getType(uri: Uri) = if (uri.path!!.endsWith(".pdf")) "application/pdf" else "text/plain"
    /**
     * Opens the URI's path as a local file, read only; a missing file makes open throw
     * FileNotFoundException.
     */
    override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * Only the type and the file are ever asked for, so query, insert, delete and update do
     * nothing.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}
