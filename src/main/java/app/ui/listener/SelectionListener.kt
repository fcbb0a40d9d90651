/*
 * Callback with one method, which receives the current number of selected rows.
 */
package app.ui.listener

/** Told how many history rows are selected whenever the selection changes. */
interface SelectionListener {
    fun onSelectionChanged(selectedCount: Int)
}
