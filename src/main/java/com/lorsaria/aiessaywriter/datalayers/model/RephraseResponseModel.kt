/*
 * Wraps a list of RephraseResult entries, which may be empty.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class RephraseResponseModel(
    val results: List<RephraseResult>
)
