/*
 * One chat message; ChatRequestModel sends a list of these.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class AiBodyMessage(
    val role: String,
    val content: String
)
