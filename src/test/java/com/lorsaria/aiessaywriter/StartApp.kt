/*
 * Starts the app online, lets the home screen settle for two seconds, prints its class name and
 * visible texts, then draws its decor view into a PNG.
 */
package com.lorsaria.aiessaywriter

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start in its host (not a test; it asserts nothing): Robolectric starts the app from
 * its manifest, the splash runs to the home screen, whose texts are printed and whose picture is
 * written to target/start/home.png. Run by build/start.sh.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp-mdpi")
class StartApp {
    @Test
    fun start() {
        AppStart.online()
        val home = AppStart.launchToNextScreen()
        // Two more seconds on the main looper let the home screen finish its posted work before it
        // is captured.
        AppStart.runFor(2)
        val root = home.window.decorView.rootView
        println("Screen: ${home.localClassName}")
        AppStart.texts(root).forEach { println("  $it") }
        // The bitmap takes the root view's laid-out size, which follows the screen fixed by the
        // Config qualifiers.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The start.out system property, when set, replaces the default output path.
        val file = File(System.getProperty("start.out", "target/start/home.png"))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
