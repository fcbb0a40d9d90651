/*
 * Shows the user's input text with grammar suggestions marked in red and a list of the suggested
 * edits, letting each one be accepted or ignored, or all of them applied at once. The edits are
 * read from AppState once per view model and turned into absolute start/end offsets. They are
 * sorted by start and kept with the working text in DraftViewModel, so they survive the activity
 * being recreated. Accepting an edit splices its replacement into the text and shifts the offsets
 * of the later edits by the change in length; ignoring an edit only drops it. After each change,
 * updateUi redraws the count, the apply-all button and the highlighted text, and tapping a
 * highlight scrolls the list to its edit.
 */
package com.lorsaria.aiessaywriter.activities

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.EditListAdapter
import com.lorsaria.aiessaywriter.databinding.ActivityGrammarResultBinding
import com.lorsaria.aiessaywriter.datalayers.model.AbsoluteEdit
import com.lorsaria.aiessaywriter.datalayers.model.GrammarEdit
import app.core.AppState
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import ads.AppUtils
import ads.AdManager
import app.chat.DraftViewModel
import com.lorsaria.aiessaywriter.R

class GrammarResultActivity : BillingActivity<ActivityGrammarResultBinding>(ActivityGrammarResultBinding::inflate),
    AdsCallback {

    private val viewModel: DraftViewModel by lazy { createViewModel(this) }
    /**
     * Registered while the activity is constructed, before it starts; when the share screen
     * returns, onResultReceived clears the refresh flag again.
     */
    private val shareLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onResultReceived)
    private lateinit var adapter: EditListAdapter

    override fun getOnComplete(): AdsCallback = this

    override fun onComplete() {}

    /**
     * The interstitial is shown unless the launching intent passes SHOW_ADS as false, and back
     * finishes the activity either way.
     */
    override fun shouldFinishOnBack(): Boolean {
        if (intent.getBooleanExtra("SHOW_ADS", true)) {
            AdManager.showInterstitialAd(this)
        }
        return true
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setUp()
    }

    private fun setUp() {
        setNeedsRefresh(false)
        setupInsets(binding.footer.toolbar, binding.listContainer)
        AdManager.loadBanner(this, binding.header.bannerContainer)
        AdManager.loadInterstitialAd(this)
        setupToolbarTitle()
        setupClickListeners()
        // Edits are loaded before setupRecyclerView hands the same list to the adapter, and
        // updateUi runs last because it reads both the list and the text.
        loadEdits()
        setupRecyclerView()
        updateUi()
    }

    private fun createViewModel(activity: GrammarResultActivity): DraftViewModel {
        return ViewModelProvider(activity)[DraftViewModel::class.java]
    }

    private fun onResultReceived(result: ActivityResult) {
        setNeedsRefresh(false)
    }

    private fun setupToolbarTitle() {
        binding.footer.titleText.text = getString(R.string.grammar_result_title)
    }

    private fun setupClickListeners() {
        binding.footer.firstImage.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.actionView.setOnClickListener { applyAllEdits() }
        binding.iconView.setOnClickListener {
            // Copies the current working text, which already includes every accepted edit.
            AppUtils.copyToClipboard(this, "", -1, -1, viewModel.text.trim())
            showToast(getString(R.string.copy_clipboard), true)
        }
        binding.badgeView.setOnClickListener {
            AppUtils.shareTextViaLauncher(
                this,
                shareLauncher,
                "",
                -1,
                -1,
                viewModel.text.trim()
            )
        }
    }


    /**
     * The editsLoaded guard keeps a recreated activity from reloading edits out of AppState. Edits
     * already accepted or ignored stay gone.
     */
    private fun loadEdits() {
        if (!viewModel.editsLoaded) {
            viewModel.items.clear()
            viewModel.items.addAll(AppState.grammarEdits.map { it.toAbsoluteEdit() })
            viewModel.text = AppState.inputText
            // Stores the text each edit covers; an edit whose clamped range is empty keeps its
            // original unchanged.
            viewModel.items.forEach { edit ->
                val safeStart = edit.start.coerceIn(0, viewModel.text.length)
                val safeEnd = edit.end.coerceIn(0, viewModel.text.length)
                if (safeStart < safeEnd) {
                    edit.original = viewModel.text.substring(safeStart, safeEnd)
                }
            }

            // Ascending start order is what removeEdit relies on when it shifts only the edits at
            // or after the removed index.
            viewModel.items.sortWith(StartAscComparator())
            viewModel.editsLoaded = true
        }
    }

    /**
     * Copies the offsets, replacement and error type; original is filled in afterwards by
     * loadEdits.
     */
    fun GrammarEdit.toAbsoluteEdit(): AbsoluteEdit {
        return AbsoluteEdit(start, end, replacement, generalErrorType)
    }

    private fun setupRecyclerView() {
        adapter = EditListAdapter(
            viewModel.items,
            onAccept = { edit, position -> acceptEdit(this, edit, position) },
            onIgnore = { edit, position -> rejectEdit(this, edit, position) })

        val orientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayoutManager.VERTICAL
            } else {
                LinearLayoutManager.HORIZONTAL
            }

        binding.recyclerView.layoutManager = LinearLayoutManager(this, orientation, false)
        binding.recyclerView.adapter = adapter
    }

    private fun rejectEdit(activity: GrammarResultActivity, edit: AbsoluteEdit, position: Int) {
        // The position the adapter passes is not used; the index is looked up in the list instead,
        // and an edit that is not found is ignored.
        val realIndex = activity.viewModel.items.indexOf(edit)
        if (realIndex != -1) {
            activity.removeEdit(edit, realIndex, isAccepted = false)
        }
    }

    private fun acceptEdit(activity: GrammarResultActivity, edit: AbsoluteEdit, position: Int) {
        val realIndex = activity.viewModel.items.indexOf(edit)
        if (realIndex != -1) {
            activity.removeEdit(edit, realIndex, isAccepted = true)
        }
    }

    private fun removeEdit(edit: AbsoluteEdit, position: Int, isAccepted: Boolean) {

        if (position in 0 until viewModel.items.size) {
            var lengthDiff = 0
            if (isAccepted) {
                val safeStart = edit.start.coerceIn(0, viewModel.text.length)
                val safeEnd = edit.end.coerceIn(0, viewModel.text.length)
                viewModel.text =
                    viewModel.text.substring(0, safeStart) + edit.replacement + viewModel.text.substring(
                        safeEnd
                    )

                // Example: replacing 'teh' at 4..7 with 'the' gives 0, while replacing 'dont' at
                // 10..14 with 'don't' gives 1.
                lengthDiff = edit.replacement.length - (safeEnd - safeStart)
            }

            // After the removal the following edits move down by one, so the shift loop below
            // starts at this same index.
            viewModel.items.removeAt(position)
            adapter.notifyDataSetChanged()

            // Offset the remaining ones so they don't jump around wrongly in the text.
            if (isAccepted && lengthDiff != 0) {
                // With lengthDiff 1, an edit at 20..25 becomes 21..26; edits before this index
                // start no later and keep their offsets.
                for (i in position until viewModel.items.size) {
                    viewModel.items[i].run {
                        start += lengthDiff
                        end += lengthDiff
                    }
                }
            }

            // The closing punctuation is added only when the last edit is accepted, not when it is
            // ignored.
            if (isAccepted && viewModel.items.isEmpty()) {
                addTrailingPeriod()
            }
            updateUi()
        }
    }

    private fun addTrailingPeriod() {
        val trimmed = viewModel.text.trimEnd()
        // Example: 'It rains  ' becomes 'It rains.', while text that already ends in '!' and empty
        // text are left as they are.
        if (trimmed.isNotEmpty() && trimmed.lastOrNull() !in listOf('.', '!', '?')) {
            viewModel.text = "$trimmed."
        }
    }

    private fun applyAllEdits() {
        if (viewModel.items.isEmpty()) return

        // Applying from the highest start down keeps the lower offsets valid: with edits at 2..4
        // and 10..12, changing 10..12 first leaves positions 2..4 where they were.
        val sortedEdits = viewModel.items.sortedWith(StartDescComparator())

        for (edit in sortedEdits) {
            val safeStart = edit.start.coerceIn(0, viewModel.text.length)
            val safeEnd = edit.end.coerceIn(0, viewModel.text.length)

            viewModel.text =
                viewModel.text.substring(0, safeStart) + edit.replacement + viewModel.text.substring(
                    safeEnd
                )
        }

        viewModel.items.clear()
        adapter.notifyDataSetChanged()

        addTrailingPeriod()
        updateUi()
    }

    private fun highlightErrors() {
        val spannable = SpannableString(viewModel.text)

        // Each span keeps the edit's index in the list the adapter shows, so a tap on it scrolls
        // to that edit's card.
        viewModel.items.forEachIndexed { mappedPosition, edit ->
            val safeStart = edit.start.coerceIn(0, spannable.length)
            val safeEnd = edit.end.coerceIn(0, spannable.length)

            if (safeStart < safeEnd) {
                val errorSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Posted to the view's message queue so the scroll runs after the current
                        // touch handling.
                        binding.recyclerView.post {
                            binding.recyclerView.smoothScrollToPosition(mappedPosition)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#FF5959")
                        ds.isUnderlineText = false
                        ds.bgColor = Color.TRANSPARENT
                    }
                }

                spannable.setSpan(
                    errorSpan, safeStart,
                    safeEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        binding.titleView.text = spannable
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight hides the colour a tap would otherwise paint.
        binding.titleView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        binding.titleView.highlightColor = Color.TRANSPARENT
    }

    private fun updateUi() {
        // The badge shows how many edits remain; with none left, the plain text replaces the
        // highlighted version.
        binding.subtitleView.text = viewModel.items.size.toString()
        binding.subtitleView.visibility =
            if (viewModel.items.isEmpty()) View.GONE else View.VISIBLE
        binding.actionView.visibility =
            if (viewModel.items.isEmpty()) View.GONE else View.VISIBLE

        if (viewModel.items.isEmpty()) {
            binding.titleView.text = viewModel.text
        } else {
            highlightErrors()
        }
    }


}
