/*
 * Sells coin packs as consumable in-app products through Google Play Billing and credits bought
 * coins through CoinManager. Creating the screen sets up the toolbar and grid, builds and connects
 * a BillingClient, and one second later queries details for the five coin products, which the
 * adapter then shows. Tapping an item starts the billing flow, and its outcome arrives in
 * purchasesListener. Each purchase then goes through processPurchase, acknowledgement when needed,
 * consumePurchase and finally grantCoins. The loading flag and the progress bar are shared by all
 * these callbacks, and each terminal step of the chain clears them.
 */
package com.lorsaria.aiessaywriter.activities

import com.lorsaria.aiessaywriter.databinding.ActivityCoinPurchaseBinding
import app.core.CoinManager
import app.core.SpacingItemDecoration
import app.ui.adapter.CoinPurchaseAdapter
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import ads.AppUtils
import ads.showSimpleDialog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lorsaria.aiessaywriter.datalayers.model.CoinPurchaseModel
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.lorsaria.aiessaywriter.R

/**
 * The AdsCallback returned by getOnComplete is this activity, and its onComplete does nothing.
 */
class CoinPurchaseActivity :
    BillingActivity<ActivityCoinPurchaseBinding>(ActivityCoinPurchaseBinding::inflate),
    AdsCallback {

    /**
     * Built in initBillingClient during onCreate, and used by every query, acknowledge, consume
     * and launch call below.
     */
    private lateinit var billingClient: BillingClient
    private lateinit var coinsPurchaseAdapter: CoinPurchaseAdapter
    /**
     * Set true when a purchase result arrives, then cleared on cancel, error, a non-purchased
     * state, a failed acknowledge or consume, or once coins are granted.
     */
    private var loading = false

    override fun getOnComplete(): AdsCallback = this

    override fun onComplete() = Unit

    /**
     * Returns false while a purchase is still being processed, and true otherwise.
     */
    override fun shouldFinishOnBack(): Boolean = !loading

    /**
     * The purchase filter used by processPurchase. Its IDs must match the ones queried in
     * queryCoinProductDetails and mapped in grantCoins.
     */
    private val productIds = setOf(
        "aiessaywriter_token_100",
        "aiessaywriter_token_300",
        "aiessaywriter_token_500",
        "aiessaywriter_token_1000",
        "aiessaywriter_token_3000"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check avoids touching an unassigned lateinit field, and the isReady
        // check skips ending a connection that never opened.
        if (::billingClient.isInitialized && billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    private fun setupViews() {
        setupInsets(
            scrollingContent = binding.toolbarBinding.toolbar,
            rootContent = binding.root
        )

        setupHeader()
        setupRecyclerView()
        initBillingClient()
    }

    private fun setupHeader() {
        binding.toolbarBinding.titleText.text = getString(R.string.buy_coins)
        // Keeps the toolbar subtitle showing the current coin balance whenever CoinManager reports
        // a change.
        CoinManager.setOnCoinsChangedListener { coins ->
            binding.toolbarBinding.subtitleText.text = coins.toString()
        }
        binding.toolbarBinding.secondLayout.visibility = View.VISIBLE
        binding.toolbarBinding.firstLayout.visibility = View.VISIBLE
        binding.toolbarBinding.firstImage.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    private fun setupRecyclerView() {
        // Each tapped product first passes a network check, and without a network only a dialog is
        // shown.
        coinsPurchaseAdapter = CoinPurchaseAdapter { productDetails ->
            if (AppUtils.isNetworkAvailable(this)) {
                launchPurchaseFlow(productDetails)
            } else {
                showSimpleDialog(this)
            }
        }
        binding.recyclerView.adapter = coinsPurchaseAdapter
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                2,
                resources.getDimension(R.dimen.grid_spacing).toInt(),
                false
            )
        )
    }

    private fun initBillingClient() {
        // The progress bar stays up until the product query returns or the connection setup fails.
        setLoading(true)
        // With pending one-time purchases enabled, a purchase may arrive in the PENDING state, and
        // processPurchase stops there without granting anything.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()
        connectBillingClient()
    }

    /**
     * The progress bar is shown as soon as a result arrives. ITEM_ALREADY_OWNED means an earlier
     * coin purchase was never consumed, so queryExistingPurchases runs it through the
     * consume-and-grant chain. When that happens, the product can be bought again.
     */
    private val purchasesListener = PurchasesUpdatedListener { result, purchases ->
        loading = true
        binding.progressBar.visibility = View.VISIBLE
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null purchase list processes nothing.
                purchases?.forEach { purchase -> processPurchase(purchase) }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                loading = false
                binding.progressBar.visibility = View.GONE
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                loading = false
                binding.progressBar.visibility = View.GONE
                queryExistingPurchases()
            }

            else -> {
                loading = false
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun connectBillingClient() {
        // When the client is already connected, the startConnection call is skipped and the
        // delayed product query is scheduled right away.
        if (billingClient.isReady) {
            queryProductsAfterConnect()
            return
        }

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProductsAfterConnect()
                } else setLoading(false)
            }

            // A disconnect is not handled here. queryCoinProductDetails reconnects when it finds
            // the client not ready.
            override fun onBillingServiceDisconnected() = Unit
        })
    }

    private fun queryProductsAfterConnect() {
        scheduleProductQuery()
    }

    private fun processPurchase(purchase: Purchase) {
        // Only purchases of the coin products sold here are handled
        val matchedProductId = purchase.products.firstOrNull { productId ->
            productIds.contains(productId)
        } ?: return

        // PENDING or unspecified purchases hide the progress and grant nothing.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            loading = false
            binding.progressBar.visibility = View.GONE
            return
        }

        // Acknowledgement comes first and consumption second. Both callbacks wrap their UI changes
        // in runOnUiThread.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(params) { ackResult ->
                if (ackResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    consumePurchase(purchase)
                } else runOnUiThread {
                    loading = false
                    binding.progressBar.visibility = View.GONE
                }
            }
            // Returning here keeps consumePurchase from running a second time. In the
            // unacknowledged case, the acknowledge callback is what calls it.
            return
        }

        consumePurchase(purchase)
    }

    private fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // Consuming makes the product purchasable again, and coins are granted only after
        // consumption succeeds. A failed consume credits nothing, and the purchase can come back
        // later through ITEM_ALREADY_OWNED.
        billingClient.consumeAsync(consumeParams) { result, _ ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                runOnUiThread { grantCoins(purchase) }
            } else {
                runOnUiThread {
                    loading = false
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }

    private fun grantCoins(purchase: Purchase) {
        // Each product ID maps to a coin count, for example "aiessaywriter_token_500" adds 500.
        // Unknown IDs give 0, so they are skipped and leave the loading state unchanged.
        purchase.products.forEach { productId ->
            val coins = when (productId) {
                "aiessaywriter_token_100" -> 100
                "aiessaywriter_token_300" -> 300
                "aiessaywriter_token_500" -> 500
                "aiessaywriter_token_1000" -> 1000
                "aiessaywriter_token_3000" -> 3000
                else -> 0
            }

            if (coins > 0) {
                loading = false
                binding.progressBar.visibility = View.GONE
                CoinManager.addCoins(coins)
            }
        }
    }

    private fun launchPurchaseFlow(productDetails: ProductDetails) {
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParams))
            .build()
        // The outcome of the flow is not returned here; it is delivered to purchasesListener.
        billingClient.launchBillingFlow(this, flowParams)
    }

    private fun queryCoinProductDetails() {
        // When the client is not ready, it reconnects first. A successful connection schedules
        // this query again after the one-second delay.
        if (!billingClient.isReady) {
            connectBillingClient()
            return
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("aiessaywriter_token_100")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("aiessaywriter_token_300")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("aiessaywriter_token_500")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("aiessaywriter_token_1000")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("aiessaywriter_token_3000")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
            .build()

        // The progress bar is hidden whatever the result. A failed or empty result leaves the
        // adapter's list unchanged.
        billingClient.queryProductDetailsAsync(params) { result, productDetailsList ->
            setLoading(false)
            if (result.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.productDetailsList.isNotEmpty()) {
                runOnUiThread {
                    // Each product is paired with its coin count and then sorted. For example,
                    // details arriving as 1000, 100, 300 are shown as 100, 300, 1000.
                    val coinItems = productDetailsList.productDetailsList.map { details ->
                        CoinPurchaseModel(
                            productDetails = details,
                            coinAmount = when (details.productId) {
                                "aiessaywriter_token_100" -> 100
                                "aiessaywriter_token_300" -> 300
                                "aiessaywriter_token_500" -> 500
                                "aiessaywriter_token_1000" -> 1000
                                "aiessaywriter_token_3000" -> 3000
                                else -> 0
                            }
                        )
                    }.sortedBy { it.coinAmount } // Sort from smallest to largest

                    coinsPurchaseAdapter.replaceProductDetails(coinItems)
                }
            }
        }
    }


    /**
     * Fetches the in-app purchases the user owns and passes each through processPurchase, so
     * unconsumed coin packs get acknowledged, consumed and credited. A failed query does nothing.
     */
    private fun queryExistingPurchases() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        billingClient.queryPurchasesAsync(params) { result, purchasesList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                purchasesList.forEach { purchase ->
                    processPurchase(purchase)
                }
            }
        }
    }

    /**
     * Changes only the progress bar's visibility on the UI thread. The loading field is assigned
     * directly elsewhere.
     */
    private fun setLoading(loading: Boolean) {
        runOnUiThread {
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Posts the product query to the main looper with a 1000 ms delay after the connection is
     * ready.
     */
    private fun scheduleProductQuery() {
        Handler(Looper.getMainLooper()).postDelayed({ queryCoinProductDetails() }, 1000)
    }

}
