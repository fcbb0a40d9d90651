package work.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler

/**
 * SystemJobScheduler-only job queries.
 */
internal object PendingJobLister {
    /**
     * @return List of scheduled jobs.
     */
    fun getPendingJobs(scheduler: JobScheduler): List<JobInfo> {
        // Lists the pending jobs visible through this scheduler instance's namespace.
        return scheduler.allPendingJobs
    }
}
