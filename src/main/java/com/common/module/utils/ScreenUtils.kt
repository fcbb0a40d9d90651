/*
 * Picks the pixel dimension that dialogs are sized from, according to the current orientation.
 */
package com.common.module.utils

import android.content.Context
import android.content.res.Configuration

/**
 * The width dialogs are sized from: the screen width in portrait, the screen height (the shorter
 * side) in landscape, so a dialog does not stretch across a wide screen.
 */
fun Context.getDialogWidthByScreenOrientation(): Int {
    val metrics = resources.displayMetrics
    val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Example: a 1080×2340 phone gives 1080 in portrait. In landscape, displayMetrics reports
    // 2340×1080, so heightPixels gives 1080 again.
    return if (isLandscape) metrics.heightPixels else metrics.widthPixels
}
