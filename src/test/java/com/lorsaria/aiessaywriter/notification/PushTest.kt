/*
 * Robolectric tests of the app's push handling. receive finds the service registered for the
 * messaging event action, builds it, gives it a RemoteMessage made from string fields and returns
 * all posted notifications. A notification message shows on the PUSH channel with its title and
 * body, while a data-only message, or any message once the remove-ads flag is set, posts nothing.
 */
package com.lorsaria.aiessaywriter.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lorsaria.aiessaywriter.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = AppStart.app

    /** Hands [fields] to the app's messaging service, found as the messaging library finds it; returns what is posted. */
    private fun receive(vararg fields: Pair<String, String>): List<Notification> {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // single() fails the test unless exactly one service in the package answers the action.
        val name = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<FirebaseMessagingService>
        val service = Robolectric.buildService(type, intent).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { fields.forEach { putString(it.first, it.second) } }))
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    /**
     * With gcm.n.e set to "1", RemoteMessage treats the bundle as a notification message, so
     * getNotification() carries this title and body.
     */
    private val payload = arrayOf("gcm.n.e" to "1", "gcm.notification.title" to "Hello", "gcm.notification.body" to "New tools")

    @Test
    fun notificationMessageIsShownOnPushChannel() {
        val shown = receive(*payload).single()
        assertEquals(app.packageName + "PUSH", shown.channelId)
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("New tools", shown.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun dataOnlyMessageOrRemovedAdsShowNothing() {
        assertTrue(receive("offer" to "coins").isEmpty())
        AppPref.instance.sharedPreferences.edit().putBoolean("REMOVE_ADS_KEY", true).commit()
        assertTrue(receive(*payload).isEmpty())
    }
}
