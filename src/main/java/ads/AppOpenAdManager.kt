/*
 * Keeps one app-open ad loaded and shows it over the activity that was most recently started or
 * resumed. Registering for activity lifecycle callbacks at construction lets the manager track
 * that activity. loadAd fetches an ad into a slot in the companion and stamps its load time, and
 * showAdIfAvailable shows that ad, or starts a load when no fresh one is held. The loaded ad and
 * the showing flag live in the companion, so every instance shares them, while each instance keeps
 * its own current activity.
 */
package ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.RemoteConfigManager
import com.lorsaria.aiessaywriter.application.BaseApplication
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenAdManager(private val myApplication: BaseApplication) :
    Application.ActivityLifecycleCallbacks {

    companion object {
        private var appOpenAd: AppOpenAd? = null
        private var isShowingAd = false
        private var instance: AppOpenAdManager? = null

        /**
         * Creates the manager on the first call and returns the same one afterwards, so later
         * calls ignore their argument.
         */
        fun getInstance(baseApplication: BaseApplication): AppOpenAdManager? {
            if (instance == null) {
                instance = AppOpenAdManager(baseApplication)
            }

            return instance
        }
    }

    private var currentActivity: Activity? = null
    private var loadTime: Long = 0
    /**
     * An ad counts as stale once it is this many hours old; in isLoadedWithin, 4 hours becomes
     * 14,400,000 ms.
     */
    private var adExpiryHours: Long = 4

    /**
     * Registering here means every activity start, resume and destroy in the app reaches the
     * callbacks below.
     */
    init {
        myApplication.registerActivityLifecycleCallbacks(this)
    }

    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && isLoadedWithin(adExpiryHours)
    }

    /**
     * Measures wall-clock milliseconds since the load. For example, an ad loaded 3 h ago gives
     * 10,800,000 < 14,400,000 and is kept, while one loaded 5 h ago is not.
     */
    private fun isLoadedWithin(hours: Long): Boolean {
        return Date().time - loadTime < hours * 3600 * 1000
    }

    /**
     * Proceeds only when all three flags are true. It skips the request while a fresh ad is
     * already held, so repeated calls do not start extra loads.
     */
    fun loadAd(isOnline: Boolean, canShowAd: Boolean, isPremiumUser : Boolean) {
        if(isOnline && canShowAd && isPremiumUser) {
            if (!isAdAvailable()) {
                val loadAdCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(appOpenAd: AppOpenAd) {
                        super.onAdLoaded(appOpenAd)
                        // Writes to the companion slot, not to the callback parameter that shadows
                        // it; the time stamp then starts the expiry window.
                        AppOpenAdManager.appOpenAd = appOpenAd
                        loadTime = Date().time
                    }
                }
                val request = AdRequest.Builder().build()
                AppOpenAd.load(
                    myApplication,
                    RemoteConfigManager.getAdsConfig()?.appOpenId.toString(),
                    request,
                    loadAdCallback
                )
            }
        }
    }

    fun showAdIfAvailable(isOnline: Boolean, canShowAd: Boolean, isPremiumUser : Boolean) {
        if(isOnline && canShowAd && isPremiumUser) {
            // Refuses a show while one is on screen. With no fresh ad, the else branch starts a
            // load so that a later call can show one.
            if (!isShowingAd && isAdAvailable()) {
                val fullScreenContentCallback = object : FullScreenContentCallback() {
                    // Clears the used ad and the showing flag, then reloads with the same flags
                    // the show was called with.
                    override fun onAdDismissedFullScreenContent() {
                        appOpenAd = null
                        isShowingAd = false
                        loadAd(isOnline, canShowAd, isPremiumUser)
                    }

                    // The ad that failed is dropped and a new one loaded, as after a dismissal.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        appOpenAd = null
                        loadAd(isOnline, canShowAd, isPremiumUser)
                    }

                    override fun onAdShowedFullScreenContent() {
                        isShowingAd = true
                    }
                }

                // With no tracked activity nothing is shown, and the ad stays held for a later
                // call.
                currentActivity?.let {
                    appOpenAd?.show(it)
                }

                appOpenAd?.fullScreenContentCallback =
                    fullScreenContentCallback
            } else {
                loadAd(isOnline, canShowAd, isPremiumUser)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    /**
     * Clearing drops the reference to a destroyed activity; shows are then skipped until the next
     * start or resume sets one.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
}
