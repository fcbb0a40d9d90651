package com.lorsaria.aiessaywriter.activities

import ads.AdManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.core.CoinManager
import app.core.PromptBuilder
import com.common.module.storage.AppPref
import com.google.gson.Gson
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.databinding.ActivityMainBinding
import com.lorsaria.aiessaywriter.datalayers.model.EssayPromptConfigModel
import com.lorsaria.aiessaywriter.datalayers.model.RewriteParamsModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The essay writer and the article rewrite from their home tiles, then the checks and branches of both. */
@RunWith(RobolectricTestRunner::class)
class EssayAndRewriteTest {
    @Before fun reset() = ToolKit.reset()

    @After fun restore() = ToolKit.config().also { ToolKit.reset() } // the default remote config, for the tests after

    /** A tool screen: its text field and the button that sends it. */
    private class Tool(val screen: Activity, val input: EditText, val button: View) {
        /**
         * Sets the text, then clicks the send button.
         */
        fun send(text: String) = input.setText(text).also { button.performClick() }
    }

    /**
     * On the essay screen, phoneInput holds the topic and fourthLayout sends it.
     */
    private fun essay() = (AppStart.start(Intent(AppStart.app, AiEssayWriterActivity::class.java)) as AiEssayWriterActivity)
        .let { Tool(it, it.binding.phoneInput, it.binding.fourthLayout) }

    /**
     * On the rewrite screen, nameInput holds the text and secondLayout sends it.
     */
    private fun rewrite() = (AppStart.start(Intent(AppStart.app, ArticleRewriteActivity::class.java)) as ArticleRewriteActivity)
        .let { Tool(it, it.binding.nameInput, it.binding.secondLayout) }

    private fun text(id: Int, vararg args: Any) = AppStart.app.getString(id, *args)
    /**
     * Clicks a view inside the newest dialog; this fails if there is none.
     */
    private fun tapInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** The latest toast within [seconds], then forgotten. */
    private fun toast(seconds: Long = 0): String? {
        // With the default of 0 seconds runFor makes no steps, so only a toast already shown
        // counts.
        AppStart.runFor(seconds) { Thread.sleep(20); ShadowToast.getTextOfLatestToast() != null }
        // Resetting means the next call sees only toasts shown after this one.
        return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
    }

    @Test
    fun essayFromHomeTileToPreview() {
        val home = ToolKit.home(0)
        // claim = true takes the coin from the daily claim dialog, which pays for this essay.
        val essay = AppStart.start(ToolKit.open(home, (home as MainActivity).binding.sectionA.id, claim = true)) as AiEssayWriterActivity
        with(essay.binding) {
            phoneInput.setText("city gardens")
            ToolKit.pick(labelTwo, "College")
            ToolKit.pick(labelThree, "Persuasive")
            // labelOne selects a custom length, which shows nameInput for the word count of 120.
            labelOne.performClick()
            nameInput.setText("120")
            secondLayout.performClick()
            fourthLayout.performClick()
        }
        val preview = ToolKit.next(30) as PreviewActivity
        // These are the same choices the form made, in the model's order: topic, level, length,
        // type, references and custom length.
        val choices = EssayPromptConfigModel("city gardens", "College", "Custom", "Persuasive", true, "120")
        // The request must contain PromptBuilder's prompt as JSON, so the screen builds it through
        // PromptBuilder.
        assertTrue(ToolKit.sent.any { Gson().toJson(PromptBuilder.buildEssayPrompt(choices)) in it })
        val row = ToolKit.lastRow()!! // the stand-in's essay on the topic: 68 words, 309 other than blanks
        assertEquals(listOf("city gardens", "AI Essay Writer", 68, 309), listOf(row.title, row.type, row.words, row.charCount))
        assertTrue(row.text.startsWith("City gardens\n\nCity gardens is a subject"))
        assertTrue(AppStart.texts(preview.window.decorView).containsAll(listOf("city gardens", row.text, text(R.string.back, 68, 309))))
        assertEquals(0, ToolKit.coins()) // the claimed coin, spent
        val others = listOf(choices.copy(topic = "rivers"), choices.copy(essayLevel = "Basic"), choices.copy(length = "Long"),
            choices.copy(customLength = "90"), choices.copy(type = "Basic"), choices.copy(addReference = false))
        // Six variants, each changing one field, plus the original give 7 distinct prompts, so
        // every field reaches the prompt text.
        assertEquals(7, (others + choices).map(PromptBuilder::buildEssayPrompt).toSet().size)
    }

    @Test
    fun rewriteFromHomeTileToPreview() {
        val home = ToolKit.home(1) // a coin as a purchase gives; the claim dialog is closed unclaimed
        val article = AppStart.start(ToolKit.open(home, (home as MainActivity).binding.icon5.id)) as ArticleRewriteActivity
        val input = "The big city has many good parks."
        with(article.binding) {
            nameInput.setText(input)
            ToolKit.pick(labelTwo, "Advanced")
            ToolKit.pick(labelSix, "Academic")
            labelThree.performClick()
            secondLayout.performClick()
        }
        val preview = ToolKit.next(30) as PreviewActivity
        // Level, tone and length as picked: labelTwo, labelSix, and labelThree for Longer.
        val choices = RewriteParamsModel("Advanced", "Academic", "Longer")
        assertTrue(ToolKit.sent.any { Gson().toJson(PromptBuilder.buildRewritePrompt(input, choices)) in it })
        val row = ToolKit.lastRow()!!
        // "The large city has numerous fine parks." has 7 words and 33 characters other than
        // blanks.
        assertEquals(listOf(input, "AI Article Writer", "The large city has numerous fine parks.", 7, 33),
            listOf(row.title, row.type, row.text, row.words, row.charCount))
        assertTrue(AppStart.texts(preview.window.decorView).containsAll(listOf(input, row.text, text(R.string.back, 7, 33))))
        assertEquals(0, ToolKit.coins())
        val prompts = listOf(choices, choices.copy(level = "Beginner"), choices.copy(tone = "Casual"), choices.copy(length = "Medium"))
            .map { PromptBuilder.buildRewritePrompt(input, it) } + PromptBuilder.buildRewritePrompt("Small towns.", choices)
        // Four variants of the choices plus a different input give 5 distinct prompts, so the
        // level, tone, length and input all reach the prompt.
        assertEquals(5, prompts.toSet().size)
    }

