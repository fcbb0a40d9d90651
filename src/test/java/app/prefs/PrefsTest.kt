/*
 * Checks two things: that the preferencesDataStore delegate hands out a single store per context
 * which keeps a written value across reads, and that PreferencesProto.parseFrom turns malformed
 * input into the DataStore CorruptionException instead of a raw parse error.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayInputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The delegate runs at top level, so every access on the same Context goes through one property;
 * the test relies on it returning the same instance each time.
 */
private val Context.settings by preferencesDataStore("settings")

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    @Test
    fun delegateGivesOneDataStoreThatKeepsAPreference() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val coins = intPreferencesKey("coins")
        // Identity, not just equality: two stores on the same file would compete for it.
        assertSame(context.settings, context.settings)
        runBlocking {
            context.settings.edit { it[coins] = 40 }
            assertEquals(40, context.settings.data.first()[coins])
            // Read a second time to show that the first collection of data did not consume or
            // reset the stored value.
            assertEquals(40, context.settings.data.first()[coins])
        }
    }

    @Test
    fun badBytesBecomeCorruptionException() {
        // Tag 0x0f: field 1 with the invalid wire type 7.
        assertThrows(CorruptionException::class.java) {
            PreferencesProto.parseFrom(ByteArrayInputStream(byteArrayOf(0x0f)))
        }
    }
}
