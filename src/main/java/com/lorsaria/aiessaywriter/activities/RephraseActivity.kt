/*
 * Rephrases text in a chosen mode and tone, with the text either typed or taken from a plain-text
 * or PDF file the user picks. A click on the rephrase button checks for empty input and for a
 * network, then decides between a rewarded ad and coins, then builds a prompt and sends it through
 * ChatViewModel. ChatViewModel's state observer switches between the loading and content views. On
 * a non-blank result it spends a coin if the request was made on the coin path, fills AppState,
 * saves a history row and opens PreviewActivity. The mode and tone survive recreation through the
 * saved-state bundle, and the ad-dialog and reward flags are kept on the ViewModel.
 */
package com.lorsaria.aiessaywriter.activities

import ads.AdManager
import ads.AppUtils
import ads.createEmptyDialog
import ads.showAdOrCoinsDialog
import ads.showOptionsPopup
import ads.showSimpleDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import app.chat.ChatViewModel
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.databinding.ActivityRephraseBinding
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.lorsaria.aiessaywriter.datalayers.model.AiBodyMessage
import com.lorsaria.aiessaywriter.datalayers.model.ChatRequestModel
import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel
import app.core.AppState
import app.core.CoinManager
import app.core.FileTextExtractor
import app.core.PromptBuilder
import app.core.RemoteConfigManager
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/*──────────────────────────────────────────────*
 *                 ACTIVITY
 *──────────────────────────────────────────────*/
class RephraseActivity : BillingActivity<ActivityRephraseBinding>(ActivityRephraseBinding::inflate), AdsCallback {

    /* ---------- Lazy ViewModel ---------- */
    private val viewModel by lazy { ViewModelProvider(this)[ChatViewModel::class.java] }

    /* ---------- UI state ---------- */
    private var loadingDialog: Dialog? = null
    /**
     * The selected mode label, passed unchanged to PromptBuilder; the exact value "Switch tone"
     * also shows the tone row.
     */
    private var mapping = "Paraphrase"
    /**
     * The tone label sent with every request, whatever the mode; selectTone keeps it in step with
     * the selected tone view.
     */
    private var toneMapping = "Straightforward"

