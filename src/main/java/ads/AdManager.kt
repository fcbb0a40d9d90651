/*
 * Requests and shows Google Mobile Ads banners, interstitials and rewarded ads, gating every
 * request on stored preference flags and on a module-level enabled switch. The three top-level
 * variables are the shared state: one cached interstitial, one cached rewarded ad and the switch.
 * Callers must call setAdsEnabled(true) and then loadInterstitialAd before showInterstitialAd has
 * anything to show; each shown interstitial triggers loading of the next. When the
 * "isStatusChanged" flag is set, both banner loaders show a status layout built from a stored JSON
 * file instead of an ad. The AdManager object forwards each call to these functions.
 */
package ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.activities.BillingActivity
import app.core.RemoteConfigManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.gson.Gson

/**
 * Non-null means loadInterstitialAd skips a new request and showInterstitialAd has an ad to show;
 * it is cleared as soon as the ad shows or a load fails.
 */
private var interstitialAd: InterstitialAd? = null
/**
 * Stays false until setAdsEnabled(true); while false, every ad request and show returns early and
 * the banner loaders hide their container.
 */
private var adsEnabled: Boolean = false
/**
 * Reused by loadAndShowRewardedAd without a new request; cleared when the ad shows, fails to show
 * or fails to load.
 */
private var rewardedAd: RewardedAd? = null

// Reads a typed value from the app's shared preferences, falling back to the type's default.
private inline fun <reified T : Any> readPref(key: String): T {
    val sharedPreferences = AppPref.getInstance().sharedPreferences
    return when (T::class) {
        String::class -> sharedPreferences.getString(key, "") as T
        Int::class -> sharedPreferences.getInt(key, 0) as T
        Boolean::class -> sharedPreferences.getBoolean(key, false) as T
        Float::class -> sharedPreferences.getFloat(key, 0.0f) as T
        Long::class -> sharedPreferences.getLong(key, 0L) as T
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}

fun setInterstitialAd(ad: InterstitialAd?) {
    interstitialAd = ad
}

fun setRewardedAd(ad: RewardedAd?) {
    rewardedAd = ad
}

/**
 * Skips every gating check and presents an ad the caller has already loaded.
 */
fun showRewardedAd(
    activity: Activity,
    ad: RewardedAd,
    onUserEarnedReward: () -> Unit
) {
    presentRewardedAd(activity, ad, onUserEarnedReward)
}

/**
 * The status flag is checked first, so the status layout appears even when ads are removed or
 * disabled. When the flag "IS_FROM_PLAY_STORE" is false the function returns and leaves the
 * container untouched, while removed or disabled ads hide it.
 */
fun Context.loadBanner(container: ViewGroup?) {
    if (readPref<Boolean>("isStatusChanged")) {
        // attachToRoot is false, so the container's layout params are applied but the view is
        // added explicitly below, after the old children are cleared.
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_change_status, container, false)
        container?.removeAllViews()
        container?.addView(view)
        bindStatusView(this, view)
        container?.visibility = View.VISIBLE
        return
    }

    if (!readPref<Boolean>("IS_FROM_PLAY_STORE")) {
        return
    }

    if (readPref<Boolean>("REMOVE_ADS_KEY") || !adsEnabled || container == null) {
        container?.visibility = View.GONE
        return
    }
    // A container that still holds any child, including an earlier status layout, gets no new
    // banner, so repeated calls do not stack AdViews.
    if (container.childCount == 0) {
        val bannerAdView = AdView(this)
        // The width comes from getAdaptiveBannerSize, which fills the screen width.
        bannerAdView.setAdSize(this.getAdaptiveBannerSize(this))
        bannerAdView.adUnitId =
            RemoteConfigManager.getAdsConfig()?.bannerSmartId.toString()
        container.removeAllViews()
        container.addView(bannerAdView)

        // The container is made visible before the load finishes; the listener then re-checks and
        // can hide it again.
        container.visibility = View.VISIBLE
        val adRequest = AdRequest.Builder().build()
        bannerAdView.loadAd(adRequest)
        bannerAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // "REMOVE_ADS_KEY" is read again because it can change while the request is in
                // flight.
                if (readPref<Boolean>("REMOVE_ADS_KEY") || !isAdAllowed()) {
                    container.visibility = View.GONE
                } else {
                    container.visibility = View.VISIBLE
                    super.onAdLoaded()
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                // Removing the AdView brings childCount back to 0, so the next call builds a fresh
                // banner and sends a new request.
                container.removeAllViews()
            }
        }
    }
}

/**
 * Converts the pixel width to dp for the SDK, for example 1080 px at density 2.625 gives 411. Only
 * the context argument is read, not the receiver.
 */
