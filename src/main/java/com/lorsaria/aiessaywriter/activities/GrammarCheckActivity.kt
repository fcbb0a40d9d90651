/*
 * Lets the user submit text for a grammar check and opens the result screen once edits come back.
 * Pressing the container checks the input and the network. runWithAdGate then picks a rewarded ad,
 * spending a coin, or the coin purchase screen. sendGrammarRequest builds a prompt and passes it
 * to ChatViewModel, whose state LiveData drives the screen: Loading hides the input, Success
 * parses the reply as JSON edits, saves them to AppState and history, and moves on. The
 * loading-dialog flag and rewardEarned live in the ViewModel, so they outlast recreation of this
 * activity.
 */
package com.lorsaria.aiessaywriter.activities

import ads.AdManager
import ads.AppUtils
import ads.createEmptyDialog
import ads.showAdOrCoinsDialog
import ads.showSimpleDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import app.chat.ChatViewModel
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.databinding.ActivityGrammarCheckBinding
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.lorsaria.aiessaywriter.datalayers.model.AiBodyMessage
import com.lorsaria.aiessaywriter.datalayers.model.ApiResponse
import com.lorsaria.aiessaywriter.datalayers.model.ChatRequestModel
import com.lorsaria.aiessaywriter.datalayers.model.GrammarCheckResponse
import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel
import com.google.gson.Gson
import app.core.AppState
import app.core.CoinManager
import app.core.PromptBuilder
import app.core.RemoteConfigManager

