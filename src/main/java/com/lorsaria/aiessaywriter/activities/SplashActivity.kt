/*
 * Shows the splash screen, waits a computed delay, then opens the next screen once and shows a
 * splash interstitial if one loaded. onCreate reads ad-removal and purchase flags from AppPref to
 * decide whether to connect billing. It then starts the splash timer or leaves that to onComplete.
 * Each timer start fetches remote config, whose callback loads the banner and interstitial.
 * Banner, interstitial and timer callbacks share the flags below and the single countDownTimer
 * slot, and all of them end in navigateNext, which runs at most once. onStop kills the process
 * unless isFinished was set first.
 */
package com.lorsaria.aiessaywriter.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.databinding.ActivitySplashBinding
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import app.core.RemoteConfigManager
import ads.AdManager
import ads.AppConstants
import ads.isInstalledFromGooglePlay
import ads.isNetworkAvailable
import kotlin.system.exitProcess

class SplashActivity : BillingActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate),
    AdsCallback {

    /**
     * Holds whichever timer is active: the splash timer, the banner's AdWaitTimer, or the
     * post-click timer. Assigning a new timer does not stop the old one, so callers run
     * cancelTimer first where only one may run.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Must be true before the activity stops, or onStop calls exitApp. It is set by navigateNext
     * and by a banner click.
     */
    private var isFinished = false
    private var isAdClicked = false
    /**
     * Set only when the banner fails while the interstitial is still loading. The interstitial
     * load callbacks then navigate instead of waiting for a timer.
     */
    private var isAdWaiting = false
    private var isAdFailed = false
    private var splashDelay: Int = 0
    /**
     * Guards navigateNext, so racing callbacks open the next screen only once.
     */
    private var isNavigating = false
    private var interstitialAd: InterstitialAd? = null

    override fun shouldFinishOnBack() = false

    override fun getOnComplete(): AdsCallback = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupWindowInsets()

        // Billing connects when ads are already removed, or when they are not removed but a
        // purchase is pending.
        val isRemoved = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (!isRemoved) {
            if (AppPref.getInstance().sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)) {
                connectBilling()
            }
        } else {
            connectBilling()
        }

        // Stored before any timer starts, because computeSplashDelay and loadBannerAd read this
        // flag back.
        AppPref.getInstance()
            .setValue("IS_FROM_PLAY_STORE", isInstalledFromGooglePlay())

        // When offline, the timer starts at once. In this case computeSplashDelay always yields
        // 3000 ms.
        if (!isNetworkAvailable()) {
            startSplashTimer()
            return
        }

        // When online with ads neither allowed nor removed, nothing here starts the timer, so it
        // starts only when onComplete runs.
        if (AdManager.isAdAllowed() ||
            AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        ) {
            startSplashTimer()
        }
    }


    override fun onComplete() {
        startSplashTimer()
    }

    fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applyWindowInsets(view, insets)
        }
    }

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        return insets
    }

    private fun startSplashTimer() {
        BillingActivity.setNeedsRefresh(false)
        binding.textVersion.text = getString(R.string.version) + "1.0.1"
        // The fetch completes asynchronously: the timer below starts immediately, and the ads load
        // later in the fetch callback.
        fetchRemoteConfig()
        computeSplashDelay()
        // Ticks are ignored; only onFinish matters.
        countDownTimer = object : CountDownTimer(splashDelay.toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                navigateNext()
            }
        }.start()
    }

    /**
     * The long delay leaves time for ads to load. Example: not removed, online, installed from
     * Play and ads allowed gives 30000 ms. If any one of those checks fails, the delay drops to
     * 3000 ms. Removed ads always give 3000 ms.
     */
    private fun computeSplashDelay() {
        if (AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            splashDelay = 3000
        } else {
            splashDelay = 30000

            if (!isNetworkAvailable()) {
                splashDelay = 3000
            }

            if (!AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) {
                splashDelay = 3000
            }

            if (!AdManager.isAdAllowed()) {
                splashDelay = 3000
            }
        }
    }


    /** Ads Handling **/
    private fun fetchRemoteConfig() {
        RemoteConfigManager.fetchRemoteConfig { isFetched ->
            onRemoteConfigFetched(isFetched)
        }
    }

    private fun onRemoteConfigFetched(isFetched: Boolean) {
        // isFetched is ignored, so both ads are requested even when the fetch did not succeed.
        loadBannerAd(binding.includeBanner.bannerContainer)
        loadInterstitialAd()
    }

    private fun navigateNext() {
        if (isNavigating) return
        isNavigating = true

        val isStatusChanged = AppPref.getInstance().sharedPreferences.getBoolean("isStatusChanged", false)

        // Offline with isStatusChanged set goes to DemoActivity; every other case goes to
        // MainActivity.
        if (!isNetworkAvailable() && isStatusChanged) {
            startActivity(Intent(this, DemoActivity::class.java))
            finish()
        } else
            navigateToDifferentScreen(Intent(this, MainActivity::class.java))

        // The interstitial is shown after the next screen is started, and only if it has already
        // loaded; a null ad shows nothing.
        if (AdManager.isAdAllowed()) {
            interstitialAd?.show(this)
        }

        // Set before finish so the onStop that follows does not kill the process.
        isFinished = true
        finish()
    }

    /** Banner Ad Handling **/
    private fun loadBannerAd(container: ViewGroup?) {
        // If the app was not installed from Play, this returns without hiding the container.
        if (!AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) return
        val isRemoved = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (isRemoved || !AdManager.isAdAllowed()) {
            container?.visibility = View.GONE
            return
        }
        // A container that already holds a child is left alone, so a second timer start does not
        // add a second banner.
        if (container == null || container.childCount != 0) return

        val smartAdView = AdView(this)
        smartAdView.setAdSize(AdManager.getAdaptiveBannerSize(this, this))
        smartAdView.adUnitId = RemoteConfigManager.getAdsConfig()?.splashBannerSmartId.toString()

        container.removeAllViews()
        container.addView(smartAdView)
        container.visibility = View.VISIBLE

        val adRequest = AdRequest.Builder().build()
        smartAdView.loadAd(adRequest)

        // Attached after loadAd; all later navigation decisions come from this listener.
        smartAdView.adListener = BannerAdListener(container)
    }

    private fun loadInterstitialAd() {
        if (!AdManager.isAdAllowed()) return

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            RemoteConfigManager.getAdsConfig()?.splashInterstitialId.toString(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    setInterstitialCallback()
                    // The banner has already failed and is waiting on this ad, so navigation
                    // happens now rather than when the timer ends.
                    if (isAdWaiting) {
                        cancelTimer()
                        navigateNext()
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    // Lets the banner listener and AdWaitTimer treat a failed interstitial as
                    // settled and stop waiting for it.
                    isAdFailed = true
                    if (isAdWaiting) {
                        cancelTimer()
                        navigateNext()
                    }
                }
            })
    }

    fun setInterstitialCallback() {
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AppConstants.setAdShowing(false)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AppConstants.setAdShowing(false)
            }

            override fun onAdShowedFullScreenContent() {
                AppConstants.setAdShowing(true)
                // Clearing the reference stops the same ad from being shown again.
                interstitialAd = null
            }
        }
    }

    private fun exitApp() {
        moveTaskToBack(true)
        finish()
        // Kills the process after finishing, so nothing in this task keeps running.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    override fun onResume() {
        BillingActivity.setNeedsRefresh(false)
        super.onResume()
        // This runs on return after a banner click. It hides the banner, clears isFinished so
        // leaving again exits the app, and navigates after 2000 ms.
        if (isAdClicked) {
            binding.includeBanner.bannerContainer.visibility = View.GONE
            isFinished = false
            countDownTimer = object : CountDownTimer(2000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    navigateNext()
                }
            }.start()
        }
    }

    override fun onStop() {
        // Leaving the splash before navigation or a banner click ends the app entirely.
        if (!isFinished) {
            exitApp()
        }
        super.onStop()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private inner class BannerAdListener(private val container: ViewGroup) : AdListener() {

        override fun onAdClicked() {
            super.onAdClicked()
            // Stops the pending timer and sets isFinished, so leaving the app for the click does
            // not kill the process. Navigation resumes from onResume.
            cancelTimer()
            isFinished = true
            isAdClicked = true
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            container.removeAllViews()

            // While the interstitial is still loading, its callback is left to navigate. Otherwise
            // navigation happens now. The splash timer keeps running meanwhile, and isNavigating
            // prevents a double start.
            if (interstitialAd == null && !isAdFailed) {
                isAdWaiting = true
            } else {
                cancelTimer()
                navigateNext()
            }
        }

        override fun onAdImpression() {
            super.onAdImpression()
        }

        override fun onAdLoaded() {
            val isRemoved = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            if (isRemoved || !AdManager.isAdAllowed()) {
                container.visibility = View.GONE
            } else
            {
                container.visibility = View.VISIBLE
                super.onAdLoaded()
            }
            // A loaded banner replaces the remaining splash delay with a fixed 10000 ms
            // AdWaitTimer.
            cancelTimer()
            countDownTimer = AdWaitTimer().start()
        }

        private inner class AdWaitTimer : CountDownTimer(10000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Example: ticks report about 10000, 9000 ms and so on. From roughly 5000 ms
                // remaining, navigation happens as soon as the interstitial has loaded or failed.
                // Otherwise onFinish navigates at 10 s. A click blocks both paths.
                if (millisUntilFinished <= 5000 && !isAdClicked) {
                    if (interstitialAd != null || isAdFailed) {
                        cancelTimer()
                        navigateNext()
                    }
                }
            }

            override fun onFinish() {
                if (!isAdClicked) {
                    navigateNext()
                }
            }
        }
    }
}
