package com.lorsaria.aiessaywriter.activities

import android.content.ClipboardManager
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.core.AppState
import app.core.CoinManager
import com.google.gson.Gson
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.AppStart.app
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.lorsaria.aiessaywriter.datalayers.model.GrammarEdit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h1200dp") // room for every edit card
class GrammarTest {
    /** Home -> grammar tile -> claim dialog (+1 coin) -> the grammar screen with [text] sent. */
    private fun check(text: String): GrammarCheckActivity {
        AppStart.online()
        (AppStart.launchToNextScreen() as MainActivity).binding.icon6.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnClaim).performClick()
        val screen = AppStart.start(AppStart.nextScreen()) as GrammarCheckActivity
        screen.binding.inputField.setText(text)
        // container sends the text.
        screen.binding.container.performClick()
        // The screen finishes on a result, or stays open to show an alert.
        AppStart.runFor(20) { Thread.sleep(50); screen.isFinishing || ShadowDialog.getLatestDialog().isShowing } // the reply comes in real time
        return screen
    }

    /**
     * The first visible text of the newest dialog, which is its message.
     */
    private fun alert() = AppStart.texts(ShadowDialog.getLatestDialog().window!!.decorView).first()

    /**
     * A second on the looper lets the list lay out; a view holder is expected at every position,
     * which holds only while all cards fit on the screen.
     */
    private fun cards(s: GrammarResultActivity) = s.binding.recyclerView.let { rv ->
        AppStart.runFor(1)
        (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun tap(s: GrammarResultActivity, card: Int, button: Int) {
        cards(s)[card].findViewById<View>(button).performClick()
    }

    private fun text(s: GrammarResultActivity) = s.binding.titleView.text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun homeTileChecksTextFromTheStandInAndOpensItsResult() {
        val screen = check("  i think the the cat is here .")
        val result = AppStart.start(AppStart.nextScreen()) as GrammarResultActivity
        assertTrue(screen.isFinishing)
        // The claimed coin was spent on the check.
        assertTrue(!CoinManager.hasCoins())
        // The edits' offsets point into the trimmed text that was sent.
        assertEquals("i think the the cat is here .", AppState.inputText)
        assertEquals(listOf("i", "the the", " ."), cards(result).map { it.text(R.id.tvOriginal) })
        // The third card's index and total, read together, show "3 / 3".
        assertEquals("3 / 3", cards(result)[2].let { it.text(R.id.tvIndex) + it.text(R.id.tvTotal) })
        assertEquals("3", result.binding.subtitleView.text.toString())
        val spans = (result.binding.titleView.text as Spanned).let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).map { t.getSpanStart(it) } }
        // The edits' starts match the trimmed text: "i" at 0, "the the" after "i think " at 8, and
        // " ." after the 27 characters before it.
        assertEquals(listOf(0, 8, 27), spans)

        val row = DatabaseBuilder.getInstance(app).historyDao().getAll().first()
        // The row keeps the sent text as its title and the corrected text as its body.
        assertEquals(listOf("i think the the cat is here .", "I think the cat is here.", "Grammar Check"), listOf(row.title, row.text, row.type))
        // The edits are stored as JSON, and their starts survive the round trip unchanged.
        assertEquals(listOf(0, 8, 27), Gson().fromJson<List<GrammarEdit>>(row.grammarEdits, GrammarEditListType().type).map { it.start })

        // The stored row opens the same screen from history.
        val history = AppStart.start(Intent(app, HistoryActivity::class.java)) as HistoryActivity
        AppStart.runFor(1)
        // Tapping the newest history row reopens the result from the stored edits.
        history.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val again = AppStart.start(AppStart.nextScreen()) as GrammarResultActivity
        assertEquals("i think the the cat is here .", text(again))
        assertEquals(3, cards(again).size)
    }

    @Test
    fun emptyInputAlertsAndSendsNothing() {
        val screen = check("   ")
        assertEquals(screen.getString(R.string.grammer_data_empty_dialog_msg), alert())
        // Blank input is refused before sending, so the coin is still there.
        assertTrue(CoinManager.hasCoins())
    }

    @Test
    fun textWithoutMistakesShowsTheNoSolutionAlert() {
        val screen = check("All is well.")
        // A reply with no edits ends in the no-solution alert instead of a result screen.
        assertEquals(screen.getString(R.string.grammer_no_sol_msg), alert())
    }

    /** The result screen on "we saw the the dog and i ran": "the the" (7-14) and "i" (23-24). */
    private fun result(): GrammarResultActivity {
        // Only the span and the replacement are filled in; the other fields are blank or zero.
        fun edit(start: Int, end: Int, to: String) = GrammarEdit("", end, "", "", "", to, "", 0, start)
        AppState.inputText = "we saw the the dog and i ran"
        // The edits are given out of order, yet card 0 is "the the", as the ignore test shows.
        AppState.grammarEdits = listOf(edit(23, 24, "I"), edit(7, 14, "the"))
        return AppStart.start(Intent(app, GrammarResultActivity::class.java)) as GrammarResultActivity
    }

    @Test
    fun acceptShiftsLaterEditsAndTheLastAcceptAddsAPeriod() {
        val s = result()
        // Accepting "the the" to "the" removes 4 characters, so the "i" edit moves from 23 to 19.
        tap(s, 0, R.id.btnAccept)
        assertEquals("we saw the dog and i ran", text(s))
        // The subtitle counts the remaining edits.
        assertEquals("1", s.binding.subtitleView.text.toString())
        assertEquals(19, (s.binding.titleView.text as Spanned).let { it.getSpanStart(it.getSpans(0, it.length, ClickableSpan::class.java).single()) })
        tap(s, 0, R.id.btnAccept)
        // Accepting the last edit changes "i" to "I" and also adds the closing period.
        assertEquals("we saw the dog and I ran.", text(s))
        assertEquals(0, s.binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun ignoreDropsTheCardWithoutChangingTheText() {
        val s = result()
        tap(s, 1, R.id.btnIgnore)
        assertEquals(listOf("the the"), cards(s).map { it.text(R.id.tvOriginal) })
        tap(s, 0, R.id.btnIgnore)
        // Ignoring every edit leaves the text as it was, with no period added.
        assertEquals("we saw the the dog and i ran", text(s))
    }

    @Test
    fun applyAllWorksFromTheBackThenCopyAndShareTakeTheText() {
        val s = result()
        // Applying from the back changes "i" at 23 first, so the earlier edit's offsets still
        // point at "the the"; the last change then adds the period.
        s.binding.actionView.performClick()
        assertEquals("we saw the dog and I ran.", text(s))
        s.binding.iconView.performClick()
        // iconView puts the corrected text on the clipboard.
        assertEquals("we saw the dog and I ran.", (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        s.binding.badgeView.performClick()
        // badgeView shares the text through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(s).nextStartedActivityForResult.intent.action)
    }
}
