/*
 * Lets the user set up an essay request (topic, level, type, length and a reference option), puts
 * it behind a rewarded ad or a coin, and sends it as a chat completion through ChatViewModel. A
 * generate tap is checked first; showAdOrGenerate then chooses between the ad path and the coin
 * path, and requestEssay builds the prompt and the request, fetching remote config first when the
 * keys are missing. The view model's state drives the screen: Loading starts the spinner, Error
 * brings back the form, and Success strips formatting, spends a coin when the request asked for
 * it, stores the result in AppState, saves a history row and opens the preview. Selections live in
 * fields and are saved to the instance bundle, while the loading-dialog and reward flags live in
 * the view model so they survive recreation.
 */
package com.lorsaria.aiessaywriter.activities

import ads.AdManager
import ads.AppUtils
import ads.createEmptyDialog
import ads.showAdOrCoinsDialog
import ads.showOptionsPopup
import ads.showSimpleDialog
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.chat.ChatViewModel
import app.core.AppState
import app.core.CoinManager
import app.core.PromptBuilder
import app.core.RemoteConfigManager
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.databinding.ActivityAiEssayWriterBinding
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.lorsaria.aiessaywriter.datalayers.model.AiBodyMessage
import com.lorsaria.aiessaywriter.datalayers.model.ChatRequestModel
import com.lorsaria.aiessaywriter.datalayers.model.EssayPromptConfigModel
import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel

class AiEssayWriterActivity : BillingActivity<ActivityAiEssayWriterBinding>(ActivityAiEssayWriterBinding::inflate), AdsCallback {
    private val viewModel by lazy { createViewModel() }
    private var rotationAnimator: ObjectAnimator? = null
    private var loadingDialog: Dialog? = null

    /**
     * Defaults for the three pickers; restoreState overwrites them before setupViews reads them,
     * and each must match one of the strings offered by its picker or length map.
     */
    private var essayLevel: String = "General"
    private var essayLength: String = "Short"
    private var essayType: String = "Basic"
    /**
     * Only read at startup to set the checkbox; later reads go to binding.checkBox directly, and
     * onSaveInstanceState stores the checkbox state rather than this field.
     */
    private var addReference : Boolean = false

    private fun applyGradientAsync(tv: AppCompatTextView) {
        // Posting defers the shader until the queued UI work for the view runs, after the current
        // setup pass.
        tv.post { applyGradient(tv) }
    }

    private fun applyGradient(tv: AppCompatTextView) {
        // The gradient spans the measured width of the current text, so a text change later leaves
        // the colours stretched for the old width.
        val width = tv.paint.measureText(tv.text.toString())
        // CLAMP keeps the end colours beyond the gradient's bounds, so glyphs past the measured
        // width stay the second colour.
        val shader = LinearGradient(
            0f, 0f, width, tv.textSize,
            intArrayOf(Color.parseColor("#3FC5FF"), Color.parseColor("#57FFBC")),
            null,
            Shader.TileMode.CLAMP
        )
        tv.paint.shader = shader
        tv.invalidate()
    }

    private fun showAdOrGenerate() {
        // A stored remove-ads purchase skips both the reward prompt and the config check and goes
        // straight to the coin check.
        if (AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            generateOrPurchase()
            return
        }
        val adsConfig = RemoteConfigManager.getAdsConfig()
        // A missing ads config counts the same as the flag being off, so generation then depends
        // only on coins.
        if (adsConfig?.showRewardVideoAd == true) showRewardAd()
        else generateOrPurchase()
    }

    private fun showRewardAd() {
        // The dialog offers two outcomes: watching an ad, which leads to onRewardEarned, or
        // skipping, which falls back to spending a coin.
        showAdOrCoinsDialog({ showRewardedAd() }, { onRewardSkipped() })
    }

    private fun showRewardedAd() {
        // The three callbacks handle load start, load end and reward in that order; the first two
        // only show and hide the loading dialog.
        AdManager.loadAndShowRewardedAd(
            this,
            ::onRewardAdLoadStarted,
            ::onRewardAdLoadEnded,
            ::onRewardEarned
        )
    }

    private fun onRewardAdLoadStarted() {
        showLoadingAfterReward()
    }

    private fun onRewardAdLoadEnded() {
        hideLoadingDialog()
    }

    private fun onRewardEarned() {
        // An earned reward (or a rewarded ad that fails to load or show) generates without spending
        // a coin. rewardEarned records this in the view model, and the success branch then passes
        // SHOW_ADS=false to the preview screen.
        viewModel.rewardEarned = true
        hideLoadingDialog()
        requestEssay(deductCoins = false)
    }

