/*
 * Checks that the launcher activity, after its splash, opens MainActivity and that the home screen
 * shows at least one visible non-blank text.
 */
package com.lorsaria.aiessaywriter

import com.lorsaria.aiessaywriter.activities.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherActivityReachesHomeScreen() {
        val home = AppStart.launchToNextScreen()
        assertTrue(home is MainActivity)
        // Non-empty text shows that the home layout was inflated and is visible, not just that the
        // activity was created.
        assertTrue(AppStart.texts(home.window.decorView).isNotEmpty())
    }
}
