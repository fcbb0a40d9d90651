/*
 * Wraps a single result string, the only field of this response.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class SummarizeResponseModel(
    val result: String
)