    @Test
    fun checksStopBeforeAnyRequest() {
        ToolKit.config()
        val essay = essay()
        val form = (essay.screen as AiEssayWriterActivity).binding
        form.labelOne.performClick()
        assertEquals(View.VISIBLE, form.nameInput.visibility)
        // With custom length chosen and left empty, sending stops at the field's error.
        essay.send("rivers")
        assertEquals(text(R.string.empty_custom_length), form.nameInput.error)
        form.nameInput.setText("49")
        essay.button.performClick()
        // 49 is refused as too short, so the lower limit is above 49.
        assertEquals(text(R.string.custom_length_too_short), form.nameInput.error)
        form.labelSix.performClick()
        // Another length choice hides the custom field again.
        assertEquals(View.GONE, form.nameInput.visibility)

        val article = rewrite()
        val fields = (article.screen as ArticleRewriteActivity).binding
        mapOf("Many people use the small park." to ToolKit::txt, "A big storm hit the town." to ToolKit::pdf).forEach { (line, file) ->
            ToolKit.fill(article.screen, fields.nameInput.id, fields.fourthLayout.id, file(line))
            assertEquals(line, fields.nameInput.text.toString().trim())
        }
        for (tool in listOf(essay, article)) {
            tool.send(" ")
            // Blank input stops with a toast before anything else is checked.
            assertEquals(text(R.string.please_enter_text), toast())
            tool.send("rivers")
            // Offline is checked next and shows the no-internet dialog.
            assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().window!!.decorView)[0].startsWith("No internet"))
        }
        AppStart.online()
        for (tool in listOf(essay, article)) {
            tool.send("rivers")
            // Online with no coins, sending opens the coin store instead of sending.
            assertTrue(ToolKit.next() is CoinPurchaseActivity)
        }
        // None of these stops sent a request.
        assertTrue(ToolKit.sent.isEmpty())
    }

    @Test
    fun failedFetchEmptyReplyAndServerErrorSpendNothing() {
        CoinManager.addCoins(1)
        AppStart.online()
        // Kept so that the final check can show no new row was added.
        val saved = ToolKit.lastRow()
        // The stand-in answers with (a summary of) the text between the last <<< and >>>: only '#' or '*', which the app strips.
        for ((tool, blank) in listOf(essay() to "summarize <<<#>>>", rewrite() to "***")) {
            // An empty key together with a missing config file makes the config fetch fail.
            ToolKit.config("apiKey" to "")
            System.setProperty("remote.config.file", "missing.json")
            tool.send(blank)
            assertEquals(text(R.string.currently_server_not_responding), toast(1))
            ToolKit.unloadConfig() // a config not loaded yet is fetched too
            tool.button.performClick()
            assertEquals(text(R.string.currently_server_not_responding), toast(1))
            System.clearProperty("remote.config.file") // the missing config is fetched again, then the request sent
            tool.button.performClick()
            // With the config loaded, the request goes out and the stripped reply is empty.
            assertEquals(text(R.string.msg_empty_result), toast(30))
            ToolKit.config("apiKey" to ToolKit.WRONG_KEY)
            tool.button.performClick()
            assertEquals("Unauthorized", toast(30))
        }
        // After all these failures the coin is still there and the history is unchanged.
        assertEquals(listOf(1, saved), listOf(ToolKit.coins(), ToolKit.lastRow()))
    }

    @Test
    fun rewardedAdConfigOffersAdOrCoins() {
        // Turns on the choice between watching an ad and spending coins.
        ToolKit.config("showRewardVideoAd" to true)
        AppStart.online()
        val tools = listOf(essay(), rewrite())
        // With ads removed, no choice dialog appears, and having no coins leads straight to the
        // store.
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
        for (tool in tools) {
            tool.send("Many people use the small park.")
            assertTrue(ToolKit.next() is CoinPurchaseActivity)
        }
        assertNull(ShadowDialog.getLatestDialog())
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", false)
        for (tool in tools) {
            tool.button.performClick()
            // With ads allowed, the dialog appears; choosing coins with none leads to the store.
            tapInDialog(R.id.useCoinsButton)
            assertTrue(ToolKit.next() is CoinPurchaseActivity)
        }
        // Installed from the store with consent to ads: the stand-in serves no ad, and the text is written without a coin.
        AppPref.getInstance().setValue("IS_FROM_PLAY_STORE", true)
        AdManager.setAdsEnabled(true)
        for (tool in tools) {
            tool.button.performClick()
            tapInDialog(R.id.showAdButton)
            // The ad path writes the text without a coin, and the preview is told not to show ads.
            assertFalse((ToolKit.next(30) as PreviewActivity).intent.getBooleanExtra("SHOW_ADS", true))
        }
        // No coin was ever added or spent here.
        assertEquals(0, ToolKit.coins())
    }
}
