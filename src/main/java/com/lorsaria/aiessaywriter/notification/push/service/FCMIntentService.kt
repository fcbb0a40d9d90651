/*
 * Turns Firebase push messages that carry a notification payload into a local notification that
 * opens SplashActivity. The notification is skipped when the stored REMOVE_ADS_KEY flag is true.
 * onMessageReceived first sets the channel id and a notification id taken from the current time in
 * seconds, then calls showPushNotification. Data-only messages, and messages missing a title or
 * body, show nothing.
 */
package com.lorsaria.aiessaywriter.notification.push.service

import android.content.Intent
import ads.AppUtils
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.activities.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {
    private var channelId: String? = null
    private var notificationId = 0

    private fun showPushNotification(remoteMessage: RemoteMessage) {

        if (remoteMessage.notification == null) return

        val title: String? = remoteMessage.notification?.title
        val message: String? = remoteMessage.notification?.body

        val intent = Intent(applicationContext, SplashActivity::class.java)

        // Read again for each message, so a change to the flag applies to the next push.
        val removeAD = AppPref.instance.sharedPreferences.getBoolean(
            "REMOVE_ADS_KEY", false
        )

        if (!removeAD) {
            this.channelId?.let { _channelId ->
                if (title != null && message != null) {
                    AppUtils.showNotification(
                        this,
                        _channelId,
                        notificationId,
                        title,
                        message,
                        intent
                    )
                }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The channel id is set before sending, because showPushNotification shows nothing while
        // it is null.
        this.channelId = this.packageName + "PUSH"

        try {
            // Milliseconds are divided down to seconds, then taken modulo Int.MAX_VALUE so toInt
            // cannot wrap. For example, 1,700,000,000,000 ms becomes 1,700,000,000, which is below
            // 2,147,483,647 and so is kept as it is.
            val time = Date().time / 1000L % Int.MAX_VALUE
            notificationId = time.toInt()
        } catch (ex: Exception) {
            ex.printStackTrace()
            // nextInt(8998) returns 0 to 8997, so this id falls between 10 and 9007.
            notificationId = Random().nextInt(9000 - 1) + 10
            showPushNotification(remoteMessage)
            return
        }

        showPushNotification(remoteMessage)
    }


    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

}
