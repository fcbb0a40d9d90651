package com.lorsaria.aiessaywriter.datalayers.model

/**
 * Only the overall upstream cost is nullable and untyped; both parts are fractional amounts.
 */
data class CostDetails(
    val upstream_inference_cost: Any?,
    val upstream_inference_prompt_cost: Double,
    val upstream_inference_completions_cost: Double
)
