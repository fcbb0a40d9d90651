package com.lorsaria.aiessaywriter.datalayers.model

/**
 * Body of a chat-completion reply; the answer is in choices[0].message.content.
 */
data class ApiResponse(
    val choices: List<Choice>,
    val usage: Usage?
)
