/*
 * A worker that schedules NotificationWorkStart as a one-time unique job. The job waits the number
 * of minutes given by TimeUtils.getNextDelayMinutes and runs only while a network connection is
 * present. Any pending job with the same unique name is cancelled first, so the KEEP policy does
 * not keep an earlier request in place of this one.
 */
package com.lorsaria.aiessaywriter.notification.workmanager

import android.content.Context
import ads.TimeUtils
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class NotificationWorkManager(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val workManager = WorkManager.getInstance(applicationContext)
        workManager.cancelUniqueWork(NotificationWorkStart::class.java.simpleName)

        // Treated as minutes by setInitialDelay below.
        val initialDelay = TimeUtils.getNextDelayMinutes()

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val work: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(NotificationWorkStart::class.java)
                .setInitialDelay(initialDelay, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork(
                NotificationWorkStart::class.java.simpleName,
                ExistingWorkPolicy.KEEP, work
            )
        // Returns as soon as the job is enqueued and does not wait for it to run.
        return Result.success()
    }
}
