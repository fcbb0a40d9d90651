/*
 * Shared helpers that drive the app under Robolectric much as a device would. They start
 * activities from intents, advance the main looper in 100 ms steps until a condition holds, and
 * pull the next started intent off the shadow application. launchToNextScreen sets up androidx
 * startup, starts the launcher activity and then whatever it opens. nextScreen also sleeps in real
 * time, because replies from the chat server arrive on other threads. summarizeFromHome and online
 * put the app into the state the tool flows need, and texts walks a view tree to collect the
 * visible text.
 */
package com.lorsaria.aiessaywriter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.core.CoinManager
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** Starts the app as Android does: the manifest's application, then its launcher activity. */
object AppStart {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Lets the main looper run for up to [seconds], stopping early once [done] holds. */
    fun runFor(seconds: Long, done: () -> Boolean = { false }) {
        // Each step is 100 ms, so seconds times 10 steps; for example 40 seconds gives 400 steps,
        // and a seconds value of 0 runs none, so done is never checked.
        repeat((seconds * 10).toInt()) {
            // Checked before each step, so a condition that already holds costs no looper time.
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
        // The first intent started during the splash's 40 seconds is kept and ends the wait.
        runFor(40) { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return start(next ?: error("${splash.localClassName} started nothing"))
    }

    /** The next screen the app starts within [seconds] (also real time, for the chat server), passing over system requests (permissions). */
    fun nextScreen(seconds: Long = 2): Intent {
        var next: Intent? = null
        // Drains every started intent; those without a component (system requests such as
        // permissions) are consumed and skipped, and the first one that names a screen ends the
        // wait. The 50 ms sleep gives real time to work on other threads.
        runFor(seconds) { Thread.sleep(50); generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }?.also { next = it } != null }
        return next ?: error("no screen started")
    }

    /** Runs the summarize tool from the home tile on [text] (with a coin to spend) to the screen it opens. */
    fun summarizeFromHome(home: Activity, text: String): Activity {
        online()
        // Adds one coin so the summary can be paid for; without a coin the tool would not send
        // anything.
        CoinManager.addCoins(1)
        home.findViewById<View>(R.id.icon10).performClick()
        ShadowDialog.getLatestDialog()?.dismiss() // the daily claim dialog opens the tool once closed
        val tool = start(nextScreen())
        tool.findViewById<EditText>(R.id.etInput).setText(text)
        tool.findViewById<View>(R.id.summarizeButton).performClick()
        // Up to 30 seconds, because the summary comes back from the chat server in real time.
        return start(nextScreen(30))
    }

    /** Reports the network as validated, which the app takes for online (Robolectric's default network is not). */
    fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Only the validated capability is added; a network without it is what Store.offline uses
        // to read as offline.
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Hidden views and their whole subtrees add nothing; blank TextViews are dropped, and children
     * are visited in order, so the list follows layout order.
     */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
