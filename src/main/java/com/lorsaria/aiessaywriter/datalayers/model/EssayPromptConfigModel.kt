/*
 * Holds essay request settings; only topic, length and customLength must be given, and the rest
 * fall back to defaults.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class EssayPromptConfigModel(
    val topic: String,
    val essayLevel: String = "General",
    val length: String,
    val type: String = "Basic",
    val addReference: Boolean = false,
    val customLength: String
)
