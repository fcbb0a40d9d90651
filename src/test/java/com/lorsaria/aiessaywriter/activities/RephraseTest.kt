/*
 * Tests the rephrase tool through ToolKit helpers. Each run opens the tool from the home tile with
 * a set coin balance, gives it typed text or an uploaded TXT or PDF, and then checks three things:
 * the preview text, the saved history row, and the balance. ToolKit.reset runs both before and
 * after every test, so sent requests and tool state do not carry over. Other tests check that the
 * Switch tone mode and the chosen tone survive recreation into the sent prompt, and that empty
 * input is refused.
 */
package com.lorsaria.aiessaywriter.activities

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.PromptBuilder
import com.google.gson.Gson
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RephraseTest {
    @Before @After fun reset() = ToolKit.reset()

    /**
     * The view ids ToolKit uses to fill and run the tool, in the order text field, upload button,
     * rephrase button.
     */
    private val ids = listOf(R.id.etText, R.id.btnUpload, R.id.btnRephrase)

    @Test
    fun rephrasesTypedTextATxtAndAPdfFromTheHomeTile() {
        val home = ToolKit.home(coins = 2)
        val texts = listOf("The big dog had a good day.", "Many people help.", "Start to use it.")
        val results = listOf("The large dog had a fine day.", "Numerous people assist.", "Begin to employ it.")
        // Only the first input is typed; the TXT and PDF inputs go through the upload button.
        listOf(texts[0], ToolKit.txt(texts[1]), ToolKit.pdf(texts[2])).forEachIndexed { i, input ->
            val (sent, preview) = ToolKit.toPreview(home, R.id.icon9, i == 0, ids, input)
            assertTrue(results[i] in preview)
            val row = ToolKit.lastRow()!!
            // The sent text and the row title both equal the input. The balance read after each
            // run is 2, 1, then 0, which is 2 - i.
            assertEquals(listOf(texts[i], texts[i], results[i], "Rephrase", 2 - i), listOf(sent, row.title, row.text, row.type, ToolKit.coins()))
        }
    }

    @Test
    fun theToneRowShowsForSwitchToneAndModeAndToneSurviveRecreationIntoThePrompt() {
        // Built with a controller so the same activity can be recreated later.
        val tool = Robolectric.buildActivity(RephraseActivity::class.java, ToolKit.open(ToolKit.home(coins = 1), R.id.icon9)).setup()
        val (mode, tones) = listOf(R.id.tvMode, R.id.llTones).map { tool.get().findViewById<View>(it) }
        // The tone row stays hidden for every mode except "Switch tone".
        assertEquals(View.GONE, tones.visibility)
        ToolKit.pick(mode, "Switch tone")
        assertEquals(View.VISIBLE, tones.visibility)
        ToolKit.pick(mode, "Expand")
        assertEquals(View.GONE, tones.visibility)
        ToolKit.pick(mode, "Switch tone")
        tool.get().findViewById<View>(R.id.tvFriendly).performClick()
        // After recreation both the mode label and the selected Friendly tone remain, and the tone
        // row is visible.
        val again = tool.recreate().get()
        assertEquals("Switch tone", again.findViewById<TextView>(R.id.tvMode).text.toString())
        assertTrue(again.findViewById<View>(R.id.tvFriendly).isSelected && again.findViewById<View>(R.id.llTones).isShown)
        again.findViewById<EditText>(R.id.etText).setText("It was a big day.")
        again.findViewById<View>(R.id.btnRephrase).performClick()
        assertTrue(ToolKit.next(30) is PreviewActivity)
        // Passes if any sent request contains the Gson-encoded prompt built from this text, mode
        // and tone.
        assertTrue(ToolKit.sent.any { Gson().toJson(PromptBuilder.buildTransformPrompt("It was a big day.", "Switch tone", "Friendly")) in it })
    }

    @Test
    fun emptyInputAndAnEmptyFileAreTurnedAway() {
        val tool = AppStart.start(ToolKit.open(ToolKit.home(coins = 1), R.id.icon9))
        // Input made only of spaces is refused with please_enter_text.
        ToolKit.fill(tool, ids[0], ids[1], " ")
        tool.findViewById<View>(R.id.btnRephrase).performClick()
        assertEquals(tool.getString(R.string.please_enter_text), ShadowToast.getTextOfLatestToast())
        // An empty TXT file is refused with unable_to_read_text_file.
        ToolKit.fill(tool, ids[0], ids[1], ToolKit.txt(""))
        assertEquals(tool.getString(R.string.unable_to_read_text_file), ShadowToast.getTextOfLatestToast())
        // The field keeps its space, and no request was sent.
        assertEquals(listOf(" ", true), listOf(tool.findViewById<EditText>(R.id.etText).text.toString(), ToolKit.sent.isEmpty()))
    }
}