    /* ---------- File picker ---------- */
    private val filePicker =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            setNeedsRefresh(false)
            // A null uri, as when the picker is cancelled, does nothing.
            uri?.let {
                lifecycleScope.launch {
                    showLoadingOnUi()
                    // Any read failure becomes an empty string, so it reaches the same toast as a
                    // file with no text.
                    val extracted = try {
                        FileTextExtractor.extractText(this@RephraseActivity, it)
                    } catch (e: Exception) {
                        "" // Empty text when the file can't be read
                    }
                    // Stops here if the scope was cancelled during extraction, so the views of a
                    // destroyed screen are not touched.
                    if (!isActive) return@launch
                    showContentOnUi()
                    // Whitespace-only text counts as blank; the text field is replaced only when
                    // real text was extracted.
                    if (extracted.isNotBlank()) {
                        binding.etText.setText(extracted)
                    } else {
                        showToast(getString(R.string.unable_to_read_text_file), true)
                    }
                }
            }
        }

    /**
     * The activity acts as its own ads callback, and its onComplete does nothing.
     */
    override fun getOnComplete(): AdsCallback = this
    /**
     * This has side effects: every call cancels the running request and shows an
     * interstitial before allowing the activity to finish.
     */
    override fun shouldFinishOnBack(): Boolean {
            viewModel.cancelRequest()
            AdManager.showInterstitialAd(this)
            return true
        }

    override fun onComplete() {}

    /*──────────────────────────────────────────*
     *           LIFECYCLE
     *──────────────────────────────────────────*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before initViews so that bindUi and setupToneOptions read the saved mode and
        // tone rather than the defaults.
        savedInstanceState?.let(::restoreState)
        initViews()
    }
    override fun onResume() {
        super.onResume()
        // Shows the live coin count in the toolbar subtitle while the screen is in front; onPause
        // swaps it for a no-op.
        CoinManager.setOnCoinsChangedListener { coins ->
            binding.toolbar.subtitleText.setText(coins.toString())
        }
    }

    override fun onPause() {
        super.onPause()
        // The coin manager outlives this screen, so its listener is dropped; onResume sets it again.
        CoinManager.setOnCoinsChangedListener {}
    }

    override fun onDestroy() {
        // A dialog still showing would leak this screen's window; recreation shows it again.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys and the defaults in restoreState must stay in step.
        outState.putString("mapping", mapping)
        outState.putString("toneMapping", toneMapping)
    }

    /*──────────────────────────────────────────*
     *           INIT & BINDING
     *──────────────────────────────────────────*/
    private fun restoreState(state: Bundle) {
        mapping = state.getString("mapping", "Paraphrase")
        toneMapping = state.getString("toneMapping", "Straightforward")
    }

    private fun initViews() {
        setupInsets(binding.toolbar.toolbar, binding.mainLayout)
        AdManager.loadBanner(this, binding.adLayout.bannerContainer)
        AdManager.loadInterstitialAd(this)
        setupToolbar()
        // bindUi can reopen the ad loading dialog, so it relies on the ViewModel flag already
        // being set.
        bindUi()
        setupClickListeners()
        observeRephraseResult()
    }

    private fun setupClickListeners() {
        binding.toolbar.firstLayout.setOnClickListener(::onUpgradeClicked)
        binding.toolbar.firstImage.setOnClickListener(::onBackClicked)
        binding.tvMode.setOnClickListener(::showModeMenu)
        binding.btnRephrase.setOnClickListener(::onRephraseClicked)
        binding.btnUpload.setOnClickListener(::onUploadClicked)
    }

    /**
     * Goes through the back dispatcher, so the toolbar back icon follows the same back handling as
     * the system back.
     */
    private fun onBackClicked(view: View) = onBackPressedDispatcher.onBackPressed()

    private fun showModeMenu(view: View) {
        // Each label is both shown and sent as the mode, and "Switch tone" is matched by exact
        // string in two places.
        val items = arrayListOf("Paraphrase", "Informal to formal", "Active to passive", "Passive to active", "Sentence split", "Expand", "Switch tone")
        showOptionsPopup(this, view, items, binding.adLayout.bannerContainer) { selected ->
            binding.llTones.setVisibility(if (selected == "Switch tone") View.VISIBLE else View.GONE)
            mapping = selected
            binding.tvMode.setText(selected)
        }
    }

    private fun onRephraseClicked(view: View) {
        // Input made only of whitespace counts as empty.
        if (binding.etText.text?.trim().toString().isEmpty()) {
            showToast(getString(R.string.please_enter_text), true)
            return
        }
        // Offline, only the dialog is shown and neither ads nor coins are touched.
        if (!AppUtils.isNetworkAvailable(this)) showSimpleDialog(this) else startRewriteIfAllowed()
    }

    private fun onUploadClicked(view: View) {
        // The MIME list limits the picker to plain text and PDF, the two types the extractor is
        // given here.
        filePicker.launch(
            arrayOf(
                "text/plain",
                "application/pdf",
            )
        )
    }

    private fun onUpgradeClicked(view: View) {
        if (AppUtils.isNetworkAvailable(this))
            startActivity(Intent(this, CoinPurchaseActivity::class.java))
        else
            showSimpleDialog(this)
    }

    /*──────────────────────────────────────────*
     *              MAIN BUSINESS LOGIC
     *──────────────────────────────────────────*/
    private fun setupToolbar() {
        binding.toolbar.titleText.setText(getString(R.string.loading_remote_config))
        binding.toolbar.secondLayout.visibility = View.VISIBLE
        binding.toolbar.firstLayout.visibility = View.VISIBLE
    }

    private fun bindUi() {
        // Derived from the restored mode, so the tone row stays visible after rotation in "Switch
        // tone" mode.
        binding.llTones.setVisibility(if (mapping == "Switch tone") View.VISIBLE else View.GONE)
        applyGradientText(binding.tvRephrase)
        setupToneOptions()
        binding.tvMode.isSelected = true
        binding.tvMode.setText(mapping)

        // Show the ad dialog again if it was open before the activity was recreated
        if (viewModel.isLoadingDialogShown) {
            showLoadingDialog()
        } else {
            loadingDialog?.dismiss()
        }
    }

    private fun setupToneOptions() {
        val toneMap = mapOf(binding.tvStraightforward to "Straightforward", binding.tvConfident to "Confident", binding.tvEmpathetic to "Empathetic", binding.tvFriendly to "Friendly")
        // Every tone listener shares the same map, so one click updates the selected state of all
        // four views.
        toneMap.forEach { (view, tone) -> view.setOnClickListener { selectTone(toneMap, tone) } }
        // Applies the initial selection from the restored or default tone.
        selectTone(toneMap, toneMapping)
    }

    private fun selectTone(toneMap: Map<AppCompatTextView, String>, tone: String) {
        // Exactly one view is selected when the tone matches a key; for example, "Confident"
        // selects only tvConfident.
        toneMap.forEach { (view, toneKey) -> view.isSelected = toneKey == tone }
        toneMapping = tone
    }

    private fun startRewriteIfAllowed() {
        // True unless the stored remove-ads flag is set; with the flag set, ads are skipped and
        // the coin check runs directly.
        val shouldShowAds =
            AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false).not()
        if (!shouldShowAds) {
            checkCreditsThenRephrase()
            return
        }

        // With no ads config loaded, the coin check is used instead of offering an ad.
        val remote = RemoteConfigManager.adsConfig ?: run {
            checkCreditsThenRephrase()
            return
        }

        if (!remote.showRewardVideoAd) {
            checkCreditsThenRephrase()
            return
        }
        // Reached only when ads are on and the config asks for rewarded videos.
        showRewardVideoOrCredits()
    }

    private fun showRewardVideoOrCredits() {
        // The rewarded-ad path sets rewardEarned and passes false to requestRephrase; the coin
        // path passes true.
        showAdOrCoinsDialog(
            onShowAdClick = {
                AdManager.loadAndShowRewardedAd(
                    activity = this,
                    showLoading = { onRewardAdLoadStarted() },
                    hideLoading = { hideProgress() },
                    onUserEarnedReward = {
                        viewModel.rewardEarned = true
                        hideProgress()
                        requestRephrase(deductCoins = false)
                    }
                )
            },
            onUseCoinsClick = { checkCreditsThenRephrase() }
        )
    }

    private fun checkCreditsThenRephrase() {
        // Without coins the user is sent to the purchase screen and no request is made.
        if (CoinManager.hasCoins()) {
            requestRephrase(deductCoins = true)
        } else {
            startActivity(Intent(this, CoinPurchaseActivity::class.java))
        }
    }

    /**
     * The dialog is dismissed by hideProgress, both when loading ends and when the reward is
     * earned.
     */
    private fun onRewardAdLoadStarted() { showLoadingDialog() }

    private fun requestRephrase(deductCoins: Boolean = true) {
        // A refetch happens when the config is not loaded or a key is an empty string.
        if (RemoteConfigManager.hasKeys()) {
            // The bearer token is the result of decryptAesGcm applied to the two values from the
            // ads config.
            val authToken = "Bearer ${AppUtils.decryptAesGcm(RemoteConfigManager.adsConfig?.apiKey.toString(), RemoteConfigManager.adsConfig?.normalKey.toString())}"
            val inputText = binding.etText.text?.trim().toString()
            // The prompt uses the trimmed input plus the current mode and tone, so later menu
            // changes do not affect a request already sent.
            val prompt = PromptBuilder.buildTransformPrompt(inputText, mapping, toneMapping)
            val request = ChatRequestModel("openai/gpt-oss-20b", listOf(AiBodyMessage("user", prompt)))
            // The deductCoins flag travels with the request and comes back in the Success state,
            // which is where the coin is spent.
            viewModel.requestCompletion(authToken, request, deductCoins)
        } else {
            // After a fetch that brought both keys, requestRephrase runs again with the same flag.
            RemoteConfigManager.fetchRemoteConfig { success -> onConfigFetched(deductCoins, success) }
        }
    }

    private fun onConfigFetched(deductCoins: Boolean, success: Boolean) {
        // A failed fetch, or keys still missing after it, ends in a toast, so each click fetches
        // the config at most once.
        if (success && RemoteConfigManager.hasKeys()) requestRephrase(deductCoins) else showToast(getString(R.string.currently_server_not_responding), true)
    }

    /*──────────────────────────────────────────*
     *            VIEW-MODEL OBSERVERS
     *──────────────────────────────────────────*/
    private fun observeRephraseResult() {
        viewModel.state.observe(this) { state ->
            when (state) {
                is ChatViewModel.UiState.Idle -> {}
                is ChatViewModel.UiState.Loading -> showLoadingOnUi()
                is ChatViewModel.UiState.Success -> {
                    showContentOnUi()
                    // Only the first choice is used, and every * and # is stripped; for example,
                    // "**Hi** #1" becomes "Hi 1".
                    val response = state.data.choices.firstOrNull()
                        ?.message
                        ?.content
                        ?.replace(Regex("[*#]"), "")
                        ?.trim()
                    
                    // An empty result leaves the user on this screen, and no coin is spent.
                    if (response.isNullOrBlank()) {
                        showToast(getString(R.string.msg_empty_result), true)
                        return@observe
                    }
                    
                    // A coin is spent only on the coin path and only after a usable result
                    // arrives.
                    if (state.deductCoins) {
                        CoinManager.spendCoins(1)
                    }
                    
                    // Prepare data for PreviewActivity
                    val words = AppUtils.countWords(response)
                    val chars = AppUtils.countNonWhitespaceChars(response)
                    AppState.outputText = response
                    AppState.wordCount = words
                    AppState.charCount = chars
                    // The input is stored trimmed, in the same way it was sent in the prompt.
                    AppState.inputText = binding.etText.text?.trim().toString()

                    // Save to history
                    lifecycleScope.launch {
                        // The history row takes its title from the trimmed input, its text from
                        // the cleaned response, and its type from "Rephrase".
                        val historyDao = DatabaseBuilder.getInstance(this@RephraseActivity).historyDao()
                        historyDao.insert(
                            HistoryModel(
                                title = binding.etText.text?.trim().toString(),
                                words = words,
                                charCount = chars,
                                text = response,
                                timeStamp = System.currentTimeMillis(),
                                type = "Rephrase"
                            )
                        )
                    }

                    val intent = Intent(this, PreviewActivity::class.java)
                    // A watched rewarded ad sets rewardEarned, and PreviewActivity is then told
                    // not to show ads.
                    if (viewModel.rewardEarned) {
                        intent.putExtra("SHOW_ADS", false)
                    }
                    startActivity(intent)
                    // The screen is finished so that back from the preview does not return to it.
                    finish()
                }
                is ChatViewModel.UiState.Error -> {
                    showContentOnUi()
                    // The error message from the ViewModel is shown as is, and the input stays in
                    // place for a retry.
                    showToast(state.message, true)
                }
            }
        }
    }

    /*──────────────────────────────────────────*
     *            UI HELPER METHODS
     *──────────────────────────────────────────*/
    private fun showContent() {
        binding.loadingView.visibility = View.GONE
        binding.etText.visibility = View.VISIBLE
        binding.btnRephrase.visibility = View.VISIBLE
        binding.btnUpload.visibility = View.VISIBLE
    }
    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.etText.visibility = View.GONE
        // The button is made INVISIBLE rather than GONE, so it keeps its space in the layout while
        // the other views collapse.
        binding.btnRephrase.visibility = View.INVISIBLE
        binding.btnUpload.visibility = View.GONE
    }
    private fun showLoadingDialog() {
        // The flag is set first so that bindUi shows the dialog again if the activity is recreated
        // while it is open.
        viewModel.isLoadingDialogShown = true
        // Any earlier dialog is dismissed so that two dialogs never stack.
        loadingDialog?.dismiss()
        loadingDialog = createEmptyDialog(this)
    }
    private fun showContentOnUi() = showContent()
    private fun showLoadingOnUi() = showLoading()
    private fun hideProgress() {
        loadingDialog?.dismiss()
        // Clearing the flag stops bindUi from showing the dialog again after recreation.
        viewModel.isLoadingDialogShown = false
    }
    private fun applyGradientText(view: AppCompatTextView) {
        // Posted to the view's queue, so the shader is applied after the current pass rather than
        // during setup.
        view.post { applyGradientShader(view) }
    }
    private fun applyGradientShader(view: AppCompatTextView) {
        // The gradient runs horizontally across the measured text width and vertically over
        // textSize; CLAMP extends the end colours past the text.
        val width = view.paint.measureText(view.text.toString())
        view.paint.shader = LinearGradient(0f, 0f, width, view.textSize, intArrayOf(Color.parseColor("#3FC5FF"), Color.parseColor("#57FFBC")), null, Shader.TileMode.CLAMP)
        view.invalidate()
    }
}
