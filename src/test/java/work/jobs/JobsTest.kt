/*
 * A Robolectric test in which a job given an internet network requirement through
 * JobNetworkConfigurer is scheduled through NamespacedJobScheduler's scheduler. It then appears,
 * with that requirement, only among that scheduler's pending jobs and not among the plain
 * JobScheduler's.
 */
package work.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    @Test
    fun namespacedSchedulerKeepsNetworkJobApart() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val scheduler = context.getSystemService(JobScheduler::class.java)!!
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        val builder = JobInfo.Builder(7, ComponentName(context, "work.jobs.SyncService"))
        JobNetworkConfigurer.setRequiredNetwork(builder, request)

        val namespaced = NamespacedJobScheduler.getNamespacedScheduler(scheduler)
        namespaced.schedule(builder.build())

        // The requirement read back must equal the NetworkRequest built above.
        assertEquals(listOf(request), PendingJobLister.getPendingJobs(namespaced).map { it.requiredNetwork })
        // An empty list from the plain scheduler shows the namespace keeps its jobs apart, not
        // only that scheduling worked.
        assertEquals(emptyList<JobInfo>(), PendingJobLister.getPendingJobs(scheduler))
    }
}
