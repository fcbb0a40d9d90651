/*
 * Pairs a key with the text, both required non-null strings.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class SummarizeRequestModel(
    val key: String,
    val text: String
)
