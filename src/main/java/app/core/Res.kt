package app.core

import com.lorsaria.aiessaywriter.R

/** Resources of the notifications AppUtils posts. */
object StringRes {
    const val appName = R.string.app_name
}

object DrawableRes {
    const val notification = R.drawable.ic_notification
}

object ColorRes {
    const val primary = R.color.primary
}
