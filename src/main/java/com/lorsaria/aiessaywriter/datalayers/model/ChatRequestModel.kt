package com.lorsaria.aiessaywriter.datalayers.model

/**
 * Body of a chat-completion request.
 */
data class ChatRequestModel(
    val model: String,
    val messages: List<AiBodyMessage>
)
