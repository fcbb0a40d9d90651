/*
 * Shows the page at the address passed in the "url" intent extra in a WebView with JavaScript, DOM
 * storage, zoom controls and wide-viewport overview scaling, under a toolbar titled with the
 * privacy policy string. UrlOverrideClient keeps link navigation inside the same WebView. Back
 * finishes the activity, and no ads callback is supplied.
 */
package com.lorsaria.aiessaywriter.activities

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.databinding.CommanActivityWebviewAllBinding
import com.lorsaria.aiessaywriter.interfaces.AdsCallback

class PrivacyPolicyActivity : BillingActivity<CommanActivityWebviewAllBinding>(CommanActivityWebviewAllBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        setupInsets(binding.toolbar.toolbar, binding.root)
        bindToolbar()
        loadPolicyPage()
    }

    private fun loadPolicyPage() {
        try {
            if (intent == null) {
                finish()
            }
            val webView = binding.webView
            // Passing true also clears the disk cache, so the page is fetched again.
            webView.clearCache(true)
            webView.settings.javaScriptEnabled = true
            webView.settings.builtInZoomControls = true
            // Together with overview mode and wide viewport, this opens the page zoomed out to fit
            // the screen width.
            webView.setInitialScale(1)
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true
            // If there is no extra, nothing is loaded.
            intent?.getStringExtra("url")?.let { webView.loadUrl(it) }
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.webViewClient = UrlOverrideClient()
        } catch (_: Exception) {
        }
    }

    class UrlOverrideClient: WebViewClient() {
        /**
         * Loading the URL here and returning true keeps every link in this WebView instead of
         * handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }
    }

    private fun bindToolbar() {
        binding.toolbar.titleText.setText(R.string.privacy_policy)
        binding.toolbar.firstImage.setOnClickListener { onBackClick() }
    }

    private fun onBackClick() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Returns no ads callback for this screen.
     */
    override fun getOnComplete(): AdsCallback? = null

    override fun shouldFinishOnBack(): Boolean {
        return true
    }

}
