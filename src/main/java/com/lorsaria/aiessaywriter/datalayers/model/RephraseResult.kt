/*
 * One rephrase entry pairing original text with its replacement and type.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class RephraseResult(
    val hash: String,
    val model_version: String,
    val original: String,
    val rephrase_type: String,
    val replacement: String
)
