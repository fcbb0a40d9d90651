/*
 * Function object that inflates ActivityHistoryBinding; HistoryActivity passes it to
 * BillingActivity as its binding factory.
 */
package com.lorsaria.aiessaywriter.activities

import android.view.LayoutInflater
import com.lorsaria.aiessaywriter.databinding.ActivityHistoryBinding

internal object HistoryBindingInflater : (LayoutInflater) -> ActivityHistoryBinding {
    override fun invoke(layoutInflater: LayoutInflater) =
        ActivityHistoryBinding.inflate(layoutInflater)
}
