/*
 * Works out how long to wait before the daily reminder, using the device's local clock and time
 * zone.
 */
package ads

import java.util.Calendar
import java.util.concurrent.TimeUnit

object TimeUtils {
    /** Local hour of the day at which the reminder notification is due. */
    private const val REMINDER_HOUR = 19

    /** Minutes from now until the next REMINDER_HOUR:00, today or else tomorrow. */
    fun getNextDelayMinutes(): Long {
        val now = Calendar.getInstance()
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, REMINDER_HOUR)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // At or after 19:00 today the target moves to tomorrow: at 19:30 the gap is 23h30m, 1410
        // minutes, and at exactly 19:00:00.000 it is 1440.
        if (!next.after(now)) next.add(Calendar.DAY_OF_MONTH, 1)
        return TimeUnit.MILLISECONDS.toMinutes(next.timeInMillis - now.timeInMillis)
    }
}
