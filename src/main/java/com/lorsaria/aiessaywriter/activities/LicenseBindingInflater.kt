/*
 * Function object that inflates CommanActivityWebviewAllBinding; LicenseDetailActivity passes it
 * to the BillingActivity base as its binding factory.
 */
package com.lorsaria.aiessaywriter.activities

import android.view.LayoutInflater
import com.lorsaria.aiessaywriter.databinding.CommanActivityWebviewAllBinding

internal object LicenseBindingInflater : (LayoutInflater) -> CommanActivityWebviewAllBinding {
    override fun invoke(inflater: LayoutInflater) =
        CommanActivityWebviewAllBinding.inflate(inflater)
}
