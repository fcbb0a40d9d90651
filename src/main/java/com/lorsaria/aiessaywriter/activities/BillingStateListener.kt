/*
 * Connection listener for BillingActivity's connectivity receiver: a successful setup runs
 * checkExistingPurchases. Failures and disconnects are ignored, so nothing retries until the next
 * broadcast.
 */
package com.lorsaria.aiessaywriter.activities

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingStateListener(private val activity: BillingActivity<*>) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK)
            activity.checkExistingPurchases()
    }

    override fun onBillingServiceDisconnected() {

    }
}
