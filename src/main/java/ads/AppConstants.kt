/*
 * Fixed names shared by the ads package, plus a pass-through that writes the ad-showing flag into
 * AdStatusTracker, where it is kept.
 */
package ads

/** Names the ads package shares. Unrelated to app.config.AppConstants. */
object AppConstants {
    /** Extra on the splash intent that a reminder notification starts. */
    fun splashExtraKey() = "fromNotification"

    /** The ad server's last answer, saved in the app's data folder (FileStorage.kt). */
    fun dataFileName() = "ad_data.json"

    fun setAdShowing(isShowing: Boolean) = AdStatusTracker.setAdShowing(isShowing)
}
