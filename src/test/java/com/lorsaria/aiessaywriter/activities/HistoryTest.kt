/*
 * Tests the history screen under Robolectric. Rows get into the history in one of two ways: a test
 * inserts them straight through the DAO, or it runs the summarizer from the home screen. The test
 * then starts the screen and reads each visible RecyclerView child through ItemHistoryBinding. The
 * DAO comes from a shared database instance, so the @Before step deletes every row; each test then
 * sees only its own rows. Rows must be stored before the activity starts. rows() must run before
 * any row is read, because it advances AppStart first.
 */
package com.lorsaria.aiessaywriter.activities

import android.content.Intent
import android.view.View
import app.binding.ItemHistoryBinding
import app.core.AppState
import app.ui.adapter.HistoryAdapter
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * A getter rather than a stored value, so every use asks DatabaseBuilder for the instance tied
     * to AppStart.app.
     */
    private val dao get() = DatabaseBuilder.getInstance(AppStart.app).historyDao()

    /**
     * Deletes each stored row by id. Counts such as the 3 in the delete test, and single() calls,
     * would otherwise pick up rows left by earlier tests.
     */
    @Before
    fun emptyHistory() = dao.getAll().forEach { dao.delete(it.id) }

    /** Stores rows as the tools do, oldest first, then opens the history. */
    private fun openWith(vararg types: String): HistoryActivity {
        // timeStamp is i + 1, so later arguments are newer. For example, openWith("AI Essay
        // Writer", "Grammar Check") stores the essay at 1 and the grammar row at 2, and the list
        // shows the grammar row first. Every row gets the same one-entry grammarEdits JSON, which
        // the grammar test reads back as "I".
        types.forEachIndexed { i, type ->
            dao.insert(HistoryModel(title = "Topic $i", words = 2, charCount = 9, text = "Result $i", timeStamp = i + 1L, type = type, grammarEdits = """[{"replacement":"I"}]"""))
        }
        // The activity is started only after every insert, so its first load already holds these
        // rows.
        return AppStart.start(Intent(AppStart.app, HistoryActivity::class.java)) as HistoryActivity
    }

    /**
     * Calls AppStart.runFor(1) before reading, then binds each child the RecyclerView currently
     * has attached. The result is in screen order and covers only laid-out rows.
     */
    private fun rows(history: HistoryActivity) = AppStart.runFor(1).let {
        history.binding.recyclerView.let { list -> (0 until list.childCount).map { ItemHistoryBinding.bind(list.getChildAt(it)) } }
    }

    /**
     * The default argument launches a fresh home screen; a caller passes its own home when earlier
     * work on it must count. The cast fails if the icon8 tile starts any other screen.
     */
    private fun fromHome(home: android.app.Activity = AppStart.launchToNextScreen()): HistoryActivity {
        home.findViewById<View>(R.id.icon8).performClick()
        return AppStart.start(AppStart.nextScreen()) as HistoryActivity
    }

    @Test
    fun summaryRunFromHomeIsListedAndOpensThePreview() {
        val home = AppStart.launchToNextScreen()
        val text = "Snow fell on the town. Children made a snowman. Then the sun came out."
        // The row here is written by the real summarize flow, not by openWith, so this test checks
        // what the tool itself stores.
        AppStart.summarizeFromHome(home, text)
        val row = rows(fromHome(home)).single()
        // The title shows the full input, and the text shows the result, which is the first
        // sentence of the input.
        assertEquals(listOf("Text Summarize", text, "Snow fell on the town."), listOf(row.tvType, row.tvTitle, row.tvText).map { it.text.toString() })
        assertEquals(R.drawable.ic_text_summarize, shadowOf(row.ivType.drawable).createdFromResId)
        // Only the shape is checked: two digits, slash, two digits, slash, four digits, " | ",
        // then a two-digit hour and minute.
        assertTrue(row.tvDate.text.matches(Regex("\\d\\d/\\d\\d/\\d{4} \\| \\d\\d:\\d\\d")))
        row.root.performClick()
        assertEquals(PreviewActivity::class.java.name, AppStart.nextScreen().component!!.className)
        // The counts belong to the result, not the input: "Snow fell on the town." has 5 words and
        // 4+4+2+3+5 = 18 characters, because spaces are not counted.
        assertEquals(listOf(text, "Snow fell on the town.", 5, 18), listOf(AppState.inputText, AppState.outputText, AppState.wordCount, AppState.charCount))
    }

    @Test
    fun emptyHistoryShowsTheEmptyView() {
        // The history table is empty after @Before, so the empty view must be visible as soon as
        // the screen opens.
        val empty = fromHome().binding.emptyView.llEmptyViewMain
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue("No history yet" in AppStart.texts(empty))
    }

    @Test
    fun rowsNewestFirstGrammarOpensItsResultAndRowShareAndCopy() {
        val history = openWith("AI Essay Writer", "Grammar Check")
        // Newest first: the grammar row (timestamp 2) comes before the essay row (timestamp 1).
        val (grammar, essay) = rows(history)
        assertEquals(listOf("Grammar Check", "AI Essay Writer"), listOf(grammar, essay).map { it.tvType.text.toString() })
        grammar.root.performClick()
        assertEquals(GrammarResultActivity::class.java.name, AppStart.nextScreen().component!!.className)
        // Opening a grammar row fills AppState from the stored row: the title becomes the input,
        // the text becomes the output, and the edits are parsed from its JSON.
        assertEquals(listOf("Topic 1", "Result 1", "I"), listOf(AppState.inputText, AppState.outputText, AppState.grammarEdits.single().replacement))
        essay.ivCopy.performClick()
        // The copied text uses the stored words (2) and charCount (9) as they are; it does not
        // recount them from "Result 0".
        assertEquals("Topic : Topic 0\n\nWords: 2 | Characters: 9\n\nResult 0",
            AppStart.app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
        essay.ivShare.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(history).nextStartedActivity.action)
    }

    @Test
    fun longPressSelectsSelectAllTogglesSelectionSurvivesRecreationAndBackClearsIt() {
        openWith("Rephrase", "Text Summarize", "AI Article Writer")
        val controller = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        // footer and icons are lambdas that call controller.get() each time, so after recreate()
        // they read the new activity instance.
        val footer = { controller.get().binding.footer }
        val icons = { rows(controller.get()).map { it.ivDelete.visibility } }
        rows(controller.get())[1].root.performLongClick()
        assertEquals(List(3) { View.INVISIBLE }, icons()) // every row enters the mode
        // A plain click on the only selected row deselects it, which also ends selection mode.
        rows(controller.get())[1].root.performClick()
        assertEquals(List(3) { View.VISIBLE }, icons()) // and leaves it with its last selected row
        rows(controller.get())[1].root.performLongClick()
        // In selection mode the footer shows fourthLayout and container and hides titleText.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), with(footer()) { listOf(fourthLayout, container, titleText).map { it.visibility } })
        assertEquals(R.drawable.ic_unselect_all, shadowOf(footer().thirdImage.drawable).createdFromResId)
        // The first tap on thirdLayout flips its icon to ic_select_all; the second tap ends
        // selection mode altogether.
        footer().thirdLayout.performClick()
        assertEquals(R.drawable.ic_select_all, shadowOf(footer().thirdImage.drawable).createdFromResId)
        footer().thirdLayout.performClick()
        assertEquals(View.GONE, footer().fourthLayout.visibility)

        // Index 2 is the oldest row, "Rephrase", which the DAO lists last.
        rows(controller.get())[2].root.performLongClick()
        val history = controller.recreate().get()
        assertEquals(View.VISIBLE, footer().fourthLayout.visibility)
        // Only that row's id survives recreation as the selection.
        assertEquals(listOf(dao.getAll().last().id), (history.binding.recyclerView.adapter as HistoryAdapter).getSelectedIdList())
        // The first back press only clears the selection; the second one finishes the activity.
        history.onBackPressedDispatcher.onBackPressed()
        assertFalse(history.isFinishing)
        assertEquals(View.GONE, footer().fourthLayout.visibility)
        history.onBackPressedDispatcher.onBackPressed()
        assertTrue(history.isFinishing)
    }

    @Test
    fun deleteAsksToConfirmThenRemovesRowsFromDatabaseAndList() {
        val history = openWith("Rephrase", "Text Summarize", "AI Article Writer")
        // Clicks the button with the given id in the most recently shown dialog.
        val answer = { id: Int -> ShadowDialog.getLatestDialog().findViewById<View>(id).performClick() }
        rows(history)[0].root.performLongClick()
        // The long press selects row 0, and the click adds row 1. Together they are the two newest
        // rows, so only "Topic 0" is left outside the selection.
        rows(history)[1].root.performClick()
        history.binding.footer.secondImage.performClick()
        // Answering No keeps all three rows.
        answer(R.id.noButton)
        assertEquals(3, dao.getAll().size)
        history.binding.footer.secondImage.performClick()
        answer(R.id.yesButton)
        assertEquals(listOf("Topic 0"), dao.getAll().map { it.title })
        assertEquals(listOf("Topic 0"), rows(history).map { it.tvTitle.text.toString() })
        // The per-row delete icon asks for confirmation through the same dialog. Removing the last
        // row brings back the empty view.
        rows(history).single().ivDelete.performClick()
        answer(R.id.yesButton)
        assertTrue(dao.getAll().isEmpty())
        assertEquals(View.VISIBLE, history.binding.emptyView.llEmptyViewMain.visibility)
    }
}