class GrammarCheckActivity : BillingActivity<ActivityGrammarCheckBinding>(ActivityGrammarCheckBinding::inflate),
    AdsCallback {
    /**
     * Only this activity holds it, and showLoadingDialog replaces it; the old one is dismissed
     * first so two never stack.
     */
    private var loadingDialog: Dialog? = null

    override fun getOnComplete(): AdsCallback? = this


    /**
     * Scoped to this activity through ViewModelProvider, so the same instance and its flags come
     * back after a configuration change. It is first created when setupTitle reads
     * isLoadingDialogShown.
     */
    private val viewModel: ChatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }

    override fun onResume() {
        super.onResume()
        // The listener is set here, so the footer counter only follows balance changes while the
        // screen is in front.
        CoinManager.setOnCoinsChangedListener { balance ->
            updateCounter(balance)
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

    private fun initViews() {
        setupInsets(binding.footer.toolbar, binding.footerLayout)
        AdManager.loadBanner(this, binding.header.bannerContainer)
        AdManager.loadInterstitialAd(this)
        setupHeader()
        setupTitle()
        setupClickListeners()
        // Observing comes last, so every view the state handler touches is already set up when
        // LiveData delivers a value.
        observeViewModel()
    }

    private fun setupTitle() {
        applyGradientText(binding.titleView)

        // isLoadingDialogShown lives in the ViewModel, so it survives recreation and the loading dialog
        // is reopened here if it was showing before.
        if (viewModel.isLoadingDialogShown) {
            showLoadingDialog()
        } else {
            loadingDialog?.dismiss()
        }
    }

    private fun setupHeader() {
        binding.footer.apply {
            titleText.text = getString(R.string.grammer_check)
            secondLayout.visibility = View.VISIBLE
            firstLayout.visibility = View.VISIBLE
        }
    }

    private fun setupClickListeners() {
        binding.footer.firstImage.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.footer.firstLayout.setOnClickListener {
            // The purchase screen opens only with a network; without one the simple dialog is
            // shown instead.
            if (AppUtils.isNetworkAvailable(this)) {
                startActivity(Intent(this, CoinPurchaseActivity::class.java))
            } else {
                showSimpleDialog(this)
            }
        }

        binding.container.setOnClickListener {
            // Trimming makes whitespace-only input count as empty; for example "   " becomes ""
            // and shows the empty-data alert.
            val userInput = binding.inputField.text.toString().trim()

            if (userInput.isEmpty()) {
                showAlertDialog(getString(R.string.grammer_data_empty_dialog_msg))
            } else {
                if (!AppUtils.isNetworkAvailable(this)) {
                    showSimpleDialog(this)
                    return@setOnClickListener
                }
                runWithAdGate()
            }
        }
    }

    override fun onComplete() {
    }


    private fun runWithAdGate() {
        // Remove-ads users go straight to the coin path. For others, a missing ads config reads as
        // false, which also leads to the coin path.
        val isRemoveAdsUser = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

        if (isRemoveAdsUser) {
            startCheckOrPurchase()
        } else {
            val showRewardVideoAd = RemoteConfigManager.getAdsConfig()?.showRewardVideoAd ?: false
            if (showRewardVideoAd) {
                showRewardVideo()
            } else {
                startCheckOrPurchase()
            }
        }
    }


    private fun observeViewModel() {
        viewModel.state.observe(this) { handleViewState(it) }
    }

    private fun handleViewState(state: ChatViewModel.UiState) {
        // Idle does nothing. Success and Error both bring back the input views before their dialog
        // or navigation, and Error closes the screen through finishCurrent.
        when (state) {
            is ChatViewModel.UiState.Idle -> Unit

            is ChatViewModel.UiState.Loading -> {
                showLoadingView()
            }

            is ChatViewModel.UiState.Success -> {
                showInputView()
                handleApiResponse(state.data, state.deductCoins)
            }

            is ChatViewModel.UiState.Error -> {
                showInputView()
                showAlertDialog(
                    state.message,
                    finishCurrent = true
                )
            }
        }
    }

    private fun showLoadingDialog() {
        // The flag is set before the dialog is created, so a recreation while it shows reopens it
        // in setupTitle.
        viewModel.isLoadingDialogShown = true
        loadingDialog?.dismiss()
        loadingDialog = createEmptyDialog(this)
    }

    private fun hideLoading() {
        // Only the dialog is closed here; the header and input views follow the ViewModel state
        // instead.
        loadingDialog?.dismiss()
        viewModel.isLoadingDialogShown = false
    }

    override fun shouldFinishOnBack(): Boolean {
        // Back cancels any request in flight and shows an interstitial; true is returned for every
        // back press.
        viewModel.cancelRequest()
        AdManager.showInterstitialAd(this)
        return true
    }

    private fun showInputView() {
        binding.headerLayout.visibility = View.GONE
        binding.inputField.visibility = View.VISIBLE
        binding.container.visibility = View.VISIBLE
    }

    private fun showLoadingView() {
        binding.headerLayout.visibility = View.VISIBLE
        binding.inputField.visibility = View.GONE
        binding.container.visibility = View.GONE
    }

    private fun handleApiResponse(response: ApiResponse, deductCoins: Boolean) {
        try {
            // Takes only the first choice's content, removes every * and #, and trims it. For
            // example, "**{...}**" becomes "{...}", ready for Gson.
            val rawResponse = response.choices.firstOrNull()
                ?.message?.content
                ?.replace(Regex("[*#]"), "")
                ?.trim()

            if (rawResponse.isNullOrEmpty()) {
                showAlertDialog(getString(R.string.generic_error_msg), finishCurrent = true)
                return
            }

            // Malformed JSON throws here and is caught below, so the user sees the generic error
            // and the screen finishes.
            val grammarData = Gson().fromJson(rawResponse, GrammarCheckResponse::class.java)

            // A reply with no edits still counts as a completed check, so a coin is spent when
            // deductCoins is true, even though no result screen opens.
            if (grammarData.edits.isEmpty()) {
                showAlertDialog(getString(R.string.grammer_no_sol_msg), finishCurrent = true)
                if (deductCoins) CoinManager.spendCoins(1)
                return
            }

            // One coin per successful check, and only on the coin path; the rewarded path passes
            // false.
            if (deductCoins) CoinManager.spendCoins(1)

            // Trimmed like the request's text, so the edit offsets point into this text.
            val input = binding.inputField.text.toString().trim()
            AppState.setInputText(input)
            AppState.setGrammarEdits(grammarData.edits)
            AppState.setOutputText(grammarData.correctSentence)

            // Each finished check adds one history row. The input is its title, the corrected
            // sentence its text, and the edits are stored as a Gson JSON string.
            DatabaseBuilder.getInstance(this).historyDao().insert(
                HistoryModel(
                    title = input,
                    text = grammarData.correctSentence,
                    timeStamp = System.currentTimeMillis(),
                    type = "Grammar Check",
                    grammarEdits = Gson().toJson(grammarData.edits)
                )
            )

            startActivity(Intent(this, GrammarResultActivity::class.java).apply {
                // Only the rewarded-ad callback sets rewardEarned, so SHOW_ADS is added only on
                // that path.
                if (viewModel.rewardEarned == true) {
                    putExtra("SHOW_ADS", false)
                }
            })
            // This screen finishes right after the result screen starts, so back from the result
            // does not return here.
            finish()

        } catch (e: Exception) {
            showAlertDialog(getString(R.string.generic_error_msg), finishCurrent = true)
        }
    }

    private fun sendGrammarRequest(deductCoins: Boolean) {
        // A config not loaded yet or an empty key means it has to be fetched again before retrying
        if (!RemoteConfigManager.hasKeys()) {
            // After a fetch brings both keys the request runs again with the same deductCoins flag,
            // so the charge decision is kept across the refetch.
            RemoteConfigManager.fetchRemoteConfig(
                onComplete = { success ->
                    if (success == true && RemoteConfigManager.hasKeys()) {
                        sendGrammarRequest(deductCoins)
                    } else {
                        showAlertDialog(getString(R.string.config_fetch_error_msg), finishCurrent = true)
                    }
                }
            )
            return
        }
        // The header is "Bearer " plus whatever decryptAesGcm returns for the config's apiKey and
        // normalKey strings.
        val authToken =
            "Bearer " + AppUtils.decryptAesGcm(
                RemoteConfigManager.getAdsConfig()?.apiKey.toString(),
                RemoteConfigManager.getAdsConfig()?.normalKey.toString()
            )
        val userInput = binding.inputField.text.toString().trim()
        val prompt = PromptBuilder.buildGrammarCheckPrompt(userInput)

        val request = ChatRequestModel(
            model = "openai/gpt-oss-20b",
            messages = listOf(
                AiBodyMessage(
                    role = "user",
                    content = prompt
                )
            )
        )
        // deductCoins travels through the ViewModel and returns in UiState.Success, so coins are
        // spent only after a reply arrives.
        viewModel.requestCompletion(authToken, request, deductCoins)
    }

    private fun startCheckOrPurchase() {
        // With coins the request is sent with charging on. Without coins the purchase screen opens
        // and no request is made.
        if (CoinManager.hasCoins()) {
            sendGrammarRequest(true)
        } else {
            startActivity(Intent(this, CoinPurchaseActivity::class.java))
        }
    }

    private fun showRewardVideo() {
        // The dialog offers two choices. On the ad path, the first lambda shows the loading dialog
        // when loading starts and the second hides it. The third marks rewardEarned, hides the
        // dialog and sends the request without charging a coin.
        showAdOrCoinsDialog(
            onShowAdClick = {
                AdManager.loadAndShowRewardedAd(
                    this, {
                        onRewardAdLoadStarted()
                    }, {
                        hideLoading()
                    }, {
                        viewModel.rewardEarned = true
                        hideLoading()
                        sendGrammarRequest(false)
                    }
                )
            }, onUseCoinsClick = {
                startCheckOrPurchase()
            })
    }

    private fun applyGradientText(view: AppCompatTextView) {
        // Deferred to the view's message queue, so the gradient is applied after the current
        // layout pass.
        view.post {
            applyGradient(view)
        }
    }

    private fun updateCounter(balance: Int) {
        binding.footer.subtitleText.text = balance.toString()
    }

    private fun applyGradient(view: AppCompatTextView) {
        val paint = view.paint
        // The gradient runs diagonally from (0,0) to (text width, textSize); for 300 px of text at
        // size 60 it spans (0,0)–(300,60). CLAMP keeps the end colors beyond that.
        val textWidth = paint.measureText(view.text.toString())

        paint.shader = LinearGradient(
            0f, 0f, textWidth, view.textSize,
            intArrayOf(
                Color.parseColor("#3FC5FF"),
                Color.parseColor("#57FFBC")
            ),
            null,
            Shader.TileMode.CLAMP
        )
        paint.isAntiAlias = true
        paint.isSubpixelText = true

        // Forces a redraw so the new shader shows at once.
        view.invalidate()
    }

    private fun onRewardAdLoadStarted() {
        // The loading dialog stays up until the ad callbacks call hideLoading.
        showLoadingDialog()
    }

}
