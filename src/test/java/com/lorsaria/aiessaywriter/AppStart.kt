package com.lorsaria.aiessaywriter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as Android does: the manifest's application, then its launcher activity. */
object AppStart {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Lets the main looper run for up to [seconds], stopping early once [done] holds. */
    fun runFor(seconds: Long, done: () -> Boolean = { false }) {
        repeat((seconds * 10).toInt()) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The launcher activity, then whatever it starts once its splash has run. */
    fun launchToNextScreen(): Activity {
        // Android runs the manifest's providers at start (WorkManager, process lifecycle); Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var next: Intent? = null
        runFor(40) { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return start(next ?: error("${splash.localClassName} started nothing"))
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