fun Context.getAdaptiveBannerSize(context: Context): AdSize {
    val display = context.resources.displayMetrics
    val adWidth = (display.widthPixels.toFloat() / display.density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
}

// Always allows ads; the enabled flag is not used here.
fun isAdAllowed(): Boolean {
    return true
}

/**
 * Follows the same checks as loadBanner but uses the fixed MEDIUM_RECTANGLE size and the rectangle
 * unit id. Here the container is not made visible before loading, so only onAdLoaded shows it.
 */
fun Context.loadRectangleBanner(container: RelativeLayout?) {
    if (readPref<Boolean>("isStatusChanged")) {
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_change_status, container, false)
        container?.removeAllViews()
        container?.addView(view)
        bindStatusView(this, view)
        container?.visibility = View.VISIBLE
        return
    }

    if (!readPref<Boolean>("IS_FROM_PLAY_STORE")) {
        return
    }
    if (readPref<Boolean>("REMOVE_ADS_KEY") || !adsEnabled || container == null) {
        container?.visibility = View.GONE
        return
    }
    if (container.childCount == 0) {
        val bannerAdView = AdView(this)
        bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE)
        bannerAdView.adUnitId = RemoteConfigManager.getAdsConfig()?.bannerRectSmartId.toString()
        container.removeAllViews()
        container.addView(bannerAdView)
        val adRequest = AdRequest.Builder().build()
        bannerAdView.loadAd(adRequest)
        bannerAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (readPref<Boolean>("REMOVE_ADS_KEY") || !isAdAllowed()) {
                    container.visibility = View.GONE
                } else {
                    container.visibility = View.VISIBLE
                    super.onAdLoaded()
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                container.removeAllViews()
            }
        }
    }
}

/**
 * When either gate fails, the function returns before any callback runs, so onUserEarnedReward is
 * not invoked. Otherwise the loading callbacks bracket either the cached ad or a fresh load.
 */
fun Activity.loadAndShowRewardedAd(
    showLoading: (() -> Unit)?,
    hideLoading: (() -> Unit)?,
    onUserEarnedReward: () -> Unit

) {
    if (!readPref<Boolean>("IS_FROM_PLAY_STORE")) {
        return
    }

    if (readPref<Boolean>("REMOVE_ADS_KEY") || !adsEnabled) {
        return
    }

    showLoading?.invoke()

    // The return inside this inline lambda exits loadAndShowRewardedAd itself, so no new load is
    // started.
    rewardedAd?.let {
        hideLoading?.invoke()
        presentRewardedAd(this, it, onUserEarnedReward)
        return
    }

    val adRequest = AdRequest.Builder().build()
    val adUnitId = RemoteConfigManager.getAdsConfig()?.rewardAdId
    RewardedAd.load(
        this,
        adUnitId.toString(),
        adRequest,
        object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                hideLoading?.invoke()
                // The ad is cached only briefly, because presentRewardedAd clears it once it
                // shows.
                setRewardedAd(rewardedAd)
                showRewardedAd(
                    this@loadAndShowRewardedAd,
                    rewardedAd,
                    onUserEarnedReward
                )
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                hideLoading?.invoke()
                setRewardedAd(null)
                // When loading fails the reward callback still runs, so the caller's follow-up
                // action is not blocked.
                onUserEarnedReward.invoke()
            }
        }
    )
}

fun Context.loadInterstitialAd() {
    if (!readPref<Boolean>("IS_FROM_PLAY_STORE")) {
        return
    }
    if (readPref<Boolean>("REMOVE_ADS_KEY") || !adsEnabled) {
        return
    }

    // Only one interstitial is cached at a time.
    if (interstitialAd != null) return

    val adRequest = AdRequest.Builder().build()
    InterstitialAd.load(
        this,
        RemoteConfigManager.getAdsConfig()?.interstitialId.toString(),
        adRequest,
        object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                setInterstitialAd(ad)
                // This must come after setInterstitialAd, because the callback is attached through
                // the top-level variable.
                attachFullScreenCallback()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                setInterstitialAd(null)
            }
        }
    )
}

/**
 * Keeps the showing flag of AdStatusTracker in step with the full-screen state.
 */
fun Context.attachFullScreenCallback() {
    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            AdStatusTracker.setAdShowing(false)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            AdStatusTracker.setAdShowing(false)
        }

        override fun onAdShowedFullScreenContent() {
            AdStatusTracker.setAdShowing(true)
            // Clearing the cache before calling loadInterstitialAd lets its null check pass, so
            // the next ad starts loading while this one is on screen.
            setInterstitialAd(null)

            loadInterstitialAd()

            // Cancels any toast that BillingActivity still has pending while the ad covers the
            // screen.
            BillingActivity.getToast()?.cancel()
        }
    }
}

