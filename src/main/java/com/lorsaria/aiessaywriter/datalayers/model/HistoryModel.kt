/*
 * Holds one history entry; mutable id, and words and charCount default to -1.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class HistoryModel(
    var id: Int = 0,
    val title: String,
    val words: Int = -1,
    val charCount: Int = -1,
    val text: String,
    val timeStamp: Long,
    val type: String = "",
    val grammarEdits: String? = null
)
