/*
 * Loads the "ads_config" JSON from Firebase Remote Config into one shared AdsConfig. Until
 * fetchRemoteConfig succeeds, adsConfig and getAdsConfig() give null. hasKeys() then gives false,
 * because a null config makes both key checks see null.
 */
package app.core

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

/**
 * The ad unit ids, the rewarded-ad switch and the chat key, from the remote config parameter
 * "ads_config" (a JSON object). apiKey is "<base64 IV>:<base64 ciphertext>" (see decryptAesGcm),
 * encrypted with normalKey.
 */
data class AdsConfig(
    val bannerSmartId: String,
    val bannerRectSmartId: String,
    val interstitialId: String,
    val rewardAdId: String,
    val appOpenId: String,
    val splashBannerSmartId: String,
    val splashInterstitialId: String,
    val showRewardVideoAd: Boolean,
    val apiKey: String,
    val normalKey: String
)

object RemoteConfigManager {
    /** Null until a fetch has succeeded. */
    @get:JvmName("adsConfig")
    var adsConfig: AdsConfig? = null
        private set

    /**
     * Returns the same value as the property. The property's JVM getter is renamed adsConfig so
     * that it does not clash with this function's getAdsConfig() signature.
     */
    fun getAdsConfig() = adsConfig

    /** False while the config is not loaded or either key is empty; then it is fetched again. */
    fun hasKeys() = !adsConfig?.apiKey.isNullOrEmpty() && !adsConfig?.normalKey.isNullOrEmpty()

    /** Fetches and activates the remote values, then reports on the main thread whether it worked. */
    fun fetchRemoteConfig(onComplete: (Boolean) -> Unit) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Only a successful fetch replaces the config, and it does so before onComplete
                // runs. A failed fetch keeps whatever an earlier success stored.
                adsConfig = Gson().fromJson(remoteConfig.getString("ads_config"), AdsConfig::class.java)
            }
            onComplete(task.isSuccessful)
        }
    }
}
