/*
 * Shows history entries in a RecyclerView and tracks a multi-selection over them by id. The
 * adapter keeps its own copy of the entries and a set of selected ids. A long press on a row, or a
 * tap while selection mode is on, flips that row's id, and the mode is then recomputed from
 * whether any id is left. Each selection change reports the new count to the selection listener
 * and rebinds rows, and the row holder reads both the mode and the set to draw backgrounds and
 * action icons. Outside selection mode, a tap on the row or on one of the three icons calls the
 * matching constructor callback with the row's entry.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.binding.ItemHistoryBinding
import app.ui.listener.SelectionListener
import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryAdapter(
    private val onItemClick: (HistoryModel) -> Unit,
    private val onDeleteClick: (HistoryModel) -> Unit,
    private val onShareClick: (HistoryModel) -> Unit,
    private val onCopyClick: (HistoryModel) -> Unit,
    private val selectionListener: SelectionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Own copy of the shown entries; view holders index into it by position, so it changes only
     * alongside a notify call.
     */
    private val items = mutableListOf<HistoryModel>()

    private var selectionMode = false
    /**
     * Selected entries are keyed by id rather than position, so a row's selection does not shift
     * when earlier rows are removed.
     */
    private val selectedIds = mutableSetOf<Int>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<HistoryModel>) {
        // Replaces the whole list, and a full refresh follows because old and new positions are
        // never compared.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun removeItems(ids: List<Int>) {
        // index is the current item's position in the shrinking list: it advances only past kept
        // items, because each removal shifts later items up. For example, removing b and c from
        // [a, b, c, d] notifies position 1 twice.
        var index = 0
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (ids.contains(item.id)) {
                iterator.remove()
                notifyItemRemoved(index)
            } else {
                index++
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelection(selectionMode: Boolean, ids: List<Int>) {
        // The selection is replaced wholesale and the mode is taken as given, not derived from the
        // ids.
        this.selectedIds.clear()
        this.selectedIds.addAll(ids)
        this.selectionMode = selectionMode
        selectionListener.onSelectionChanged(selectedIds.size)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = app.binding.ItemHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every row uses the same holder type, so this cast holds for holders made by
        // onCreateViewHolder.
        bindItem(holder as HistoryViewHolder, position)
    }

    override fun getItemCount(): Int = items.size

    fun bindItem(holder: HistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatTimestamp(timestamp: Long): String {
        // A new formatter is made per call in the device locale; a timestamp of 0 gives 01/01/1970
        // | 00:00 when the default time zone is UTC.
        val sdf = SimpleDateFormat("dd/MM/yyyy | HH:mm", Locale.getDefault())
        val date = Date(timestamp)
        return sdf.format(date)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleSelectAll() {
        // Compares counts only. If every row is selected it clears all; otherwise, including a
        // partial selection, it selects every id.
        if (selectedIds.size == items.size) {
            selectedIds.clear()
        } else {
            selectedIds.clear()
            selectedIds.addAll(items.map { it.id })
        }
        // The mode follows the result: it turns off after deselecting all, and it stays off when
        // the list is empty.
        selectionMode = selectedIds.isNotEmpty()
        selectionListener.onSelectionChanged(selectedIds.size)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        selectedIds.clear()
        selectionMode = false
        selectionListener.onSelectionChanged(0)
        notifyDataSetChanged()
    }

    fun getSelectedIdList(): List<Int> {
        // Returns a copy so later selection changes do not alter the caller's list.
        return selectedIds.toList()
    }

    fun getSelectedModels(): List<HistoryModel> {
        // Keeps the adapter's list order, not selection order, and leaves out ids that are not in
        // the list.
        return items.filter { selectedIds.contains(it.id) }
    }

    fun isSelectionMode(): Boolean = selectionMode

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleSelection(historyItem: HistoryModel) {
        // The position is looked up by id at tap time rather than captured at bind time, and an
        // entry no longer in the list is ignored.
        val position = items.indexOfFirst { it.id == historyItem.id }
        if (position == -1) return

        if (selectedIds.contains(historyItem.id)) {
            selectedIds.remove(historyItem.id)
        } else {
            selectedIds.add(historyItem.id)
        }
        val wasSelectionMode = selectionMode
        selectionMode = selectedIds.isNotEmpty()
        selectionListener.onSelectionChanged(selectedIds.size)
        // Only this row is rebound, unless the mode changed: every row's action icons follow it.
        if (selectionMode != wasSelectionMode) notifyDataSetChanged() else notifyItemChanged(position)
    }

    inner class HistoryViewHolder(private val binding: app.binding.ItemHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(item: HistoryModel) {
            binding.tvTitle.text = item.title
            binding.tvText.text = item.text
            binding.tvDate.text = formatTimestamp(item.timeStamp)

            // Each of these five type strings sets the label to the type and picks its icon; any
            // other value changes neither view.
            when (item.type) {
                "Text Summarize" -> {
                    binding.tvType.text = item.type
                    binding.ivType.setImageResource(R.drawable.ic_text_summarize)
                }

                "Rephrase" -> {
                    binding.tvType.text = item.type
                    binding.ivType.setImageResource(R.drawable.ic_rephrase)
                }

                "AI Essay Writer" -> {
                    binding.tvType.text = item.type
                    binding.ivType.setImageResource(R.drawable.ic_essay_writer)
                }

                "Grammar Check" -> {
                    binding.tvType.text = item.type
                    binding.ivType.setImageResource(R.drawable.ic_grammar_check)
                }

                "AI Article Writer" -> {
                    binding.tvType.text = item.type
                    binding.ivType.setImageResource(R.drawable.ic_article_writer)
                }
            }

            val isSelected = selectedIds.contains(item.id)
            // In selection mode the background shows the row's state and the action icons are
            // hidden with INVISIBLE, so the row layout keeps its size.
            if (isSelectionMode()) {
                binding.clItem.setBackgroundResource(if (isSelected) R.drawable.bg_item_selected else R.drawable.bg_item_normal)
                binding.ivDelete.visibility = View.INVISIBLE
                binding.ivShare.visibility = View.INVISIBLE
                binding.ivCopy.visibility = View.INVISIBLE
            } else {
                binding.clItem.setBackgroundResource(R.drawable.bg_item_normal)
                binding.ivDelete.visibility = View.VISIBLE
                binding.ivShare.visibility = View.VISIBLE
                binding.ivCopy.visibility = View.VISIBLE
            }

            // Listeners are set on every bind because holders are reused for different entries;
            // each lambda captures this bind's item.
            binding.root.setOnClickListener {
                if (isSelectionMode()) {
                    toggleSelection(item)
                } else {
                    onItemClick(item)
                }
            }

            // A long press always toggles, so it can start selection mode from idle; returning
            // true consumes the event so no click follows.
            binding.root.setOnLongClickListener {
                toggleSelection(item)
                true
            }

            binding.ivDelete.setOnClickListener { onDeleteClick(item) }
            binding.ivShare.setOnClickListener { onShareClick(item) }
            binding.ivCopy.setOnClickListener { onCopyClick(item) }
        }
    }
}
