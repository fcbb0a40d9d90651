/*
 * Displays strings as rows and passes the tapped string to itemClick.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.StringItemBinding

class StringListAdapter(lstData: ArrayList<String>, private val itemClick: (String) -> Unit) :
    RecyclerView.Adapter<StringListAdapter.StringViewHolder>() {

    /**
     * The caller's list is held by reference, not copied. Changes to it show only after the
     * adapter is notified.
     */
    private var items = lstData
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): StringViewHolder {
        val binding = StringItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StringViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvItem.text = item

        holder.binding.root.setOnClickListener {
            // The string captured at bind time is the one delivered, even if the list changes
            // later.
            itemClick.invoke(item)
        }
    }

    class StringViewHolder(val binding: StringItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }
}
