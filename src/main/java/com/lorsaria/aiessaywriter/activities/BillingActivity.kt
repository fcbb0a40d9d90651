/*
 * A generic base activity creates its view binding from the supplied factory and combines three
 * jobs: Play Billing for the single one-time product "ad_free", the consent flow, and shared
 * screen helpers for insets, toasts, dialogs, navigation and server-ad loading. One BillingClient
 * is built on demand and shared by the connectivity receiver, connectBilling and
 * queryProductDetails. Purchase results from queries and from the purchase flow all pass through
 * processPurchases, which writes the ad-removal flags to AppPref. Most paths end at
 * onFlowFinished: a purchase found, consent finished or failed, billing not ready, or a billing
 * error. onFlowFinished posts the subclass's getOnComplete callback to the UI thread.
 */
package com.lorsaria.aiessaywriter.activities

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import ads.AppUtils
import ads.AdManager
import ads.AppOpenAdManager
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import com.common.module.storage.AppPref
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.lorsaria.aiessaywriter.application.BaseApplication
import com.lorsaria.aiessaywriter.datalayers.retrofit.ApiInterface
import com.lorsaria.aiessaywriter.datalayers.retrofit.RetrofitProvider
import com.lorsaria.aiessaywriter.datalayers.serverad.OnAdLoaded
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * bindingFactory is called once, in onCreate. Subclasses also supply the back-press rule and the
 * completion callback.
 */
