/*
 * Counts of cached, audio and video prompt tokens, all required integers.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class PromptTokensDetails(
    val cached_tokens: Int,
    val audio_tokens: Int,
    val video_tokens: Int
)
