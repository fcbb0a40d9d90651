/*
 * Lists suggested edits, each showing its original and replacement text with a 1-based counter.
 * Accept and Ignore taps report the edit and its adapter position to the caller. The edit list is
 * fixed at construction, and the adapter never changes it.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditItemBinding
import com.lorsaria.aiessaywriter.datalayers.model.AbsoluteEdit

class EditListAdapter(
    private val edits: List<AbsoluteEdit>,
    private val onAccept: (AbsoluteEdit, Int) -> Unit,
    private val onIgnore: (AbsoluteEdit, Int) -> Unit
) : RecyclerView.Adapter<EditListAdapter.EditViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditViewHolder {
        val binding = EditItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EditViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EditViewHolder, position: Int) {
        val item = edits[position]
        holder.binding.tvOriginal.text = item.original
        holder.binding.tvReplacement.text = item.replacement
        holder.binding.tvIndex.text = (position + 1).toString()
        // The third of five edits shows "3" and " / 5".
        holder.binding.tvTotal.text = " / $itemCount"

        holder.binding.btnAccept.setOnClickListener {
            // The position is read when the tap happens, not captured at bind, so it follows later
            // moves. NO_POSITION, as during a removal animation, drops the tap.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            onAccept(edits[pos], pos)
        }

        holder.binding.btnIgnore.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            onIgnore(edits[pos], pos)
        }
    }

    override fun getItemCount(): Int = edits.size

    class EditViewHolder(val binding: EditItemBinding) : RecyclerView.ViewHolder(binding.root)
}
