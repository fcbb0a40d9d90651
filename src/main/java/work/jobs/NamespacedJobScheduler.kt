package work.jobs

import android.app.job.JobScheduler

/**
 * SystemJobScheduler specific namespaced logic for [JobScheduler].
 */
internal object NamespacedJobScheduler {
    /**
     * @return A JobScheduler instance that has namespace set.
     */
    fun getNamespacedScheduler(scheduler: JobScheduler): JobScheduler {
        // Needs API 34; jobs scheduled here stay apart from default-namespace jobs.
        return scheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}
