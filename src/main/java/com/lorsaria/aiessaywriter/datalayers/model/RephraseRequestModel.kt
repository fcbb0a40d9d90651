/*
 * Carries key, text and mapping; tone_mapping is optional and defaults null.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class RephraseRequestModel(
    val key: String,
    val text: String,
    val mapping: String,
    val tone_mapping: String? = null
)
