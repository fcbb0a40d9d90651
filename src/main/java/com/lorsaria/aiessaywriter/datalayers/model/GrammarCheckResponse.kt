/*
 * Holds a corrected sentence together with a list of GrammarEdit entries.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class GrammarCheckResponse(
    val edits: List<GrammarEdit>,
    val correctSentence: String
)
