package com.lorsaria.aiessaywriter.activities

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.AppStart
import com.lorsaria.aiessaywriter.datalayers.retrofit.RetrofitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.net.ServerSocket
import javax.imageio.ImageIO

/** The shared stand-in reports no status change: each test runs its own on a free port with its own ads file. */
@RunWith(RobolectricTestRunner::class)
class DemoTest {
    private val app get() = AppStart.app
    private val store = "https://play.google.com/store/apps/details?id=new.app"
    /**
     * Saved so that stopServer can restore it for later tests.
     */
    private val adsUrl = System.getProperty("ads.base.url")
    /**
     * adRetrofit is static, so it is read and written with a null receiver.
     */
    private val cached = RetrofitProvider::class.java.getDeclaredField("adRetrofit").apply { isAccessible = true }
    private lateinit var server: Process

    @Before
    fun serveStatusChange() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppStart.online()
        // An 8 by 8 PNG on disk gives Glide a real image to decode for appLogo.
        val logo = File.createTempFile("logo", ".png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        val ads = File.createTempFile("ads", ".json").apply {
            // The buttonText holds two labels split at "##"; the demo screen shows them as "New
            // app" and "Install".
            writeText("""{"isError":false,"data":[{"adsOfThisCategory":[]}],"changeStatus":{"appLogo":"${logo.path}",""" +
                """"description":"We moved","buttonText":"New app##Install","playStoreUrl":"$store"}}""")
        }
        // Binds port 0 to get a free port from the system, then closes the socket so the server
        // can take the port.
        val port = ServerSocket(0).use { it.localPort }
        val java = System.getProperty("java.home") + "/bin/java"
        // Runs the server source file directly with the current JVM; its output is merged so that
        // a single reader sees its first line.
        server = ProcessBuilder(java, "stubs/server/StandInServer.java", "$port", "key", ads.path).redirectErrorStream(true).start()
        server.inputStream.bufferedReader().readLine() // "stand-in listening on ..."
        // Set only after the server reports that it is listening, so the app's first request finds
        // it.
        System.setProperty("ads.base.url", "http://127.0.0.1:$port/")
        cached.set(null, null) // RetrofitProvider keeps the Retrofit it built from the setting
    }

    @After
    fun stopServer() {
        server.destroy()
        System.setProperty("ads.base.url", adsUrl)
        cached.set(null, null)
    }

    /** Retrofit on the JVM answers on OkHttp's thread, not the main looper, so this waits in real time. */
    private fun await(seconds: Int, done: () -> Boolean) = repeat(seconds * 10) {
        if (!done()) Thread.sleep(100).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun nextScreen(): Intent? {
        // peek leaves the intent in place, so the consuming read that follows returns it.
        await(5) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun statusChangeOpensDemoWhoseContinueOpensHome() {
        val home = AppStart.launchToNextScreen()
        val demo = AppStart.start(nextScreen()!!) as DemoActivity
        // Home finishes when it hands over to the demo screen.
        assertTrue(home.isFinishing)
        await(5) { demo.binding.imageView.drawable != null } // Glide decodes on its own threads
        assertNotNull(demo.binding.imageView.drawable)
        assertEquals(listOf("We moved", "New app", "Install", "Continue"), AppStart.texts(demo.binding.root))
        demo.binding.actionView.performClick()
        val again = nextScreen()!!
        assertEquals(MainActivity::class.java.name, again.component!!.className)
        // The comeFromDemo extra is what keeps the home started from the demo screen from opening
        // it again.
        assertTrue(again.hasExtra("comeFromDemo"))
    }

    @Test
    fun homeFromDemoStaysAndStoreButtonOpensStore() {
        // Opened as if from the demo screen, so home stays even when the status has changed.
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("comeFromDemo", true)).setup()
        val changed = { AppPref.getInstance().sharedPreferences.getBoolean("isStatusChanged", false) }
        await(5, changed)
        assertTrue(changed())
        // Home starts nothing, because comeFromDemo is set.
        assertNull(nextScreen())
        repeat(2) { home.pause().resume(); AppStart.runFor(1) } // each resume loads the banner slot again
        // Two resumes still leave one child, so reloading replaces the status panel instead of
        // adding another.
        assertEquals(1, home.get().binding.header.bannerContainer.childCount) // one status panel
        val demo = AppStart.start(Intent(app, DemoActivity::class.java)) as DemoActivity
        demo.binding.priceView.performClick()
        // The store button opens the playStoreUrl from the ads file as the intent's data.
        assertEquals(store, nextScreen()!!.dataString)
    }
}
