/*
 * Role and content of one message; refusal and reasoning default null.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class Message(
    val role: String,
    val content: String,
    val refusal: Any? = null,
    val reasoning: Any? = null
)
