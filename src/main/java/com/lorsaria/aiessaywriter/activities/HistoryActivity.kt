/*
 * Lists saved history records and lets the user open, share, copy or delete them, one at a time or
 * through multi-select. onCreate builds the adapter, loads every record from the history DAO, then
 * restores any saved selection. The adapter reports selection changes back through
 * onSelectionChanged, which swaps the footer between the title and the bulk-action controls.
 * Opening a record copies its fields into the shared AppState and starts a preview screen; the
 * grammar result screen is used when the type is "Grammar Check". Deletes go through a
 * confirmation dialog, then the DAO, then the adapter.
 */
package com.lorsaria.aiessaywriter.activities

import app.ui.adapter.HistoryAdapter
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsaria.aiessaywriter.databinding.ActivityHistoryBinding
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.lorsaria.aiessaywriter.datalayers.model.GrammarEdit
import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel
import com.google.gson.Gson
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import app.ui.listener.SelectionListener
import app.core.AppState
import ads.AppUtils
import ads.AdManager
import ads.DialogUtils
import com.lorsaria.aiessaywriter.R

class HistoryActivity : BillingActivity<ActivityHistoryBinding>(HistoryBindingInflater), AdsCallback,
    SelectionListener {

    override fun getOnComplete(): AdsCallback = this
    private lateinit var historyAdapter: HistoryAdapter
    /**
     * Registered as a field so it exists before the activity starts, as the activity result API
     * requires; the share result itself is never inspected.
     */
    private val shareLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onShareResult(it) }

    private fun initViews() {
        setNeedsRefresh(false)
        setupInsetsAndAds()
        setupClickListeners()
        setupRecyclerView()
        setupEmptyView()
        loadHistory()
    }

    private fun onShareResult(result: ActivityResult) {
        setNeedsRefresh(false)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Selection mode and ids are saved under the same keys onCreate reads back, so an
        // in-progress multi-select survives recreation.
        val selectionMode = historyAdapter.isSelectionMode()
        val selectedIds = historyAdapter.getSelectedIdList()

        outState.putBoolean("SELECTION_MODE", selectionMode)
        // putIntegerArrayList takes an ArrayList, hence the copy of the id list.
        outState.putIntegerArrayList(
            "SELECTED_IDS",
            ArrayList(selectedIds)
        )
    }


    override fun shouldFinishOnBack(): Boolean {
        // While in selection mode, back only clears the selection and returns false; otherwise it
        // shows the interstitial loaded in setupInsetsAndAds and returns true.
        if (historyAdapter.isSelectionMode()) {
            historyAdapter.clearSelection()
            return false
        } else {
            AdManager.showInterstitialAd(this)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must run first because it creates the lateinit historyAdapter, which the
        // restore below and onSaveInstanceState both use.
        initViews()
        savedInstanceState?.let { savedInstanceState ->

            val selectionMode =
                savedInstanceState.getBoolean("SELECTION_MODE", false)

            // A missing id list falls back to empty, so selection mode can be restored with
            // nothing selected.
            val selectedIds =
                savedInstanceState.getIntegerArrayList("SELECTED_IDS")
                    ?: arrayListOf()

            historyAdapter.setSelection(
                selectionMode,
                selectedIds
            )
        }
    }

    private fun setupInsetsAndAds() {
        setupInsets(
            binding.footer.toolbar, binding.bodyLayout
        )

        AdManager.loadBanner(this, binding.header.bannerContainer)
        AdManager.loadInterstitialAd(this)
    }

    private fun setupClickListeners() {

        binding.footer.titleText.text = getString(R.string.history)

        binding.footer.firstImage.setOnClickListener { view ->
            onBackClick(
                view
            )
        }
        binding.footer.thirdLayout.setOnClickListener { view ->
            onSelectAllClick(
                view
            )
        }
        binding.footer.secondImage.setOnClickListener { view ->
            onDeleteClick(
                view
            )
        }
    }

    private fun onBackClick(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onSelectAllClick(view: View) = historyAdapter.toggleSelectAll()
    /**
     * Passes the ids of all selected models; with none selected, confirmDeleteIds returns without
     * showing a dialog.
     */
    private fun onDeleteClick(view: View) =
        confirmDeleteIds(historyAdapter.getSelectedModels().map { it.id })


    // ---------------- Selection UI ----------------
    override fun onSelectionChanged(selectedCount: Int) {
        if (selectedCount > 0) {

            binding.footer.fourthLayout.visibility = View.VISIBLE
            binding.footer.container.visibility = View.VISIBLE
            binding.footer.titleText.visibility = View.GONE

            // Example: with 5 items, selecting 5 shows ic_select_all and selecting 3 shows
            // ic_unselect_all; dropping to 0 hides the action layouts and brings the title back.
            if (selectedCount == historyAdapter.getItemCount()) {
                binding.footer.thirdImage.setImageResource(R.drawable.ic_select_all)
            } else {
                binding.footer.thirdImage.setImageResource(R.drawable.ic_unselect_all)
            }

        } else {
            binding.footer.fourthLayout.visibility = View.GONE
            binding.footer.container.visibility = View.GONE
            binding.footer.titleText.visibility = View.VISIBLE
        }
    }

    override fun onComplete() {}

    private fun setupRecyclerView() {
        // The four lambdas are handed over in order for open, delete, share and copy, and this
        // activity is the selection listener.
        historyAdapter = HistoryAdapter(
            { item: HistoryModel -> openPreview(item) },
            { m: HistoryModel -> confirmDelete(m) },
            { m: HistoryModel -> shareItem(m) },
            { m: HistoryModel -> copyItem(m) },
            this
        )

        val config = resources.configuration
        val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Landscape gets a two-column grid and portrait a single column, chosen from the
        // configuration at creation time.
        binding.recyclerView.layoutManager =
            if (isLandscape) GridLayoutManager(
                this,
                2
            ) else LinearLayoutManager(this)
        binding.recyclerView.adapter = historyAdapter
        // Starts empty; loadHistory replaces the list right after the empty view is wired.
        historyAdapter.setItems(emptyList<HistoryModel>())
    }

    private fun setupEmptyView() {
        binding.recyclerView.setEmptyView(binding.emptyView.llEmptyViewMain)
        binding.recyclerView.setEmptyData(
            getString(R.string.no_history), "", R.drawable.ic_empty_history,
            false
        )
    }

    private fun loadHistory() {
        // Reads every record synchronously on the calling thread, which here is the main thread
        // during onCreate.
        val list = DatabaseBuilder.getInstance(this).historyDao().getAll()
        historyAdapter.setItems(list)
    }

    private fun openPreview(item: HistoryModel) {
        // Exact string match: any other type value, including a different letter case, takes the
        // plain preview path.
        if (item.type == "Grammar Check") {
            // Navigate to Grammar Detail Screen
            AppState.inputText = item.title
            // The TypeToken subclass carries List of GrammarEdit past erasure, so Gson builds
            // GrammarEdit objects instead of generic maps.
            val listType = GrammarEditListType().type
            val list: List<GrammarEdit> =
                Gson().fromJson(item.grammarEdits, listType)
            AppState.grammarEdits = list
            AppState.outputText = item.text

            // Record data travels through AppState rather than through intent extras.
            val i = Intent(this, GrammarResultActivity::class.java)

            i.putExtra("SHOW_ADS", false)
            startActivity(i)
            return
        } else {
            // The plain path also passes word and character counts, which the grammar path does
            // not set.
            AppState.outputText = item.text
            AppState.wordCount = item.words
            AppState.charCount = item.charCount
            AppState.inputText = item.title
            val i = Intent(this, PreviewActivity::class.java)
            i.putExtra("SHOW_ADS", false)
            startActivity(i)
        }
    }

    // ---------------- Actions ----------------
    private fun shareItem(item: HistoryModel) {
        // Title, counts and text go out through shareLauncher, so onShareResult runs when the
        // share screen returns.
        AppUtils.shareTextViaLauncher(
            this,
            shareLauncher,
            item.title, item.words, item.charCount, item.text
        )
    }

    private fun copyItem(item: HistoryModel) {
        AppUtils.copyToClipboard(
            this,
            item.title,
            item.words,
            item.charCount,
            item.text
        )
        showToast(getString(R.string.copy_clipboard), show = true)
    }

    private fun confirmDelete(item: HistoryModel) = confirmDeleteIds(listOf(item.id))

    private fun confirmDeleteIds(ids: List<Int>) {

        // This guards the bulk path, so tapping delete with no selection shows no dialog.
        if (ids.isEmpty()) return
        // Only the final callback calls deleteItems, and it captures ids, so the rows deleted are
        // the ones chosen when the dialog opened.
        DialogUtils.showConfirmDialog(
            this,
            R.drawable.ic_delete,
            getString(R.string.delete),
            getString(R.string.delete_message),
            getString(R.string.cancel),
            getString(R.string.delete),
            null,
            { deleteItems(ids, it) }
        )
    }

    private fun deleteItems(ids: List<Int>, view: View) {
        val dao = DatabaseBuilder.getInstance(this).historyDao()
        // Makes one DAO call per id; for example, three selected records mean three delete calls
        // before the adapter drops them.
        ids.forEach { dao.delete(it) }

        historyAdapter.removeItems(ids)
        // Clearing afterwards leaves selection mode once the chosen rows are gone.
        historyAdapter.clearSelection()

    }
}
