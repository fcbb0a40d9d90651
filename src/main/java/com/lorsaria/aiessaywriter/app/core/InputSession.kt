/*
 * Each getter reads AppState on every access, so it shows the current value and keeps no copy.
 */
package com.lorsaria.aiessaywriter.app.core

import app.core.AppState

/** The preview screen's view of what the last tool stored in AppState. */
object InputSession {
    val input: String get() = AppState.inputText
    val words: Int get() = AppState.wordCount
    val chars: Int get() = AppState.charCount
    val response: String get() = AppState.outputText
}
