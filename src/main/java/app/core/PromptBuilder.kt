/*
 * Builds every prompt as one string: a fixed instruction, the shared PLAIN request, then the
 * user's text last between the markers. Essay and rewrite prompts fill in choices from the config
 * models, the transform prompt maps a menu label to an instruction, and the grammar prompt spells
 * out the exact JSON shape its reply must take.
 */
package app.core

import com.lorsaria.aiessaywriter.datalayers.model.EssayPromptConfigModel
import com.lorsaria.aiessaywriter.datalayers.model.RewriteParamsModel

/**
 * The prompts the tools send. The user's text (for the essay, its topic) always stands between
 * <<< and >>>. Replies lose every '*' and '#', so each prompt asks for plain text.
 */
object PromptBuilder {
    private const val PLAIN = "Reply with plain text only, without Markdown, headings or any other comment."

    /**
     * Maps length labels to approximate word counts; "Custom" is not a key and is handled in
     * buildEssayPrompt instead.
     */
    private val essayLengths = mapOf("Short" to 250, "Medium" to 500, "Long" to 1000)

    private val transforms = mapOf(
        "Paraphrase" to "paraphrase it, keeping its meaning in new words",
        "Informal to formal" to "turn its informal language into formal language",
        "Active to passive" to "turn its sentences in the active voice into the passive voice",
        "Passive to active" to "turn its sentences in the passive voice into the active voice",
        "Sentence split" to "split its long sentences into shorter ones",
        "Expand" to "expand it with more detail and explanation"
    )

    fun buildEssayPrompt(config: EssayPromptConfigModel): String {
        // For example, length "Medium" gives 500 and "about 500 words"; "Custom" with customLength
        // " 750 " is trimmed to 750.
        val words = if (config.length == "Custom") config.customLength.trim() else essayLengths[config.length]
        val references = if (config.addReference) "End with a short list of references." else "Add no references."
        return "Write an essay on the topic between <<< and >>>. Essay type: ${config.type}. " +
                "Writing level: ${config.essayLevel}. Length: about $words words. $references $PLAIN\n<<<${config.topic}>>>"
    }

    fun buildRewritePrompt(text: String, params: RewriteParamsModel): String {
        // Any length other than Shorter or Longer, including an empty or unknown one, asks for the
        // same length as the original.
        val length = when (params.length) {
            "Shorter" -> "shorter than"
            "Longer" -> "longer than"
            else -> "about as long as"
        }
        return "Please rewrite the article between <<< and >>> for a reader at ${params.level} level, in a " +
                "${params.tone.lowercase()} tone, making it $length the original. $PLAIN\n<<<$text>>>"
    }

    /** tone applies to the "Switch tone" mapping, the one that shows the tone choice. */
    fun buildTransformPrompt(text: String, mapping: String, tone: String): String {
        // The tone is lowercased, so "Friendly" becomes "give it a friendly tone". For other
        // mappings tone is ignored, and a label missing from transforms falls back to itself
        // lowercased, so "Simplify" becomes "simplify".
        val task = if (mapping == "Switch tone") "give it a ${tone.lowercase()} tone, keeping its meaning"
        else transforms[mapping] ?: mapping.lowercase()
        return "Please rephrase the text between <<< and >>>: $task. $PLAIN\n<<<$text>>>"
    }

    /**
     * Unlike the other tools this takes no options; only the text varies.
     */
    fun buildSummaryPrompt(text: String): String =
        "Write a short summary of the text between <<< and >>> that keeps its main points. $PLAIN\n<<<$text>>>"

    /** The reply is parsed as GrammarCheckResponse, so it must be bare JSON. */
    fun buildGrammarCheckPrompt(text: String): String = """
        Check the grammar and spelling of the text between <<< and >>>.
        Reply with bare JSON only, no code fence and no other text, of this form:
        {"edits":[{"id":"1","start":0,"end":0,"replacement":"","description":"","errorType":"","generalErrorType":"","sentence":"","sentenceStart":0}],"correctSentence":""}
        One edit per error: start and end are character offsets into the text between the markers (its first character is 0, end is exclusive), replacement replaces those characters, sentence is the sentence holding the error and sentenceStart its offset. correctSentence is the whole text with every edit applied. With no errors, give an empty edits list.
    """.trimIndent() + "\n<<<$text>>>"
}
