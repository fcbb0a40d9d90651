/*
 * Holds the parsed ad-server reply. The lists and nested objects are nullable, so readers must
 * handle a reply that lacks data or changeStatus. AdCategory keeps its ads untyped as List<Any>.
 */
package com.common.module.model

/**
 * The ad server's answer to getAds: the app's ad categories and, when the app has moved, the
 * status card's data (changeStatus).
 */
data class AdDataResponse(
    val isError: Boolean,
    val data: List<AdCategory>?,
    val changeStatus: ChangeStatus?
) {
    data class AdCategory(val adsOfThisCategory: List<Any>?)

    /** buttonText holds the two button labels as "A##B". */
    data class ChangeStatus(
        val appLogo: String?,
        val description: String?,
        val buttonText: String?,
        val playStoreUrl: String?
    )
}
