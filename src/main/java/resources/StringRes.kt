package resources

import com.lorsaria.aiessaywriter.R

/** Strings of the settings screen; its dialogs share those of the home screen. */
object StringRes {
    const val settingsTitle = R.string.settings
    const val shareText = R.string.share_text
    const val purchaseTitle = R.string.remove_ads_title
    const val purchaseMessage = R.string.remove_ads_message
    const val purchaseConfirm = R.string.remove_ads_positive
    const val purchaseCancel = R.string.remove_ads_negative
    const val upgradeTitle = R.string.upgrade_title
    const val upgradeMessage = R.string.upgrade_message
    const val upgradeCancel = R.string.rate_negative
    const val rateTitle = R.string.rate_title
    const val rateMessage = R.string.rate_message
    const val rateNow = R.string.rate_positive
    const val rateLater = R.string.rate_negative
}
