package app.schedule

import androidx.work.RunnableScheduler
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
        val launch = Runnable { launchWork(token) }
        // Scheduling the same token again replaces the stored runnable.
        synchronized(lock) { pending[token] = launch }
        runnableScheduler.scheduleWithDelay(delayMillis, launch)
    }

    private fun launchWork(token: WorkId) {
        launcher.start(token, 3)
    }
}
