/*
 * Groups the level, tone and length settings, each a required string.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class RewriteParamsModel(
    val level: String,
    val tone: String,
    val length: String
)
