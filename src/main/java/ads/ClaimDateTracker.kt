/*
 * Tracks a once-a-day claim by saving the date of the last claim as a yyyy-MM-dd string in shared
 * preferences and comparing it with today's date. Marking a claim saves today's date and adds one
 * coin.
 */
package ads

import app.core.CoinManager
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.application.BaseApplication
import com.common.module.storage.AppPref
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ClaimDateTracker {

    val instance get() = this

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private fun getLastClaimDate(): String {
        return AppPref.getInstance().sharedPreferences.getString(
            "KEY_LAST_CLAIM_DATE", ""
        )!!
    }

    private fun getTodayDate(): String {
        return dateFormat.format(Date())
    }

    fun markClaimedToday() {
        AppPref.getInstance().setValue("KEY_LAST_CLAIM_DATE", getTodayDate())
        CoinManager.addCoins(1)
    }

    fun isNewClaimDay(): Boolean {
        // Both dates are formatted in the device's current time zone, so a new claim day starts at
        // local midnight. With nothing saved, the empty default never equals a date, so the first
        // check returns true.
        return getLastClaimDate() != getTodayDate()
    }
}

/** The daily-claim dialog's messages (strings_core.xml); the dialog shows one at random. */
fun getClaimMessages(): List<String> =
    BaseApplication.application.resources.getStringArray(R.array.claim_messages).toList()
