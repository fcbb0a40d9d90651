/*
 * Describes one grammar edit with its error types, a replacement text, an id and integer start,
 * end and sentenceStart positions.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class GrammarEdit(
    val description: String,
    val end: Int,
    val errorType: String,
    val generalErrorType: String,
    val id: String,
    val replacement: String,
    val sentence: String,
    val sentenceStart: Int,
    val start: Int
)
