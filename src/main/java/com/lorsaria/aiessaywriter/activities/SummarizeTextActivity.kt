/*
 * Takes text that is typed in or read from a plain-text or PDF file, asks a chat-completion
 * endpoint for a summary, and opens a preview screen with the result. A summarize click first
 * checks the input and the network. Then the remove-ads preference and the remote ads config
 * decide between a reward-ad-or-coins dialog and a direct coin check, and every path ends in
 * requestSummary, which hands the token and prompt to ChatViewModel. The view model's state
 * LiveData drives the screen: Loading hides the form, Success saves the result and navigates, and
 * Error restores the form. The view model also holds the reward flag and the ad-dialog flag, so
 * both outlive a configuration change.
 */
package com.lorsaria.aiessaywriter.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorsaria.aiessaywriter.databinding.ActivitySummarizeTextBinding
import app.chat.ChatViewModel
import app.core.AppState
import app.core.CoinManager
import app.core.FileTextExtractor
import app.core.PromptBuilder
import app.core.RemoteConfigManager
import ads.AdManager
import ads.AppUtils
import ads.createEmptyDialog
import ads.showAdOrCoinsDialog
import ads.showSimpleDialog
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.lorsaria.aiessaywriter.datalayers.model.AiBodyMessage
import com.lorsaria.aiessaywriter.datalayers.model.ChatRequestModel
import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SummarizeTextActivity : BillingActivity<ActivitySummarizeTextBinding>(ActivitySummarizeTextBinding::inflate), AdsCallback {

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance and its state come
     * back after rotation and the observer sees the latest state again.
     */
    private val viewModel: ChatViewModel by lazy { ViewModelProvider(this).get(ChatViewModel::class.java) }

    /**
     * Holds at most one ad-loading dialog, because showLoadingDialog dismisses the old one before
     * it creates another.
     */
    private var progressDialog: Dialog? = null

    override fun getOnComplete(): AdsCallback = this

    /**
     * Cancels the view model's pending completion request and shows an interstitial before
     * returning true, which lets the screen finish.
     */
    override fun shouldFinishOnBack(): Boolean {
        viewModel.cancelRequest()
        AdManager.showInterstitialAd(this@SummarizeTextActivity)
        return true
    }

    override fun onComplete() {
    }

    // ================= LIFECYCLE =================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {

        setupInsets(binding.toolbar.toolbar, binding.rootLayout)
        AdManager.loadBanner(this@SummarizeTextActivity, binding.adContainerLayout.bannerContainer)
        AdManager.loadInterstitialAd(this@SummarizeTextActivity)
        setupToolbarTexts()
        setupSummarizeLabel()
        setupClickListeners()
        setupObservers()
    }

    private fun setupToolbarTexts() {
        binding.toolbar.titleText.setText(getString(R.string.summarize_text))
        binding.toolbar.secondLayout.visibility = View.VISIBLE
        binding.toolbar.firstLayout.visibility = View.VISIBLE
    }

    private fun setupSummarizeLabel() {
        binding.tvSummarize.applyGradientText()
        // After recreation, the view-model flag tells whether the reward-ad loading dialog was up
        // before; if it was, the dialog is shown again on the new window.
        if (viewModel.isLoadingDialogShown) showLoadingDialog()
        else progressDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar subtitle shows the live coin balance whenever this
        // screen is in front.
        CoinManager.setOnCoinsChangedListener{
            binding.toolbar.subtitleText.text = it.toString()
        }
    }

    override fun onPause() {
        super.onPause()
        // The coin manager outlives this screen, so its listener is dropped; onResume sets it again.
        CoinManager.setOnCoinsChangedListener {}
    }

    override fun onDestroy() {
        // A dialog still showing would leak this screen's window; recreation shows it again.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /* ================= OBSERVERS ================= */

    private fun setupObservers() {
        // LiveData delivers states only while this activity is at least started, so a result that
        // arrives in the background is handled on return.
        viewModel.state.observe(this) { state ->
            when (state) {
                is ChatViewModel.UiState.Idle -> Unit

                is ChatViewModel.UiState.Loading -> showRequestLoading()

                is ChatViewModel.UiState.Success -> {
                    showInputForm()

                    // Takes the first choice's content and strips the markdown characters * and #,
                    // then trims it; for example "## Key **points** " becomes "Key points".
                    val rawResponse = state.data
                        .choices
                        .firstOrNull()
                        ?.message
                        ?.content
                        ?.replace(Regex("[*#]"), "")
                        ?.trim()

                    // No choices, null content, or content made only of markup gives a toast and
                    // leaves the form shown, and no coin is charged.
                    if (rawResponse.isNullOrBlank()) {
                        showToast(getString(R.string.msg_empty_result), true)
                        return@observe
                    }

                    // A coin is spent only after a usable response and only on the coin path; the
                    // reward-ad path asks with deductCoins false.
                    if (state.deductCoins) {
                        CoinManager.spendCoins(1)
                    }

                    /* ================= CALCULATE WORDS & CHARS ================= */

                    val wordCount = AppUtils.countWords(rawResponse)
                    // The counts are computed once and shared by AppState, which the preview
                    // reads, and by the history row.
                    val charCount = AppUtils.countNonWhitespaceChars(rawResponse)

                    /* ================= SAVE DATA ================= */

                    AppState.outputText = rawResponse
                    AppState.wordCount = wordCount
                    AppState.charCount = charCount

                    // Save original input text as well
                    AppState.inputText =
                        binding.etInput.text.toString().trim()

                    // Save history with inputText + counts
                    lifecycleScope.launch {

                        // The history row uses the trimmed input as its title and the fixed type
                        // label "Text Summarize".
                        DatabaseBuilder.getInstance(this@SummarizeTextActivity)
                            .historyDao()
                            .insert(
                                HistoryModel(
                                    title = binding.etInput.text.toString().trim(),
                                    words = wordCount,
                                    charCount = charCount,
                                    text = rawResponse,
                                    timeStamp = System.currentTimeMillis(),
                                    type = "Text Summarize"
                                )
                            )
                    }

                    /* ================= NAVIGATE ================= */

                    val previewIntent =
                        android.content.Intent(
                            this@SummarizeTextActivity,
                            PreviewActivity::class.java
                        )

                    // rewardEarned is set only after the user earns a rewarded ad, so the preview
                    // is told not to show ads on top of it.
                    if (viewModel.rewardEarned) {
                        previewIntent.putExtra("SHOW_ADS", false)
                    }

                    startActivity(previewIntent)
                    // Finishing here means back from the preview does not return to this screen.
                    finish()
                }

                is ChatViewModel.UiState.Error -> {
                    showInputForm()
                    showToast(state.message, true)
                }
            }
        }
    }

    /* ================= CLICKS ================= */

    private fun setupClickListeners() = with(binding) {

        // The coin purchase screen opens only when a network is available; otherwise a simple
        // dialog is shown instead.
        toolbar.firstLayout.setOnClickListener {
            if (!AppUtils.isNetworkAvailable(this@SummarizeTextActivity)) {
                showSimpleDialog(this@SummarizeTextActivity)
                return@setOnClickListener
            }
            startActivity(android.content.Intent(this@SummarizeTextActivity, CoinPurchaseActivity::class.java))
        }
        toolbar.firstImage.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        summarizeButton.setOnClickListener {
            onSummarizeClicked()
        }

        uploadButton.setOnClickListener {
            // The MIME types limit the system picker to plain-text and PDF documents.
            filePickerLauncher.launch(
                arrayOf("text/plain", "application/pdf")
            )
        }
    }

    /* ================= UPLOAD ================= */

    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            setNeedsRefresh(false)
            // A null uri means the user closed the picker without choosing a file.
            uri ?: return@registerForActivityResult
            lifecycleScope.launch {
                showLoading()
                // Any extraction failure becomes an empty string, which falls through to the
                // unable-to-read toast below.
                val text = try {
                    FileTextExtractor.extractText(this@SummarizeTextActivity, uri)
                } catch (e: Exception) {
                    ""
                }
                // Extraction suspends, so the screen may be gone by now; in that case the views
                // are left untouched.
                if (!isActive || isFinishing || isDestroyed) return@launch
                hideLoading()
                if (text.isNotBlank()) binding.etInput.setText(text)
                else showToast(getString(R.string.unable_to_read_text_file), true)
            }
        }

    /* ================= SUMMARIZE ================= */

    private fun onSummarizeClicked() {

        // Used here only for the checks; requestSummary reads the field again when it builds the
        // prompt.
        val input = binding.etInput.text?.trim().toString()

        if (input.isEmpty()) {
            showToast(getString(R.string.please_enter_text), true)
            return
        }

        // Counts characters after trimming, so 19 characters fails and 20 passes.
        if (input.length < 20) {
            showToast(getString(R.string.text_too_short), true)
            return
        }

        if (!AppUtils.isNetworkAvailable(this@SummarizeTextActivity)) {
            showSimpleDialog(this@SummarizeTextActivity)
            return
        }

        checkRemoveAdsAndProceed()
    }

    // ================= FLOW =================

    private fun checkRemoveAdsAndProceed() {
        // With the purchased remove-ads flag set, no reward ad is offered and the request always
        // costs coins.
        val removeAds = AppPref.getInstance()
            .getSharedPreferences()
            .getBoolean("REMOVE_ADS_KEY", false)

        if (removeAds) {
            checkCreditsAndSummarize()
            return
        }

        val adsConfig = RemoteConfigManager.adsConfig
        // A config that has not loaded yet (null) is treated as reward ads off, so the user goes
        // straight to the coin path.
        if (adsConfig != null && adsConfig.showRewardVideoAd) {
            showRewardAd()
        } else {
            checkCreditsAndSummarize()
        }
    }

    private fun showRewardAd() {

        // Offers two paths. Watching a reward ad asks without a charge, and its reward callback
        // sets the view-model flag before it requests. Using coins goes through the coin check.
        showAdOrCoinsDialog(
                onShowAdClick = {
                    AdManager.loadAndShowRewardedAd(
                        activity = this@SummarizeTextActivity,
                        hideLoading = {
                            dismissDialogAndResetState()
                        },
                        onUserEarnedReward = {
                            viewModel.rewardEarned = true
                            dismissDialogAndResetState()
                            requestSummary(false)
                        },
                        showLoading = {
                            onRewardAdLoadStarted()
                        }
                    )
                },
                onUseCoinsClick = {
                    checkCreditsAndSummarize()
                }
            )
    }

    private fun checkCreditsAndSummarize() {
        // With no coins, nothing is requested and the user is sent to the purchase screen.
        if (CoinManager.hasCoins()) {
            requestSummary(true)
        } else {
            startActivity(android.content.Intent(this@SummarizeTextActivity, CoinPurchaseActivity::class.java))
        }
    }

    private fun requestSummary(shouldDeductCoins: Boolean) {
        // The keys are read before the hasKeys check; after a successful refetch the recursive
        // call reads them again.
        val apiKey = RemoteConfigManager.adsConfig?.apiKey

        val normalKey = RemoteConfigManager.adsConfig?.normalKey

        // A config not loaded yet, or empty keys, are refetched before retrying
        if (!RemoteConfigManager.hasKeys()) {
            // Retries with the same deduct flag once the refetch brings both keys.
            RemoteConfigManager.fetchRemoteConfig { isSuccess ->
                if (isSuccess && RemoteConfigManager.hasKeys()) {
                    // Retries only when the refetch reports success and both keys are present, so
                    // a failing fetch shows a toast instead of looping.
                    requestSummary(shouldDeductCoins)
                } else {
                    showToast(getString(R.string.currently_server_not_responding), true)
                }
            }

            return
        } else {
            // The encrypted API key is decrypted with normalKey as the AES-GCM key.
            val finalKey = AppUtils.decryptAesGcm(
                encryptedData = apiKey.toString(),
                key = normalKey.toString()
            )

            // Shadows the outer apiKey with the full Authorization header value.
            val apiKey = "Bearer $finalKey"
            val prompt = PromptBuilder.buildSummaryPrompt(
                binding.etInput.text?.trim().toString()
            )


            // A single user message carries the whole prompt.
            val request = ChatRequestModel(
                model = "openai/gpt-oss-20b",
                messages = listOf(AiBodyMessage(role = "user", content = prompt))
            )

            viewModel.requestCompletion(
                authToken = apiKey,
                request = request,
                deductCoins = shouldDeductCoins
            )
        }
    }

    // ================= UI STATES =================

    private fun showRequestLoading() = with(binding) {
        // Used for the network request and shows idleLayout. The summarize button becomes
        // INVISIBLE, so it keeps its layout space, while upload is GONE.
        idleLayout.visibility = View.VISIBLE
        etInput.visibility = View.GONE
        summarizeButton.visibility = View.INVISIBLE
        uploadButton.visibility = View.GONE

    }

    /**
     * Reverses showRequestLoading and is called for both Success and Error before anything else.
     */
    private fun showInputForm() = with(binding) {
        idleLayout.visibility = View.GONE
        etInput.visibility = View.VISIBLE
        summarizeButton.visibility = View.VISIBLE
        uploadButton.visibility = View.VISIBLE

    }

    private fun showLoading() = with(binding) {

        // Used only while a picked file is being read; it shows loadingLayout rather than
        // idleLayout.
        loadingLayout.visibility = View.VISIBLE
        etInput.visibility = View.GONE
        summarizeButton.visibility = View.INVISIBLE
        uploadButton.visibility = View.GONE

    }

    private fun hideLoading() = with(binding) {
        loadingLayout.visibility = View.GONE
        etInput.visibility = View.VISIBLE
        summarizeButton.visibility = View.VISIBLE
        uploadButton.visibility = View.VISIBLE

    }

    // ================= ADS CALLBACKS =================

    private fun onRewardAdLoadStarted() {

        // Called by the ad manager when a rewarded ad starts loading.
        showLoadingDialog()
    }

    private fun showLoadingDialog() {
        // The flag is set in the view model first, so setupSummarizeLabel can show the dialog
        // again if the activity is recreated while the ad loads.
        viewModel.isLoadingDialogShown = true
        progressDialog?.dismiss()

        progressDialog = createEmptyDialog(this@SummarizeTextActivity)
    }

    private fun dismissDialogAndResetState() {
        progressDialog?.dismiss()
        // Clearing the flag keeps a recreated screen from showing the dialog again after the ad
        // flow has ended.
        viewModel.isLoadingDialogShown = false
    }

    private fun AppCompatTextView.applyGradientText() {
        // Deferred with post until after layout, so the text is measured with its final paint and
        // content.
        post {
            val width = paint.measureText(text.toString())

            // The gradient runs from the origin to the measured text width and one text-size down,
            // and CLAMP extends the end colors beyond that box.
            paint.shader = LinearGradient(
                0f, 0f,
                width, textSize,
                intArrayOf(
                    Color.parseColor("#3FC5FF"),
                    Color.parseColor("#57FFBC")
                ),
                null,
                Shader.TileMode.CLAMP
            )
            // Redraws the view so the new shader is used.
            invalidate()
        }
    }

}
