/*
 * A worker that posts a fixed local notification built from string resources, and that
 * notification opens the splash intent. It posts only if POST_NOTIFICATIONS is granted. Its
 * channel id ends in ANDROID, which keeps it apart from the PUSH channel used for Firebase
 * messages.
 */
package com.lorsaria.aiessaywriter.notification.workmanager

import android.Manifest
import android.content.Context
import ads.AppUtils
import ads.PermissionUtils
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.application.BaseApplication

class NotificationWorkStart(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val channelId = context.packageName + "ANDROID"
        val intent = AppUtils.createSplashIntent(context)

        val title = context.resources.getString(R.string.notification_title)
        val message = context.resources.getString(R.string.notification_des)
        if (PermissionUtils.isPermissionGranted(context, Manifest.permission.POST_NOTIFICATIONS)) {
            // The cast throws ClassCastException unless the application class is BaseApplication.
            val baseApplication = context.applicationContext as BaseApplication
            AppUtils.showNotification(
                context,
                channelId,
                baseApplication.generateUniqueId(),
                title,
                message,
                intent
            )
        }

        // Success is returned even when the permission is missing, so WorkManager never retries
        // the work.
        return Result.success()
    }
}
