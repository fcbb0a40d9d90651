/*
 * A single callback with no arguments and no result, so callers learn only that the flow
 * completed.
 */
package com.lorsaria.aiessaywriter.interfaces

/** Told when a screen's billing and consent flow has finished (BillingActivity.onFlowFinished). */
interface AdsCallback {
    fun onComplete()
}
