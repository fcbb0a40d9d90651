/*
 * Robolectric tests of WorkManager-driven reminders. Opening home schedules a unique periodic
 * NotificationWorkManager every 6 hours, and each of its periods enqueues a unique one-time
 * NotificationWorkStart. Once its network constraint and delay are met, that work posts the
 * reminder, which opens SplashActivity. Each test swaps in WorkManager's synchronous test instance
 * and puts the app's own back afterwards, and the test driver marks delays and constraints as met
 * instead of waiting.
 */
package com.lorsaria.aiessaywriter.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import ads.AppUtils
import ads.TimeUtils
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.activities.SplashActivity
import com.lorsaria.aiessaywriter.notification.workmanager.NotificationWorkManager
import com.lorsaria.aiessaywriter.notification.workmanager.NotificationWorkStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val app get() = AppStart.app
    private val work get() = WorkManager.getInstance(app)
    private val driver get() = WorkManagerTestInitHelper.getTestDriver(app)!!
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Reflection on WorkManagerImpl's private static default instance, so that it can be cleared
     * and later put back.
     */
    private val default = WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }
    private var before: Any? = null

    /**
     * WorkManager's test instance in place of the one the startup provider makes; the provider then leaves it
     * (it initialises once per sandbox, so an earlier test's instance is set aside and restored after).
     */
    @Before
    fun testWorkManager() {
        before = default.get(null).also { default.set(null, null) }
        // SynchronousExecutor runs work on the calling thread, so enqueue and the driver's calls
        // have finished when they return.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun restore() {
        default.set(null, before)
        // The delegate must be cleared first, because WorkManagerImpl.initialize throws when both
        // a delegate and a default exist; if before was null, initialize builds a fresh default.
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(app, Configuration.Builder().build())
    }

    /**
     * One-time reminders are unique under NotificationWorkStart's simple name, while the periodic
     * job is unique under NotificationWorkManager's full class name.
     */
    private fun reminder() = work.getWorkInfosForUniqueWork(NotificationWorkStart::class.java.simpleName).get()

    @Test
    fun homeScreenSchedulesReminderThatIsPosted() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppStart.launchToNextScreen()
        val name = NotificationWorkManager::class.java.name
        val periodic = work.getWorkInfosForUniqueWork(name).get().single()
        // 6 hours is 21,600,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(6), periodic.periodicityInfo!!.repeatIntervalMillis)
        AppStart.launchToNextScreen() // KEEP: a second start leaves the schedule
        assertEquals(periodic.id, work.getWorkInfosForUniqueWork(name).get().single().id)

        driver.setPeriodDelayMet(periodic.id)
        val first = reminder().single()
        assertEquals(NetworkType.CONNECTED, first.constraints.requiredNetworkType)
        // The delay is computed again here, a little after the work was enqueued, so a minute's
        // difference is allowed.
        assertTrue(abs(first.initialDelayMillis - TimeUnit.MINUTES.toMillis(TimeUtils.getNextDelayMinutes())) <= 60_000)
        driver.setPeriodDelayMet(periodic.id) // the next period replaces the pending reminder
        // The replaced request is still listed but no longer ENQUEUED, so the pending one is
        // picked by its state.
        val next = reminder().single { it.state == WorkInfo.State.ENQUEUED }
        assertNotEquals(first.id, next.id)

        // The network and the delay must both be met before the one-time work runs, and with the
        // synchronous executor it has finished by the next line.
        driver.setAllConstraintsMet(next.id)
        driver.setInitialDelayMet(next.id)
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(next.id).get()!!.state)
        val shown = posted.single()
        // Reminders use the package name plus "ANDROID" as the channel, while pushes use "PUSH".
        assertEquals(app.packageName + "ANDROID", shown.channelId)
        assertEquals(app.getString(R.string.notification_title), shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.notification_des), shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(SplashActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun eachNotificationOpensWithItsOwnIntent() {
        // Same channel, ids 1 and 2, and intents that differ only in the extra n.
        for (n in 1..2) AppUtils.showNotification(app, "c", n, "t", "m", AppUtils.createSplashIntent(app).putExtra("n", n))
        // Sorted because posting order is not what is checked: 1 and 2 both surviving shows the
        // second PendingIntent did not overwrite the first one's extras.
        assertEquals(listOf(1, 2), posted.map { shadowOf(it.contentIntent).savedIntent.getIntExtra("n", 0) }.sorted())
    }

    @Test
    fun withoutPermissionReminderSucceedsShowingNothing() {
        // Unlike the first test, POST_NOTIFICATIONS is never granted here, so the work still ends
        // SUCCEEDED but posts nothing.
        val request = OneTimeWorkRequest.from(NotificationWorkStart::class.java)
        work.enqueue(request).result.get()
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(request.id).get()!!.state)
        assertTrue(posted.isEmpty())
    }
}
