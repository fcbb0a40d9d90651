/*
 * Robolectric tests of app start: a launch that reaches MainActivity and asks for the notification
 * permission, and a splash that opens DemoActivity after a timed wait when a prefs flag and a data
 * file mark a status change. AppStart starts the activities and runs the clock, and results are
 * read back through AppPref and Robolectric shadows.
 */
package com.lorsaria.aiessaywriter.activities

import android.Manifest
import ads.FileStorage
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.AppStart
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Test
    fun launchOpensHomeWhichAsksForNotifications() {
        val home = AppStart.launchToNextScreen()
        assertTrue(home is MainActivity)
        // The default of true means this passes only if the launch stored false under the key.
        assertFalse(AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", true))
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(home).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun offlineSplashWaitsThreeSecondsThenOpensDemoWhenStatusChanged() {
        val app = AppStart.app
        AppPref.getInstance().setValue("isStatusChanged", true)
        FileStorage.writeDataFile(app, """{"isError":false,"data":[],"changeStatus":{"description":"Moved"}}""")
        val splash = AppStart.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        AppStart.runFor(2)
        // peek leaves any queued intent in place, so nextStartedActivity can still take it below.
        assertNull(shadowOf(app).peekNextStartedActivity())
        AppStart.runFor(1)
        assertTrue(splash.isFinishing)
        val demo = AppStart.start(shadowOf(app).nextStartedActivity) as DemoActivity
        assertTrue(AppStart.texts(demo.binding.root).contains("Moved"))
    }
}
