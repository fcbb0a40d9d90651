package res

import com.lorsaria.aiessaywriter.R

/** Art of the history screen. */
object DrawableIds {
    const val icDelete = R.drawable.ic_delete
    const val icEmptyHistory = R.drawable.ic_empty_history
    const val icSelectAll = R.drawable.ic_select_all
    const val icUnselectAll = R.drawable.ic_unselect_all
}
