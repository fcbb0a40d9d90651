/*
 * Shows bundled license HTML from the license asset folder in a WebView, under a toolbar whose
 * first image goes back. onCreate applies insets, sets the title and then loads the pages. Back
 * always finishes the screen, and no ads callback is supplied.
 */
package com.lorsaria.aiessaywriter.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.databinding.CommanActivityWebviewAllBinding
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
class LicenseDetailActivity : BillingActivity<CommanActivityWebviewAllBinding>(LicenseBindingInflater) {

    override fun getOnComplete(): AdsCallback? = null

    override fun shouldFinishOnBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        setupInsets(
            binding.toolbar.toolbar, binding.root
        )

        setupToolbar()
        loadLicenseFiles()
    }

    private fun setupToolbar() {
        binding.toolbar.titleText.setText(R.string.licenses)
        binding.toolbar.firstImage.setOnClickListener { view -> onBackClick(view) }
    }

    private fun loadLicenseFiles() {

        // Zoom plus the wide-viewport and overview settings let wide pages fit the screen and be
        // pinch-zoomed.
        binding.webView.apply {
            clearCache(true)
            settings.builtInZoomControls = true
            setInitialScale(2)
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
        }

        try {
            val files = assets.list("license")

            files?.let {
                // Each .html name triggers loadUrl on the same WebView, so each later match
                // replaces the one before; other files are skipped.
                for (fileName in it) {
                    if (!TextUtils.isEmpty(fileName) &&
                        fileName.endsWith(".html")
                    ) {
                        binding.webView.loadUrl("file:///android_asset/license/$fileName")
                    }
                }
            }
        } catch (e: Exception) {
            // A failed asset listing is only logged, leaving the WebView blank.
            e.printStackTrace()
        }
    }

    private fun onBackClick(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }
}