abstract class BillingActivity<B : ViewBinding>(private val bindingFactory: (LayoutInflater) -> B) :
    AppCompatActivity(), PurchasesUpdatedListener, PurchasesResponseListener {

    /**
     * Whichever of the connectivity receiver, connectBilling or queryProductDetails runs first
     * builds this client, and connectBilling always replaces it. checkExistingPurchases and
     * queryPurchases read it without an isInitialized check, so one of those builders must have
     * run before them.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Assigned in onCreate before setContentView. Reading it earlier, for example from
     * setupInsets, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B
    var flags: Int = 0
        private set

    /**
     * Runs on every connectivity or Wi‑Fi state broadcast while the activity is started. Once
     * setup succeeds, BillingStateListener calls checkExistingPurchases.
     */
    private var connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val removeAds:Boolean = AppPref.instance.getSharedPreferences()
                .getBoolean("REMOVE_ADS_KEY", false)
            // Nothing is built or connected when the stored removal flag is true or when
            // AdManager.isAdAllowed() returns true.
            if(removeAds || AdManager.isAdAllowed()){
                return
            }
            // An existing client is reused, so repeated broadcasts do not build new ones.
            if (!::billingClient.isInitialized) {
                billingClient = BillingClient.newBuilder(this@BillingActivity)
                    .setListener(this@BillingActivity)
                    .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                    )
                    .build()
            }
            // A broadcast that arrives while the client is already ready does nothing more.
            if (!billingClient.isReady) {
                billingClient.startConnection(BillingStateListener(this@BillingActivity))
            }
        }
    }

    /**
     * Used only for unacknowledged "ad_free" purchases from processPurchases. Any response other
     * than OK leaves every flag unchanged and does not call onFlowFinished.
     */
    private val acknowledgeListener = AcknowledgePurchaseResponseListener { billingResult ->

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

            AppPref.instance.setValue("EEA_USER", false)
            AdManager.setAdsEnabled(false)
            AppPref.instance.setValue("REMOVE_ADS_KEY", true)
            AppUtils.deleteTokenIfAdsRemoved()
            // Only this path clears the pending flag for a completed purchase. The
            // already-acknowledged branch in processPurchases leaves it as it was.
            AppPref.instance.setValue("IS_PURCHASE_PENDING", false)
            onFlowFinished()
        }
    }

    /**
     * Registered in onCreate and always enabled, so back never finishes the activity by itself. It
     * finishes only when shouldFinishOnBack returns true.
     */
    private var backPressedCallback = object : androidx.activity.OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Delegate to child activities
            if (shouldFinishOnBack()) {
                finish()
            }
        }
    }

    /**
     * Override in child classes to control whether back press should finish the activity
     */
    protected abstract fun shouldFinishOnBack(): Boolean

    /**
     * This state is shared by every instance of every subclass in the process.
     */
    companion object {
        /**
         * Consumed by the next onResume of any subclass, which clears it so that one request
         * produces one app-open ad attempt.
         */
        private var needsRefresh = false

        /**
         * Holds only the last toast from showToast. showToast cancels it before making a new one,
         * so at most one such toast is visible.
         */
        private var currentToast: Toast? = null

        // Getter to access currentToast
        fun getToast(): Toast? = currentToast

        fun setNeedsRefresh(value: Boolean) {
            needsRefresh = value
        }
    }

    /**
     * Reached from checkExistingPurchases when no "ad_free" purchase is found. Consent is
     * requested only when IS_FROM_PLAY_STORE is stored as true; otherwise the flow completes at
     * once. Both the success and the error callback of the update lead to onFlowFinished.
     */
    private fun requestConsent() {
        val isFromPlayStore = AppPref.instance.getSharedPreferences()
            .getBoolean("IS_FROM_PLAY_STORE", false)

        if (isFromPlayStore) {
            val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

            val consentInformation = UserMessagingPlatform.getConsentInformation(this)
            consentInformation.requestConsentInfoUpdate(
                this,
                params,
                { showConsentFormIfRequired(consentInformation) },
                { error -> onConsentError(error) }
            )

        } else {
            onFlowFinished()
            return
        }
    }

    /**
     * The SDK shows a form only if it decides one is needed, and the listener also runs when no
     * form is shown. Either way the flow reaches onConsentFormDismissed.
     */
    private fun showConsentFormIfRequired(consentInformation: ConsentInformation) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            this
        ) { onConsentFormDismissed(consentInformation, it) }
    }


    private fun onConsentFormDismissed(
        consentInformation: ConsentInformation,
        formError: FormError?
    ) {
        // EEA_USER is stored as true whenever consentStatus differs from 1. Ads follow
        // canRequestAds, and formError is ignored.
        AppPref.instance.setValue("EEA_USER", consentInformation.consentStatus != 1)
        AdManager.setAdsEnabled(consentInformation.canRequestAds())
        onFlowFinished()
    }


    /**
     * An update error changes no ad setting; the flow just finishes.
     */
    private fun onConsentError(error: FormError?) {
        onFlowFinished()
    }

    /**
     * Unlike queryPurchases, this uses its own listener instead of onQueryPurchasesResponse and
     * ignores the result code. If the client is not ready, the flow finishes with no check and no
     * consent request.
     */
    internal fun checkExistingPurchases() {
        if (billingClient.isReady) {
            val queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            billingClient.queryPurchasesAsync(queryParams,
                object : PurchasesResponseListener {
                    override fun onQueryPurchasesResponse(
                        p0: BillingResult,
                        lstPurchase: MutableList<Purchase>
                    ) {
                        for (purchase in lstPurchase) {
                            if (purchase.products.contains("ad_free")) {
                                AdManager.setAdsEnabled(false)
                                AppPref.instance.setValue("REMOVE_ADS_KEY", true)
                                AppUtils.deleteTokenIfAdsRemoved()
                                onFlowFinished()
                                // Returning stops the loop and skips requestConsent. Consent is
                                // therefore requested only when no listed purchase contains
                                // "ad_free", which includes an empty list.
                                return
                            }
                        }
                        requestConsent()
                    }

                })
        } else {
            onFlowFinished()
        }
    }


    /**
     * Always builds a fresh client, then queries in-app purchases if setup succeeds, and the
     * results reach processPurchases. A failed setup or a disconnect does nothing, so
     * onFlowFinished is not called on that path.
     */
    fun connectBilling() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    queryPurchases()
                }
            }
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Installs the listener on binding.root, so it must be called after onCreate. The IME type is
     * included, so the bottom inset grows by the keyboard height while the keyboard is open.
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun setupInsets(scrollingContent: View?, rootContent: View?) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val orientation = view.resources.configuration.orientation
            val systemBarsInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            )

            // In landscape the bars are hidden and only side padding is set, on rootContent. In
            // portrait the root gets side and bottom padding and scrollingContent gets side and
            // top padding. For example, insets of (0, 48, 0, 130) with the keyboard open give the
            // root a bottom of 130 and the content a top of 48.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideSystemBars()
                rootContent?.setPadding(systemBarsInsets.left, 0, systemBarsInsets.right, 0)
            } else {
                view.setPadding(systemBarsInsets.left, 0, systemBarsInsets.right, systemBarsInsets.bottom)
                scrollingContent?.setPadding(
                    systemBarsInsets.left,
                    systemBarsInsets.top,
                    systemBarsInsets.right,
                    0
                )
            }
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
    }

    /**
     * Shared by onPurchasesUpdated and onQueryPurchasesResponse, and only purchases listing
     * "ad_free" are handled. A PURCHASED entry that is not yet acknowledged is recorded only when
     * acknowledgeListener gets OK. An already acknowledged one is recorded at once, and each such
     * entry calls onFlowFinished.
     */
    private fun processPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // Handle Ad-Free plan purchase
            if (purchase.products.contains("ad_free") && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(params, acknowledgeListener)
                } else {
                    // Already acknowledged - just update ads state
                    AppPref.instance.setValue("EEA_USER", false)
                    AdManager.setAdsEnabled(false)
                    AppPref.instance.setValue("REMOVE_ADS_KEY", true)
                    AppUtils.deleteTokenIfAdsRemoved()
                    onFlowFinished()
                }
            } else if (purchase.products.contains(
                    "ad_free"
                ) && purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE
            ) {
                // An unspecified state clears both stored flags. It does not change AdManager and
                // does not call onFlowFinished.
                AppPref.instance.setValue("REMOVE_ADS_KEY", false)
                AppPref.instance.setValue("IS_PURCHASE_PENDING", false)

            } else if (purchase.products.contains(
                    "ad_free"
                ) && purchase.purchaseState == Purchase.PurchaseState.PENDING
            ) {

                // The flow is not completed here. A later update or query that reports PURCHASED
                // finishes it.
                AppPref.instance.setValue("IS_PURCHASE_PENDING", true)
            }

        }
    }


    /**
     * OK with a null list does nothing. ITEM_ALREADY_OWNED re-queries so the owned purchase goes
     * through processPurchases. Every other code, including a user cancel, ends the flow.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> purchases?.let { processPurchases(it) }
            BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchases()
            else -> onFlowFinished()
        }
    }

    /**
     * Receives results from queryPurchases. The result code is not checked, so an error that comes
     * with an empty list processes nothing.
     */
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        processPurchases(purchases)
    }


    /**
     * A non-OK result, or a list without "ad_free", launches nothing and does not call
     * onFlowFinished.
     */
    private fun onProductDetailsResult(
        result: BillingResult,
        productDetailsList: QueryProductDetailsResult
    ) {
        if (result.responseCode == BillingResponseCode.OK) {
            for (productDetails in productDetailsList.productDetailsList) {
                val id = productDetails.productId
                if ("ad_free" == id) {
                    launchPurchaseFlow(productDetails)
                }
            }
        }

    }

    /**
     * The user's choice comes back through onPurchasesUpdated, because this activity is the
     * client's listener.
     */
    private fun launchPurchaseFlow(productDetails: ProductDetails) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        billingClient.launchBillingFlow(this, billingFlowParams)
    }

    /**
     * An app-open ad is tried only after setNeedsRefresh(true), and the flag is cleared first so a
     * second resume does not repeat it. The last argument allows ads only when they are not
     * removed and AdManager permits them.
     */
    override fun onResume() {
        super.onResume()

        if (needsRefresh) {
            needsRefresh = false

            val app = BaseApplication.application
            val appOpenAdManager = AppOpenAdManager.getInstance(app)

            if (appOpenAdManager != null) {

                val isFromPlayStore = AppPref.instance.getSharedPreferences()
                    .getBoolean("IS_FROM_PLAY_STORE", false)
                val isAdsRemoved = AppPref.instance.getSharedPreferences()
                    .getBoolean("REMOVE_ADS_KEY", false)
                appOpenAdManager.showAdIfAvailable(
                    isFromPlayStore,
                    true,
                    !isAdsRemoved && AdManager.isAdAllowed()
                )
                return
            }
        }

    }

    /**
     * Paired with onStop, so the receiver runs only between start and stop.
     */
    override fun onStart() {
        super.onStart()
        registerConnectivityReceiver()
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws if the receiver is not registered, so this relies on onStart
        // having registered it.
        unregisterReceiver(connectivityReceiver)
    }

    private fun registerConnectivityReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(connectivityReceiver, filter)
    }


    /**
     * Shows the consent form to the user
     */
    private fun showConsentForm(consentForm: ConsentForm) {
        consentForm.show(this) { formError ->
            onConsentFormResult(formError)
        }
    }

    /**
     * Callback when consent form interaction is completed
     */
    private fun onConsentFormResult(error: FormError?) {
        // On this path any form error is ignored. Ads follow canRequestAds, and EEA_USER is not
        // written.
        AdManager.setAdsEnabled(
            UserMessagingPlatform.getConsentInformation(this).canRequestAds()
        )
        onFlowFinished()
    }

    /**
     * Callback when consent form loading fails
     */
    private fun onConsentLoadError(error: FormError?) {
        // A load failure finishes the flow without changing any ad setting.
        onFlowFinished()
    }

    /**
     * Loads the consent form and shows it once it is loaded
     */
    open fun loadConsentForm() {
        // Unlike requestConsent, this loads and shows a form with no consent info update first and
        // no IS_FROM_PLAY_STORE check.
        UserMessagingPlatform.loadConsentForm(
            this,
            { consentForm -> showConsentForm(consentForm) },
            { error -> onConsentLoadError(error) }
        )
    }

    /**
     * Only the OK button can finish the activity, and only when finishCurrent is true. Dismissing
     * the dialog any other way leaves the activity open.
     */
    fun showAlertDialog(message: String, finishCurrent: Boolean = false) {
        AlertDialog.Builder(this).setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> if (finishCurrent) finish() }.show()
    }

    /**
     * show defaults to false, so a call without it only cancels the previous toast. The toast uses
     * the application context and is kept in currentToast so a later call can cancel it.
     */
    fun showToast(
        message: String,
        show: Boolean = false,
        duration: Int = Toast.LENGTH_LONG,
        gravity: Int = Gravity.CENTER
    ) {
        cancelCurrentToast()
        if (show) {
            currentToast = Toast.makeText(applicationContext, message, duration).apply {
                setGravity(gravity, 0, 0)
                show()
            }
        }
    }

    /**
     * Called from the landscape branch of the insets listener. The bars come back briefly when the
     * user swipes.
     */
    @Suppress("DEPRECATION")
    private fun hideSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

    }

    /**
     * Edge-to-edge is set before super.onCreate. The binding then becomes the content view, which
     * setupInsets depends on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = bindingFactory(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        setLightStatusBars(true)
    }

    protected fun setLightStatusBars(isLight: Boolean) {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = isLight
    }

    /**
     * The completion callback always runs on the UI thread, whichever thread reaches here. A null
     * from getOnComplete makes this a no-op.
     */
    open fun onFlowFinished() {
        runOnUiThread { notifyComplete() }
    }

    protected fun cancelCurrentToast() {
        currentToast?.cancel()
    }
    private fun notifyComplete() { getOnComplete()?.onComplete() }

    protected abstract fun getOnComplete(): AdsCallback?

    open fun queryPurchases() {
        // Needs an initialized client. Results go to onQueryPurchasesResponse, with this activity
        // as the listener.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), this
        )
    }
    /**
     * If the client is not ready, this connects and calls itself again after a successful setup,
     * so the details query runs once connected. A failed setup stops there without calling
     * onFlowFinished.
     */
    fun queryProductDetails() {
        if (!::billingClient.isInitialized) {
            billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build()
                )
                .build()
        }
        if (billingClient.isReady) {
            val paramsBuilder = QueryProductDetailsParams.newBuilder()
            val products = ArrayList<QueryProductDetailsParams.Product>()

            products.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("ad_free")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()

            )
            paramsBuilder.setProductList(products)
            billingClient.queryProductDetailsAsync(paramsBuilder.build(),
                { billingResult: BillingResult, productDetailsList: QueryProductDetailsResult ->
                    onProductDetailsResult(
                        billingResult,
                        productDetailsList
                    )
                }
            )
        } else {
            billingClient
                .startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        val responseCode = billingResult.responseCode
                        if (responseCode == BillingResponseCode.OK) queryProductDetails()
                    }

                    override fun onBillingServiceDisconnected() {
                    }
                })
        }
    }



    /**
     * Exactly one branch runs, and sharedView takes priority over animate. Only the non-shared
     * branches can show an interstitial. If starting throws, the exception is printed and
     * swallowed, and the current activity is not finished.
     */
    fun navigateToDifferentScreen(
        nextScreenIntent: Intent,
        sharedView: View? = null,
        sharedElementName: String = "",
        animate: Boolean = true,
        finishCurrent: Boolean = false,
        showInterstitial: Boolean = false,
        customEnterAnim: Int = R.anim.enter,
        customExitAnim: Int = R.anim.exit
    ) {
        try {
            when {
                // Shared element transition
                sharedView != null -> {
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this,
                        sharedView,
                        sharedElementName
                    )
                    startActivity(nextScreenIntent, options.toBundle())
                    if (finishCurrent) {
                        finish()
                    }
                }
                animate -> {
                    val options = ActivityOptions.makeCustomAnimation(this, customEnterAnim, customExitAnim)
                    startActivity(nextScreenIntent, options.toBundle())
                    // The interstitial is requested after startActivity, with this activity as its
                    // host.
                    if (showInterstitial) {
                        AdManager.showInterstitialAd(this)
                    }

                    if (finishCurrent) {
                        finish()
                    }
                }
                else -> {
                    startActivity(nextScreenIntent)
                    if (showInterstitial) {
                        AdManager.showInterstitialAd(this)
                    }
                    if (finishCurrent) {
                        finish()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * With no network nothing is requested and loaded is never called. Otherwise the call is
     * queued only when both the service and the call are non-null, and ServerAdCallback reports
     * the outcome.
     */
    fun loadServerAds(loaded: OnAdLoaded?) {
        if (!AppUtils.isNetworkAvailable(this)) {
            return
        }

        RetrofitProvider
            .createAdService(ApiInterface::class.java)
            ?.getServerAdsUsingAppKey("YOUR_AD_APP_KEY")
            ?.enqueue(ServerAdCallback(loaded, this))
    }
}