    private fun onRewardSkipped() {
        generateOrPurchase()
    }

    private fun generateOrPurchase() {
        // With no coins nothing is requested; the user is sent to the purchase screen and must tap
        // generate again afterwards.
        if (CoinManager.hasCoins()) requestEssay(deductCoins = true)
        else startActivity(Intent(this, CoinPurchaseActivity::class.java))
    }

    /**
     * Reverses startLoadingAnimation: stops the spinner, puts it back upright and shows the form
     * and generate button again.
     */
    private fun resetLoadingUi() {
        rotationAnimator?.cancel()
        binding.secondImage.rotation = 0f
        binding.firstLayout.visibility = View.GONE
        binding.fourthLayout.visibility = View.VISIBLE
        binding.scrollView.visibility = View.VISIBLE
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        // Clearing the flag stops setupContent from reopening the dialog after a later recreation.
        viewModel.isLoadingDialogShown = false
    }

    private fun observeViewModel() {
        // Observing with the activity as owner means a state emitted before recreation is
        // delivered again to the new instance.
        viewModel.state.observe(this) { state ->
            when (state) {
                is ChatViewModel.UiState.Idle -> Unit
                is ChatViewModel.UiState.Loading -> startLoadingAnimation()
                is ChatViewModel.UiState.Success -> {
                    resetLoadingUi()
                    val resultContent= state.data.choices.firstOrNull()?.message?.content
                    // Every asterisk and hash is removed, so a reply such as "## Title **bold**"
                    // becomes "Title bold".
                    val essayText = resultContent?.replace("[*#]".toRegex(), "")?.trim()
                    // An empty or blank reply returns before spending a coin, leaving the form
                    // visible for another attempt.
                    if (essayText.isNullOrBlank()) {
                        showToast(getString(R.string.msg_empty_result), true)
                        return@observe
                    }

                    if (state.deductCoins) {
                        // Only the coin path asks for deduction, so an ad-rewarded request or a
                        // request with deduction turned off costs nothing.
                        CoinManager.spendCoins(1)
                    }
                    val wordCount = AppUtils.countWords(essayText)
                    val charCount = AppUtils.countNonWhitespaceChars(essayText)

                    AppState.outputText = essayText
                    // Both counts are set here before the preview screen is opened.
                    AppState.wordCount = wordCount
                    AppState.charCount = charCount
                    // The history title is the trimmed topic, while the prompt in requestEssay
                    // uses the untrimmed text.
                    val inputText = binding.phoneInput.text?.trim().toString()
                    AppState.inputText = inputText

                    val history = HistoryModel(
                        title = inputText,
                        words = wordCount,
                        charCount = charCount,
                        text = essayText,
                        timeStamp = System.currentTimeMillis(),
                        type = "AI Essay Writer"
                    )

                    DatabaseBuilder.getInstance(this).historyDao().insert(history)
                    val intent = Intent(this, PreviewActivity::class.java)
                    // The extra is only set after a reward; otherwise the preview screen gets no
                    // SHOW_ADS value and uses its own default.
                    if(viewModel.rewardEarned) intent.putExtra("SHOW_ADS", false)
                    startActivity(intent)
                    // Finishing means back from the preview does not return to this form.
                    finish()
                }
                is ChatViewModel.UiState.Error -> {
                    resetLoadingUi()
                    showToast(state.message, true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring before setupViews lets setupContent show the saved selections instead of the
        // defaults.
        savedInstanceState?.let { restoreState(it) }
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        CoinManager.setOnCoinsChangedListener { updateCounter(it) }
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

    private fun restoreState(state: Bundle) {
        // Each getString falls back to the same default as the field, so a bundle without a key
        // gives back the starting value.
        essayLevel = state.getString(KEY_ESSAY_LEVEL, "General")
        essayLength = state.getString(KEY_ESSAY_LENGTH, "Short")
        essayType = state.getString(KEY_ESSAY_TYPE, "Basic")
        addReference = state.getBoolean(KEY_ADD_REFERENCE, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_ESSAY_LEVEL, essayLevel)
        outState.putString(KEY_ESSAY_LENGTH, essayLength)
        outState.putString(KEY_ESSAY_TYPE, essayType)
        // The checkbox state is stored, not addReference, so a toggle made after startup survives
        // recreation.
        outState.putBoolean(KEY_ADD_REFERENCE, binding.checkBox.isChecked)
        outState.putString(KEY_CUSTOM_LENGTH, binding.nameInput.text.toString())
    }

    private fun updateCounter(amount: Int) {
        // The coin total is shown as plain text in the toolbar subtitle, called from the coin
        // listener set in onResume.
        binding.toolbarBinding.subtitleText.text = amount.toString()
    }

    private fun setupViews() {
        setupInsets(
            binding.toolbarBinding.toolbar,
            binding.headerLayout
        )
        AdManager.loadBanner(this, binding.included.bannerContainer)
        AdManager.loadInterstitialAd(this)
        setupToolbar()
        setupContent()
        setClickListeners()
        // The observer is registered last, after the content and listeners it updates are set up.
        observeViewModel()
    }

    private fun setupToolbar() {
        binding.toolbarBinding.titleText.text = getString(R.string.ai_essay_writer)
        binding.toolbarBinding.secondLayout.visibility = View.VISIBLE
        binding.toolbarBinding.firstLayout.visibility = View.VISIBLE
    }

    private fun setClickListeners() {
        binding.toolbarBinding.firstImage.setOnClickListener(::onBackClicked)
        binding.toolbarBinding.firstLayout.setOnClickListener(::onBuyCoinsClicked)
        binding.labelTwo.setOnClickListener(::showLevelPicker)
        binding.labelThree.setOnClickListener(::showTypePicker)
        binding.secondLayout.setOnClickListener(::toggleReference)
        binding.fourthLayout.setOnClickListener(::onGenerateClicked)
    }

    private fun setupContent() {
        applyGradientAsync(binding.labelSeven)
        setupLengthOptions()
        // Views are filled from the fields, which at this point hold restored or default values.
        binding.checkBox.isChecked = addReference
        binding.labelThree.text = essayType
        binding.labelTwo.text = essayLevel
        // The flag survives recreation in the view model, so a dialog that was open is rebuilt
        // here; otherwise any existing dialog is dismissed.
        if(viewModel.isLoadingDialogShown) showLoadingDialog()
        else loadingDialog?.dismiss()
    }

    private fun startLoadingAnimation() {
        binding.fourthLayout.visibility = View.GONE
        binding.scrollView.visibility = View.GONE
        binding.firstLayout.visibility = View.VISIBLE
        // One turn every 5000 ms at constant speed, repeating until resetLoadingUi cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(binding.secondImage, View.ROTATION, 0f, 360f).apply {
            duration = 5000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun showLoadingAfterReward() {
        showLoadingDialog()
    }

    private fun showLoadingDialog() {
        // isLoadingDialogShown lives in the view model and marks the loading dialog as shown, so
        // setupContent can reopen it after the activity is recreated and the Dialog reference is
        // gone.
        viewModel.isLoadingDialogShown = true
        // Dismissing the old dialog before making a new one keeps at most one loading dialog from
        // this screen at a time.
        loadingDialog?.dismiss()
        loadingDialog = createEmptyDialog(this)
    }

    private fun createViewModel(): ChatViewModel {
        // The provider returns the same ChatViewModel across recreation, which keeps the request
        // state and flags alive.
        return ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    private fun onBackClicked(view: View?) = onBackPressedDispatcher.onBackPressed()

    private fun onBuyCoinsClicked(view: View?) {
        // Without a network connection a simple dialog is shown instead of the purchase screen.
        if (AppUtils.isNetworkAvailable(this)) startActivity(Intent(this, CoinPurchaseActivity::class.java))
        else showSimpleDialog(this)
    }

    private fun setupLengthOptions() {
        // Each view maps to the length string it picks; these strings must match the essayLength
        // values the prompt builder receives.
        val options = mapOf(
            binding.labelSix to "Short",
            binding.labelFive to "Medium",
            binding.labelFour to "Long",
            binding.labelOne to "Custom"
        )

        options.forEach { (view, length) ->
            view.setOnClickListener { onLengthClicked(length, options, it) }
        }

        // Re-applies the current or restored length so the matching view is highlighted and the
        // custom field shown or hidden.
        selectLength(options, essayLength)
    }

    private fun onLengthClicked(length: String, options: Map<AppCompatTextView, String>, view: View) {
        selectLength(options, length)
    }

    private fun selectLength(options: Map<AppCompatTextView, String>, length: String) {
        // The view whose string equals the length is selected and all others cleared, e.g.
        // "Medium" selects only labelFive.
        options.forEach { (v, s) -> v.isSelected = s == length }
        essayLength = length
        // The custom input is visible only for "Custom"; its text stays when hidden and is still
        // passed to the prompt.
        binding.nameInput.visibility = if (length == "Custom") View.VISIBLE else View.GONE
    }

    private fun showLevelPicker(view: View) {
        val items = arrayListOf("General", "Basic", "Middle School", "High School", "Standard", "College", "Advanced")
        // The banner container is passed to the popup helper together with the items and the
        // callback that applies the chosen level.
        showOptionsPopup(this, view, items, binding.included.bannerContainer, ::applyLevel)
    }

    private fun applyLevel(selected: String) {
        essayLevel = selected
        binding.labelTwo.text = selected
    }

    private fun showTypePicker(view: View) {
        val items = arrayListOf("Basic", "Analytical", "Comparing", "Expository", "Persuasive")
        showOptionsPopup(this, view, items, binding.included.bannerContainer, ::applyType)
    }

    private fun applyType(selected: String) {
        essayType = selected
        binding.labelThree.text = selected
    }

    private fun toggleReference(view: View) {
        // Flips the checkbox directly; requestEssay and onSaveInstanceState both read its state
        // when they run.
        binding.checkBox.isChecked = !binding.checkBox.isChecked
    }

    private fun onGenerateClicked(view: View) {
        val topic = binding.phoneInput.text.toString().trim()
        val customLength =binding. nameInput.text.toString().trim()

        if (topic.isEmpty()) {
            showToast(getString(R.string.please_enter_text), true)
            return
        }

        // A custom length must parse as a whole number of at least 50: "49" and "abc" are
        // rejected, "50" passes.
        if (essayLength == "Custom") {
            if (customLength.isEmpty()) {
                binding.nameInput.error = getString(R.string.empty_custom_length)
                return
            }
            val custom = customLength.toIntOrNull()
            if (custom == null || custom < 50) {
                binding.nameInput.error = getString(R.string.custom_length_too_short)
                return
            }
        }

        // Network is checked last, after the form checks, so input errors are shown even when
        // offline.
        if (!AppUtils.isNetworkAvailable(this)) {
            showSimpleDialog(this)
            return
        }
        showAdOrGenerate()
    }

    private fun requestEssay(deductCoins: Boolean) {
        // The remote config is fetched again when it is not loaded or one of the keys came back empty
        if (RemoteConfigManager.hasKeys()) {
            // Both values come from the remote ads config and are joined to make the bearer token
            // passed to the view model.
            val encryptedText = RemoteConfigManager.getAdsConfig()?.apiKey.toString()
            val keyText = RemoteConfigManager.getAdsConfig()?.normalKey.toString()
            val apiKey = "Bearer ${(AppUtils.decryptAesGcm(encryptedText,keyText))}"
            val prompt = PromptBuilder.buildEssayPrompt(
                EssayPromptConfigModel(
                    topic = binding.phoneInput.text.toString(),
                    essayLevel = essayLevel,
                    length = essayLength,
                    type = essayType,
                    addReference = binding.checkBox.isChecked,
                    customLength = binding.nameInput.text.toString()
                )
            )

            val request = ChatRequestModel(
                model = "openai/gpt-oss-20b",
                messages = listOf(AiBodyMessage(role = "user", content = prompt))
            )
            // deductCoins travels with the request and comes back on the Success state, where it
            // decides whether a coin is spent.
            viewModel.requestCompletion(apiKey, request, deductCoins)
        } else RemoteConfigManager.fetchRemoteConfig { isSuccess ->
            onConfigFetched(deductCoins, isSuccess)
        }
    }

    private fun onConfigFetched(deductCoins: Boolean, isSuccess: Boolean) {
        // A successful fetch with keys makes hasKeys true, so the retried requestEssay takes the
        // request branch and does not fetch again.
        if (isSuccess && RemoteConfigManager.hasKeys()) {
            // After a fetch that brought both keys, the request runs again with the same deductCoins.
            requestEssay(deductCoins)
        } else {
            // A failed fetch, or one without both keys, ends with a toast and no request, and the
            // loading UI is not entered.
            showToast(getString(R.string.currently_server_not_responding), true)
        }
    }

    override fun getOnComplete(): AdsCallback = this

    override fun onComplete() {
    }

    override fun shouldFinishOnBack(): Boolean {
        // Cancelling the request on back stops a late result from saving history or opening the
        // preview after the user left.
        viewModel.cancelRequest()
        AdManager.showInterstitialAd(this)
        // true is returned to the base class's back handling after the interstitial is asked to
        // show.
        return true
    }

    private companion object {
        /**
         * Bundle keys used by onSaveInstanceState and restoreState.
         */
        private const val KEY_ESSAY_LEVEL = "essay_level"
        private const val KEY_ESSAY_LENGTH = "essay_length"
        private const val KEY_ESSAY_TYPE = "essay_type"
        private const val KEY_ADD_REFERENCE = "add_reference"
        private const val KEY_CUSTOM_LENGTH = "custom_length"

    }
}
