/*
 * Carries prompt, completion and total token counts, a cost, an is_byok flag and three nested
 * detail records.
 */
package com.lorsaria.aiessaywriter.datalayers.model

data class Usage(
    val prompt_tokens: Int,
    val completion_tokens: Int,
    val total_tokens: Int,
    val cost: Double,
    val is_byok: Boolean,
    val prompt_tokens_details: PromptTokensDetails,
    val cost_details: CostDetails,
    val completion_tokens_details: CompletionTokensDetails
)
