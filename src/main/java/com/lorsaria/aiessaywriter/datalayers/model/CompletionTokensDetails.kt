/*
 * Holds two integer token counts, one for reasoning tokens and one for image tokens.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class CompletionTokensDetails(
    val reasoning_tokens: Int,
    val image_tokens: Int
)
