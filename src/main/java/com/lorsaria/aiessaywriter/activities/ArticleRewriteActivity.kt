/*
 * Lets the user type text or load it from a plain-text or PDF file, choose a level, tone and
 * length, and send a rewrite request through ChatViewModel. The ViewModel's LiveData state drives
 * a spinning loading view; a non-blank reply is cleaned, counted, copied into AppState and the
 * history database, then opened in PreviewActivity while this screen finishes. A request is paid
 * for either with one coin, spent only once a usable result arrives, or by watching a rewarded ad
 * when ads are enabled and not removed. The three choices survive recreation through the
 * saved-instance bundle, while the reward flags live in the ViewModel. If the remote config has no
 * keys, it is fetched once and the request is retried.
 */
package com.lorsaria.aiessaywriter.activities

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ads.AdManager
import ads.AppUtils
import ads.createEmptyDialog
import ads.showAdOrCoinsDialog
import ads.showOptionsPopup
import ads.showSimpleDialog
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import app.chat.ChatViewModel
import app.chat.ChatViewModel.UiState
import app.core.AppState
import app.core.CoinManager
import app.core.FileTextExtractor
import app.core.PromptBuilder
import app.core.RemoteConfigManager
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.lorsaria.aiessaywriter.datalayers.model.AiBodyMessage
import com.lorsaria.aiessaywriter.datalayers.model.ChatRequestModel
import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel
import com.lorsaria.aiessaywriter.datalayers.model.RewriteParamsModel
import app.binding.ContentBinding
import com.lorsaria.aiessaywriter.R
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
class ArticleRewriteActivity : BillingActivity<ContentBinding>(
    bindingFactory = ContentBinding::inflate,
), AdsCallback {

    /**
     * Scoped to this activity through ViewModelProvider, so its state and flags outlive
     * configuration changes; lazy delays creation until first use.
     */
    private val viewModel: ChatViewModel by lazy {
        ViewModelProvider(this)[ChatViewModel::class.java]
    }

    /**
     * These strings are sent as-is in RewriteParamsModel and must match the option lists and tab
     * labels below, since length selection is matched by string equality.
     */
    private var rewriteLevel = "Beginner"
    private var rewriteLength = "Shorter"
    private var rewriteTone = "Neutral"
    private var rewardDialog: Dialog? = null
    /**
     * Holds the running spinner so hideLoadingState can cancel it; each showLoadingState call
     * replaces it.
     */
    private var rotationAnimator : ObjectAnimator? = null

    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * activity result API requires.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->

        BillingActivity.setNeedsRefresh(false)

        // OpenDocument returns null when the user leaves the picker without choosing a file.
        if (uri == null) return@registerForActivityResult

        lifecycleScope.launch {

            showFileLoadingState()

            // Any extraction failure becomes an empty string, so it reaches the same toast as a
            // file with no readable text.
            val extractedText = try {
                FileTextExtractor.extractText(this@ArticleRewriteActivity, uri)
            } catch (e: Exception) {
                ""
            }

            // Scope cancelled, activity destroyed or finishing → stop
            if (!isActive || isFinishing || isDestroyed) return@launch

            // Show content again
            showContentState()

            // Handle result
            if (extractedText.isNotBlank()) {
                // Replaces whatever was already typed rather than appending to it.
                binding.nameInput.setText(extractedText)
            } else {
                showToast(
                    getString(R.string.unable_to_read_text_file),
                    show = true,
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on a first launch, in which case the defaults declared above stay.
        savedInstanceState?.let {
            rewriteLevel  = it.getString("rewriteLevel",  "Beginner")
            rewriteLength = it.getString("rewriteLength", "Shorter")
            rewriteTone   = it.getString("rewriteTone",   "Neutral")
        }
        // Runs after restoring, so setupInitialState shows the restored level, tone and length.
        setupViews()
    }

    override fun onResume() {
        super.onResume()

        // Set again on every resume so the toolbar counter follows coin changes while this screen
        // is visible.
        CoinManager.setOnCoinsChangedListener { count -> updateCounter(count) }
    }

    override fun onPause() {
        super.onPause()
        // The coin manager outlives this screen, so its listener is dropped; onResume sets it again.
        CoinManager.setOnCoinsChangedListener {}
    }

    override fun onDestroy() {
        // A dialog still showing would leak this screen's window; recreation shows it again.
        rewardDialog?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("rewriteLevel",  rewriteLevel)
        outState.putString("rewriteLength", rewriteLength)
        outState.putString("rewriteTone",   rewriteTone)
    }

    private fun setupViews() {

        setupInsets(binding.toolbarBinding.toolbar,binding.bottomLayout)
        AdManager.loadBanner(this, binding.included.bannerContainer)
        AdManager.loadInterstitialAd(this)
        setupHeader()
        setupInitialState()
        setupClickListeners()
        // LiveData hands its latest value to a newly active observer, so after recreation the
        // current state, such as Loading, is applied again.
        observeViewModel()
    }

    private fun setupHeader() {
        binding.toolbarBinding.titleText.text = getString(R.string.article_rewrite)
        binding.toolbarBinding.secondLayout.visibility = View.VISIBLE
        binding.toolbarBinding.firstLayout.visibility = View.VISIBLE
    }

    private fun setupInitialState() {
        // Posting delays the shader until after the current layout pass.
        applyGradientWhenLaidOut(binding.labelOne)
        setupLengthTabs()
        binding.labelTwo.text = rewriteLevel
        binding.labelSix.text = rewriteTone
        // isLoadingDialogShown lives in the ViewModel and survives recreation, so a reward dialog that
        // was open before a configuration change is shown again.
        if (viewModel.isLoadingDialogShown) {
            showRewardDialog()
        } else {
            rewardDialog?.dismiss()
        }
    }

    private fun showLoadingState() {
        // INVISIBLE keeps the button's space in the layout, while the scroll view is removed
        // entirely.
        binding.secondLayout.visibility = View.INVISIBLE
        binding.scrollView.visibility = View.GONE
        binding.firstLayout.visibility = View.VISIBLE
        // One full turn every 5000 ms, repeated forever at a constant 72 degrees per second
        // because of the linear interpolator.
        rotationAnimator = ObjectAnimator.ofFloat(binding.secondImage, View.ROTATION, 0f, 360f).apply {
            duration     = 5_000L
            repeatCount  = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun hideLoadingState() {
        rotationAnimator?.cancel()
        // Cancelling leaves the image at whatever angle it reached, so it is reset upright.
        binding.secondImage.rotation = 0f
        binding.firstLayout.visibility = View.GONE
        binding.secondLayout.visibility = View.VISIBLE
        binding.scrollView.visibility = View.VISIBLE
    }

    /**
     * Ends the file-loading view: buttonLayout, shown by showFileLoadingState, is hidden again.
     */
    private fun showContentState() {
        binding.buttonLayout.visibility = View.GONE
        binding.secondLayout.visibility = View.VISIBLE
        binding.scrollView.visibility = View.VISIBLE
    }

    private fun showFileLoadingState() {
        // Hide the main layout
        binding.secondLayout.visibility = View.INVISIBLE

        // Hide the content scroll view
        binding.scrollView.visibility = View.GONE

        binding.buttonLayout.visibility = View.VISIBLE
    }

    private fun observeViewModel() {

        viewModel.state.observe(this) { state ->
            when (state) {
                is UiState.Idle -> Unit

                is UiState.Loading -> showLoadingState()

                is UiState.Success -> {
                    hideLoadingState()
                    // Only the first choice is used; every asterisk and hash is stripped, so "##
                    // Title **bold**" becomes " Title bold" and then "Title bold" after trimming.
                    val text=state.data.choices.firstOrNull()?.message?.content
                        ?.replace(Regex("[*#]"), "")
                        ?.trim()
                    // A blank result returns before any coin is spent and before navigation,
                    // leaving this screen open.
                    if (text.isNullOrBlank()) {
                        showToast(getString(R.string.msg_empty_result), show = true)
                        return@observe
                    }
                    // deductCoins travels with the state from requestCompletion, so only coin-paid
                    // requests cost one coin.
                    if (state.deductCoins) {
                        CoinManager.spendCoins(1)
                    }
                    val wordCount = AppUtils.countWords(text)
                    val charCount = AppUtils.countNonWhitespaceChars(text)
                    // Set before startActivity so the values are already in place when the next
                    // screen is created.
                    AppState.outputText   = text
                    AppState.wordCount   = wordCount
                    AppState.charCount  = charCount
                    AppState.inputText    = binding.nameInput.text?.trim().toString()
                    lifecycleScope.launch {
                        // The trimmed input text serves as the history title.
                        DatabaseBuilder.getInstance(this@ArticleRewriteActivity)
                            .historyDao()
                            .insert(
                                HistoryModel(
                                    title  = binding.nameInput.text?.trim().toString(),
                                    charCount  = charCount,
                                    words  = wordCount,
                                    text = text,
                                    timeStamp  = System.currentTimeMillis(),
                                    type= "AI Article Writer",
                                )
                            )
                    }
                    startActivity(Intent(this, PreviewActivity::class.java).apply {
                        // rewardEarned is set when the rewarded ad pays out, and in that case the
                        // preview screen is told not to show ads.
                        if (viewModel.rewardEarned) putExtra("SHOW_ADS", false)
                    })
                    // Finishing removes this screen, so going back from the preview does not
                    // return here.
                    finish()
                }

                is UiState.Error -> {
                    hideLoadingState()
                    // The loading view is hidden first so the user can edit and try again.
                    showToast(state.message, show = true)
                }
            }
        }
    }

    private fun setupClickListeners() = binding.run {
        toolbarBinding.firstImage.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        toolbarBinding.firstLayout.setOnClickListener {
            // The purchase screen opens only with a network connection; otherwise a dialog is
            // shown instead.
            if (AppUtils.isNetworkAvailable(this@ArticleRewriteActivity)) {
                startActivity(Intent(this@ArticleRewriteActivity, CoinPurchaseActivity::class.java))
            } else {
                showSimpleDialog()
            }
        }
        labelTwo.setOnClickListener {
            val levels = arrayListOf("Beginner", "Intermediate", "Advanced", "Expert")
            // The popup is anchored to the tapped label; a choice updates both the stored value
            // and the label text.
            showOptionsPopup(it, levels, binding.included.bannerContainer) { selected ->
                rewriteLevel = selected
                binding.labelTwo.text = selected
            }
        }

        labelSix.setOnClickListener {
            val tones = arrayListOf("Friendly", "Academic", "Casual", "Neutral", "Persuasive", "Professional")
            showOptionsPopup(it, tones, binding.included.bannerContainer) { selected ->
                rewriteTone = selected
                binding.labelSix.text = selected
            }
        }
        secondLayout.setOnClickListener {
            // Trimming makes whitespace-only input count as empty.
            if (binding.nameInput.text?.trim().toString().isEmpty()) {
                showToast(getString(R.string.please_enter_text), show = true)
                return@setOnClickListener
            }
            if (!AppUtils.isNetworkAvailable(this@ArticleRewriteActivity)) {
                showSimpleDialog()
                return@setOnClickListener
            }
            // Checks run in order: text present, network available, then the choice of payment.
            checkAdsAndRewrite()
        }

        fourthLayout.setOnClickListener {
            // OpenDocument takes MIME types, so the picker offers only plain text and PDF files.
            filePickerLauncher.launch(
                arrayOf(
                    "text/plain",        // .txt
                    "application/pdf"    // .pdf
                )
            )
        }
    }

    private fun setupLengthTabs() {
        val tabs = mapOf(
            binding.labelFive to "Shorter",
            binding.labelFour to "Medium",
            binding.labelThree to "Longer"
        )
        // Every tab's listener captures the same map, so a tap re-evaluates all three tabs.
        tabs.forEach { (view, length) ->
            view.setOnClickListener { updateLengthSelection(tabs, length) }
        }
        // Applies the default or restored length when the screen is built.
        updateLengthSelection(tabs, rewriteLength)
    }

    private fun updateLengthSelection(
        tabs        : Map<AppCompatTextView, String>,
        selectedLen : String
    ) {
        // Marks only the tab whose label equals selectedLen, e.g. "Medium" selects labelFour and
        // clears the others; an unmatched value leaves none selected.
        tabs.forEach { (view, length) -> view.isSelected = length == selectedLen }
        rewriteLength = selectedLen
    }

    /**
     * This activity serves as its own AdsCallback, and its completion hook does nothing here.
     */
    override fun getOnComplete() = this

    override fun onComplete() = Unit

    /**
     * Always returns true, after cancelling any pending request and showing the interstitial.
     */
    override fun shouldFinishOnBack(): Boolean {
        viewModel.cancelRequest()
        AdManager.showInterstitialAd(this)
        return true
    }

    private fun checkAdsAndRewrite() {
        // Read straight from shared preferences, defaulting to false when the key was never
        // written.
        val isAdFree = AppPref.instance.sharedPreferences
            .getBoolean("REMOVE_ADS_KEY", false)
        // A missing ads config counts as no rewarded ad, so the user goes straight to the coin
        // path.
        val shouldShowAd = !isAdFree &&
                RemoteConfigManager.getAdsConfig()?.showRewardVideoAd == true

        if (shouldShowAd) {
            showAdOrCoinsDialog(
                onShowAdClick   = { showRewardAdFlow() },
                onUseCoinsClick = { startRewriteOrPurchase() }
            )
        } else {
            startRewriteOrPurchase()
        }
    }

    private fun showRewardAdFlow() {
        // The loading callback opens the reward dialog, the hide callback closes it, and earning
        // the reward starts a free request.
        AdManager.loadAndShowRewardedAd(
            activity = this,
            showLoading = { onRewardAdLoadStarted() },
            hideLoading = { hideRewardDialog() },
            onUserEarnedReward = { onRewardAdCompleted() },
        )
    }

    /**
     * With no coins, the purchase screen opens and no request is made.
     */
    private fun startRewriteOrPurchase() {
        // The coin path passes deductCoins = true, while the rewarded-ad path passes false.
        if (CoinManager.hasCoins()) requestRewrite(deductCoins = true)
        else startActivity(Intent(this, CoinPurchaseActivity::class.java))
    }

    private fun onRewardAdLoadStarted() {
        showRewardDialog()
    }

    private fun onRewardAdCompleted() {
        // Set before the request so the Success handler sees it when building the preview intent.
        viewModel.rewardEarned = true
        hideRewardDialog()
        requestRewrite(deductCoins = false)
    }

    private fun showRewardDialog() {
        // The flag is set first so a recreation during loading shows the dialog again; any earlier
        // dialog is dismissed so two never stack.
        viewModel.isLoadingDialogShown = true
        rewardDialog?.dismiss()
        rewardDialog = createEmptyDialog()
    }

    private fun hideRewardDialog() {
        rewardDialog?.dismiss()
        // Cleared so setupInitialState does not reopen the dialog after a configuration change.
        viewModel.isLoadingDialogShown = false
    }

    private fun requestRewrite(deductCoins: Boolean) {
        // If the config is not loaded or the keys are empty → fetch the remote config & retry
        if (!RemoteConfigManager.hasKeys()) {
            // At most one fetch per tap: onConfigFetched checks hasKeys again before calling back
            // here, so a fetch that yields no keys ends in a toast, not a loop.
            RemoteConfigManager.fetchRemoteConfig { success ->
                onConfigFetched(deductCoins, success)
            }
            return
        }

        // The authorization value is "Bearer " followed by the key decrypted from the two remote
        // config fields.
        val apiKey = "Bearer " + AppUtils.decryptAesGcm(
            RemoteConfigManager.getAdsConfig()?.apiKey.toString(),
            RemoteConfigManager.getAdsConfig()?.normalKey.toString()
        )
        // Built from the trimmed input and the three current choices at the moment of the request.
        val prompt = PromptBuilder.buildRewritePrompt(
            text   = binding.nameInput.text?.trim().toString(),
            params = RewriteParamsModel(rewriteLevel, rewriteTone, rewriteLength)
        )
        // The request carries a single user message holding the whole prompt.
        val request = ChatRequestModel(
            "openai/gpt-oss-20b",
            listOf(AiBodyMessage("user", prompt))
        )

        // deductCoins is passed through so it comes back on the Success state.
        viewModel.requestCompletion(apiKey, request, deductCoins = deductCoins)
    }

    private fun onConfigFetched(deductCoins: Boolean, success: Boolean) {
        if (success && RemoteConfigManager.hasKeys()) requestRewrite(deductCoins)
        else showToast(getString(R.string.currently_server_not_responding), show = true)
    }

    private fun updateCounter(count: Int) {
        binding.toolbarBinding.subtitleText.text = count.toString()
    }


    private fun applyGradientWhenLaidOut(view: AppCompatTextView) {
        view.post { applyGradientToText(view) }
    }

    private fun applyGradientToText(view: AppCompatTextView) {
        // The gradient runs diagonally from the origin to the text width and text size, so 200 px
        // of text at 40 px size spans (0,0) to (200,40); CLAMP repeats the end colors beyond that.
        val textWidth = view.paint.measureText(view.text.toString())
        view.paint.shader = LinearGradient(
            0f, 0f,
            textWidth, view.textSize,
            intArrayOf(
                Color.parseColor("#3FC5FF"),
                Color.parseColor("#57FFBC")
            ),
            null,
            Shader.TileMode.CLAMP
        )
        // Forces a redraw, since setting the paint's shader alone does not repaint the view.
        view.invalidate()
    }

}
