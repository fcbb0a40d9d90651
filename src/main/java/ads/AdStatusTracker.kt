/*
 * Two process-wide flags held in a singleton object; writes and reads go straight through, with no
 * other logic or synchronization.
 */
package ads

/**
 * What is on screen that an app-open ad must not cover: a full-screen ad, or the input dialog
 * (showInputDialog sets that flag and nothing clears it). BaseApplication reads both.
 */
object AdStatusTracker {
    private var adShowing = false

    var isDialogShowing = false

    fun setAdShowing(isShowing: Boolean) {
        adShowing = isShowing
    }

    fun isAdShowing() = adShowing
}
