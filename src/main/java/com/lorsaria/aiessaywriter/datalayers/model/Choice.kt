/*
 * Holds one reply choice with its index, finish reasons and message; several fields are untyped
 * Any.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class Choice(
    val logprobs: Any?,
    val finish_reason: String,
    val native_finish_reason: String,
    val index: Int,
    val message: Message,
    val refusal: Any?,
    val reasoning: Any?,
    val annotations: List<Any>
)