/**
 * Does nothing when no interstitial is cached, and it does not start a load.
 */
fun Activity.showInterstitialAd() {
    if (!readPref<Boolean>("IS_FROM_PLAY_STORE")) {
        return
    }
    if (readPref<Boolean>("REMOVE_ADS_KEY") || !adsEnabled) {
        return
    }

    interstitialAd?.show(this)
}

fun setAdsEnabled(enabled: Boolean) {
    adsEnabled = enabled
}

// STATUS BANNER HELPERS
private fun bindStatusView(context: Context, view: View) {
    val parent = view.findViewById<RelativeLayout>(R.id.rlChangeStatus)
    val ivLogo = view.findViewById<ImageView>(R.id.ivAppLogo)
    val tvDesc = view.findViewById<AppCompatTextView>(R.id.tvDescription)
    val tvUpdate = view.findViewById<AppCompatTextView>(R.id.tvUpdate)
    val tvCancel = view.findViewById<AppCompatTextView>(R.id.tvCancel)

    val data = Gson().fromJson(FileStorage.readDataFile(context), AdDataResponse::class.java)
    val changeStatus = data.changeStatus

    try {
        Glide.with(context).load(changeStatus?.appLogo).into(ivLogo)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    tvDesc.text = changeStatus?.description

    val buttonText = changeStatus?.buttonText
    if (buttonText != null) {
            // Button text holds two labels separated by "##"
            val split = buttonText.split("##".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // For example, "Update##Later" sets tvUpdate to "Update" and tvCancel to "Later".
            // "A##" splits to ["A", ""], which becomes ["A"] after dropping the trailing empty
            // part, so tvCancel shows the whole "A##".
            if (split.size == 2) {
                tvUpdate.text = split[0]
                tvCancel.text = split[1]
            } else {
                tvCancel.text = buttonText
            }
    } else {
        tvCancel.text = buttonText
    }

    parent.setOnClickListener { onStatusClick(data, context, it) }
}

private fun onStatusClick(data: AdDataResponse, context: Context, it: View?) {
    // When no URL is set, the tap does nothing.
    val url = data.changeStatus?.playStoreUrl ?: return
    openUrl(context, url)
}

/**
 * A null or empty URL is ignored. Any exception from startActivity, such as when no app can handle
 * the view intent, is swallowed.
 */
private fun openUrl(context: Context, url: String?) {
    if (TextUtils.isEmpty(url)) return
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
        context.startActivity(intent)
    } catch (_: Exception) { }
}

// REWARDED (internal)
private fun presentRewardedAd(
    activity: Activity,
    rewardedAd: RewardedAd,
    onUserEarnedReward: () -> Unit
) {
    // The callback is set before show() so that no display event is missed. A failure to show also
    // grants the reward, as a failed load does.
    rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            AdStatusTracker.setAdShowing(false)
        }
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            AdStatusTracker.setAdShowing(false)
            setRewardedAd(null)
            onUserEarnedReward.invoke()
        }
        override fun onAdShowedFullScreenContent() {
            AdStatusTracker.setAdShowing(true)
            // Clearing the cache on show means the next call to loadAndShowRewardedAd requests a
            // new ad.
            setRewardedAd(null)
        }
    }
    rewardedAd.show(activity) { rewardItem ->
        onRewardEarned(onUserEarnedReward, rewardItem)
    }
}

/**
 * The amount and type in rewardItem are not read; the callback only signals that the reward was
 * earned.
 */
private fun onRewardEarned(onUserEarnedReward: () -> Unit, rewardItem: RewardItem) {
    onUserEarnedReward.invoke()
}

/** Object form of the functions above, as the screens call them. */
object AdManager {
    fun isAdAllowed() = ads.isAdAllowed()
    fun setAdsEnabled(enabled: Boolean) = ads.setAdsEnabled(enabled)
    fun loadBanner(context: Context, container: ViewGroup?) = context.loadBanner(container)
    fun loadRectangleBanner(context: Context, container: RelativeLayout?) = context.loadRectangleBanner(container)
    fun getAdaptiveBannerSize(context: Context, display: Context) = context.getAdaptiveBannerSize(display)
    fun loadInterstitialAd(context: Context) = context.loadInterstitialAd()
    fun showInterstitialAd(activity: Activity) = activity.showInterstitialAd()
    fun loadAndShowRewardedAd(activity: Activity, showLoading: (() -> Unit)?, hideLoading: (() -> Unit)?, onUserEarnedReward: () -> Unit) =
        activity.loadAndShowRewardedAd(showLoading, hideLoading, onUserEarnedReward)
}
