/*
 * Pairs a billing ProductDetails entry with an integer coin amount.
 */
package com.lorsaria.aiessaywriter.datalayers.model

import com.android.billingclient.api.ProductDetails

data class CoinPurchaseModel(
    val productDetails: ProductDetails,
    val coinAmount: Int
)
