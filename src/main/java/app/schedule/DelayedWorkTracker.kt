/*
 * Stops a piece of work with a timeout reason after a delay (90 minutes by default), unless that
 * stop is cancelled first for the same WorkId. A lock-guarded map links each id to its pending
 * stop runnable.
 */
package app.schedule

import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import app.worker.WorkId
import app.worker.WorkLauncher
import java.util.concurrent.TimeUnit

internal class DelayedWorkTracker @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90),
) {
    private val lock = Any()
    private val pending = linkedMapOf<WorkId, Runnable>()

    fun cancel(token: WorkId) {
        val runnable: Runnable?
        synchronized(lock) { runnable = pending.remove(token) }
        runnable?.let { runnableScheduler.cancel(it) }
    }

    fun schedule(token: WorkId) {
        val stop = Runnable { stopWork(token) }
        synchronized(lock) { pending[token] = stop }
        runnableScheduler.scheduleWithDelay(delayMillis, stop)
    }

    private fun stopWork(token: WorkId) {
        launcher.stopWork(token, WorkInfo.STOP_REASON_TIMEOUT)
    }
}
