/*
 * Keeps an optional empty view's visibility in step with the adapter's item count. setAdapter
 * moves one shared observer from the old adapter to the new one, and the observer, setAdapter and
 * setEmptyView all end in updateEmptyView. setEmptyData only fills the empty view's children and
 * never changes its visibility.
 */
package com.common.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.module.R

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter holds no items.
 */
class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var emptyView: View? = null

    /**
     * Moves and item-range changes leave the count unchanged, so they need no handler.
     */
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unregistering first stops the old adapter from triggering updates for a list this view
        // no longer shows.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        // Registering does not report the new adapter's current count, so the check runs once
        // here. A null adapter counts as zero items and shows the empty view.
        updateEmptyView()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        updateEmptyView()
    }

    /**
     * Fills the empty view (layout_recycler_emptyview); showLoader shows its progress bar. The
     * empty view has no action here, so its button stays hidden.
     */
    fun setEmptyData(title: String, description: String, drawableRes: Int, showLoader: Boolean) {
        // Does nothing until setEmptyView has been called.
        val view = emptyView ?: return
        view.findViewById<TextView>(R.id.tvEmptyTitle).text = title
        view.findViewById<TextView>(R.id.tvEmptyDescription).text = description
        view.findViewById<ImageView>(R.id.ivEmptyImage).setImageResource(drawableRes)
        view.findViewById<View>(R.id.pbLoader).visibility = if (showLoader) VISIBLE else GONE
        view.findViewById<View>(R.id.btnEmpty).visibility = GONE
    }

    private fun updateEmptyView() {
        emptyView?.visibility = if ((adapter?.itemCount ?: 0) == 0) VISIBLE else GONE
    }
}
