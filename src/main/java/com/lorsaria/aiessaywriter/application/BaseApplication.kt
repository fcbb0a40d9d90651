/*
 * Application subclass that does process-wide setup once in onCreate and watches the lifecycle of
 * the whole process. AppPref.init must come before the preference reads below it, and both must
 * come before the ad preload.
 */
package com.lorsaria.aiessaywriter.application

import ads.AdStatusTracker
import ads.AppOpenAdManager
import ads.isAdAllowed
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.common.module.storage.AppPref
import com.google.firebase.FirebaseApp
import com.lorsaria.aiessaywriter.activities.BillingActivity

class BaseApplication : Application(), DefaultLifecycleObserver {

    companion object {
        /**
         * Set at the start of onCreate. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: BaseApplication
            private set
    }

    override fun onCreate() {
        super<Application>.onCreate()
        application = this
        AppPref.init(this)
        FirebaseApp.initializeApp(this)
        // From here on, onStart below runs each time the process as a whole comes to the
        // foreground, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Created now so it follows the activities from the first one; preloads with the flags
        // BillingActivity shows the ad with.
        val prefs = AppPref.getInstance().sharedPreferences
        // If getInstance returns null, the ?. skips the preload. The preferences are read once
        // here, so later changes to them do not reach this call.
        AppOpenAdManager.getInstance(this)?.loadAd(
            prefs.getBoolean("IS_FROM_PLAY_STORE", false),
            true,
            !prefs.getBoolean("REMOVE_ADS_KEY", false) && isAdAllowed()
        )
    }

    /**
     * The app came to the foreground: the next screen to resume shows the app-open ad, unless a
     * full-screen ad or the input dialog is up. Screens returning from a picker or share sheet
     * clear the flag again.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (!AdStatusTracker.isAdShowing() && !AdStatusTracker.isDialogShowing) {
            BillingActivity.setNeedsRefresh(true)
        }
    }

    /** A notification id that differs from the last one, so a new reminder does not replace it. */
    fun generateUniqueId(): Int = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
}
