/*
 * Home screen of the app. It launches the writing tools, and most of them first show a daily claim
 * dialog when a new claim day starts. Its footer offers removing ads, rating, settings and a coin
 * store. onCreate runs initialize once, which wires the buttons, schedules notification work,
 * requests server ads, checks for a pending purchase and asks for notification permission. Each
 * onResume picks a banner size after layout and attaches the coin listener, which onPause
 * detaches. The adLoad and onComplete callbacks later adjust the banner or redirect to
 * DemoActivity.
 */
package com.lorsaria.aiessaywriter.activities

import ads.AdManager
import ads.AppUtils
import ads.ClaimDateTracker
import ads.PermissionUtils
import ads.getClaimMessages
import ads.showCustomDialog
import ads.showInfoDialog
import ads.showSimpleDialog
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.common.module.storage.AppPref
import com.common.module.utils.getDialogWidthByScreenOrientation
import com.lorsaria.aiessaywriter.R
import com.lorsaria.aiessaywriter.databinding.ActivityMainBinding
import com.lorsaria.aiessaywriter.databinding.ClaimDialogBinding
import com.lorsaria.aiessaywriter.datalayers.serverad.OnAdLoaded
import com.lorsaria.aiessaywriter.notification.workmanager.NotificationWorkManager
import app.core.CoinManager
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import java.util.concurrent.TimeUnit

class MainActivity : BillingActivity<ActivityMainBinding>(ActivityMainBinding::inflate), AdsCallback,
    OnAdLoaded {
    /**
     * Read from the intent in initialize; when true, adLoad never redirects to DemoActivity.
     */
    private var cameFromDemo = false

    /**
     * POST_NOTIFICATIONS exists only from API 33, so requestNotificationPermission checks the SDK
     * level before using this array.
     */
    private var permissionsToRequest = arrayOf<String>(
        Manifest.permission.POST_NOTIFICATIONS
    )

    private fun setupNavigation() {
        requestServerAds()
    }

    private fun openSettings() {
        navigateToDifferentScreen(
            Intent(this, SettingActivity::class.java)
        )
    }

    /**
     * The purchase offer is only shown while a network is available; offline the user gets
     * showSimpleDialog instead and queryProductDetails is never reached.
     */
    private fun showRemoveAdsDialog() {
        if (AppUtils.isNetworkAvailable(this)) {
            showCustomDialog(
                this,
                R.drawable.present,
                getString(R.string.remove_ads_title),
                getString(R.string.remove_ads_message),
                getString(R.string.remove_ads_positive),
                getString(R.string.remove_ads_negative),
                onOkClicked = {
                    queryProductDetails()
                }
            )
        } else {
            showSimpleDialog(this)
        }
    }

    private fun showRateDialog() {
        showCustomDialog(
            this,
            R.drawable.rate,
            getString(R.string.rate_title),
            getString(R.string.rate_message),
            getString(R.string.rate_positive),
            getString(R.string.rate_negative),
            onOkClicked = {
                AppUtils.rateApp(this)
            }
        )
    }

    /**
     * Called from the CoinManager listener set in onResume with the new coin total.
     */
    private fun updateCounterText(count: Int) {
        binding.footer.titleText.text = count.toString()
    }

    private fun requestServerAds() {
        // The activity itself is passed as the argument, and it implements OnAdLoaded, whose
        // adLoad is defined below.
        loadServerAds(this)
    }

    private fun requestNotificationPermission() {
        // Below API 33 notification permission needs no runtime request, so nothing is asked
        // there; it is also skipped when already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.arePermissionsGranted(this, permissionsToRequest).not()) {
                PermissionUtils.requestPermissions(
                    this, permissionsToRequest,
                    1234
                )
            }
        }
    }

    /**
     * cameFromDemo is set before setupNavigation starts the ad request, so adLoad sees the right
     * value even if it fires soon after.
     */
    private fun initialize() {
        BillingActivity.setNeedsRefresh(false)
        setupInsets(binding.footer.toolbar, binding.sectionB)
        cameFromDemo = intent.hasExtra("comeFromDemo")
        bindClickListeners()
        showTopButtons()
        scheduleNotificationWork()
        setupNavigation()
        checkPurchasePending()
        requestNotificationPermission()
    }

    /**
     * The five tool buttons share one pattern: on a new claim day the claim dialog is shown and
     * the tool opens from its callback, otherwise the tool opens at once. History is never gated,
     * and the coin store needs a network.
     */
    private fun bindClickListeners() {
        binding.footer.firstImage.setOnClickListener {
            showRemoveAdsDialog()
        }

        binding.footer.secondImage.setOnClickListener {
            showRateDialog()
        }

        binding.footer.thirdImage.setOnClickListener {
            openSettings()
        }

        binding.sectionA.setOnClickListener {
            if (ClaimDateTracker.instance.isNewClaimDay()) {
                // The launch runs on dismiss, so the tool opens whether the user taps Claim or
                // closes the dialog another way.
                showClaimDialog {
                    startActivity(Intent(this, AiEssayWriterActivity::class.java))
                }
            } else {
                startActivity(Intent(this, AiEssayWriterActivity::class.java))
            }
        }

        binding.icon10.setOnClickListener {
            if (ClaimDateTracker.instance.isNewClaimDay()) {
                showClaimDialog {
                    startActivity(Intent(this, SummarizeTextActivity::class.java))
                }
            } else {
                startActivity(Intent(this, SummarizeTextActivity::class.java))
            }
        }

        binding.icon9.setOnClickListener {
            if (ClaimDateTracker.instance.isNewClaimDay()) {
                showClaimDialog {
                    startActivity(Intent(this, RephraseActivity::class.java))
                }
            } else {
                startActivity(Intent(this, RephraseActivity::class.java))
            }
        }

        binding.icon5.setOnClickListener {
            if (ClaimDateTracker.instance.isNewClaimDay()) {
                showClaimDialog {
                    startActivity(Intent(this, ArticleRewriteActivity::class.java))
                }
            } else {
                startActivity(Intent(this, ArticleRewriteActivity::class.java))
            }
        }

        binding.icon6.setOnClickListener {
            if (ClaimDateTracker.instance.isNewClaimDay()) {
                showClaimDialog {
                    startActivity(Intent(this, GrammarCheckActivity::class.java))
                }
            } else {
                startActivity(Intent(this, GrammarCheckActivity::class.java))
            }
        }

        binding.icon8.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }

        binding.footer.layout.setOnClickListener {
            if (AppUtils.isNetworkAvailable(this@MainActivity)) {
                startActivity(Intent(this, CoinPurchaseActivity::class.java))
            } else {
                showSimpleDialog(this@MainActivity)
            }
        }
    }

    /**
     * Always returns false, so back never finishes the screen directly; only the dialog's OK ends
     * it, and finishAffinity closes every activity of this task below it too.
     */
    override fun shouldFinishOnBack(): Boolean {
        showCustomDialog(
            this,
            R.drawable.exit,
            getString(R.string.exit_title),
            getString(R.string.exit_message),
            getString(R.string.exit_positive),
            getString(R.string.exit_negative),
            onOkClicked = {
                finishAffinity()
            },

            onCancelClicked = {
                // Do nothing
            }
        )

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    /**
     * Both start visible; onResume may hide firstImage again for remove-ads or store-source
     * reasons.
     */
    private fun showTopButtons() {
        binding.footer.firstImage.visibility = View.VISIBLE
        binding.footer.secondImage.visibility = View.VISIBLE
    }

    /**
     * Heights are zero before layout, so the size check waits for the first global layout and the
     * listener removes itself to run once per call. Each onResume adds a new one. Example: root
     * 1800 minus toolbar 150, leftPanel 900, flags 0 and spacing 50 leaves 700; with a rectangle
     * height of 600, that loads the rectangle banner, while 500 would load the normal one.
     */
    private fun addBannerLayoutListener() {
        val root = binding.container
        val vto = root.viewTreeObserver
        vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val observer = root.viewTreeObserver
                observer?.removeOnGlobalLayoutListener(this)
                // Uses the larger banner only when enough vertical space remains
                val isExtraSpace = (root.height - (binding.footer.toolbar.height
                        + binding.leftPanel.height
                        + flags
                        + resources.getDimension(R.dimen.banner_spacing))
                        ) > resources.getDimensionPixelSize(R.dimen.rectangle_banner_height)
                if (isExtraSpace) {
                    AdManager.loadRectangleBanner(
                        this@MainActivity,
                        binding.header.bannerContainer
                    )
                } else {
                    AdManager.loadBanner(
                        this@MainActivity,
                        binding.header.bannerContainer
                    )
                }
            }
        })
    }

    /**
     * The flag defaults to false, so the info dialog appears only when IS_PURCHASE_PENDING was
     * stored as true; onComplete runs this check again.
     */
    private fun checkPurchasePending() {
        val preferences =
            AppPref.getInstance().sharedPreferences
        val state =
            preferences.getBoolean("IS_PURCHASE_PENDING", false)
        if (state) {
            showInfoDialog(this)
        }
    }

    /**
     * The header holding the banner container is hidden in landscape and shown for any other
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.header.root.visibility = View.GONE
            }

            else -> {
                binding.header.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * KEEP with a fixed unique name means repeated launches leave an already scheduled 6-hour job
     * untouched instead of restarting its timer.
     */
    private fun scheduleNotificationWork() {
        val workName = NotificationWorkManager::class.java.name
        val workRequest =
            PeriodicWorkRequestBuilder<NotificationWorkManager>(6, TimeUnit.HOURS)
                .addTag(workName)
                .build()

        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            workName,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }

    /**
     * The remove-ads button is hidden both when ads were already removed and when
     * IS_FROM_PLAY_STORE is false; nothing here makes it visible again.
     */
    override fun onResume() {
        if (AdManager.isAdAllowed()) {
            addBannerLayoutListener()
        } else {
            binding.header.bannerContainer.visibility = View.GONE
        }
        val preferences = AppPref.getInstance().sharedPreferences
        val isRemoved = preferences.getBoolean("REMOVE_ADS_KEY", false)
        if (isRemoved) {
            binding.footer.firstImage.visibility = View.GONE
        }

        val isFromPlay = preferences.getBoolean("IS_FROM_PLAY_STORE", false)
        if (!isFromPlay) binding.footer.firstImage.visibility = View.GONE

        // Replaced with an empty listener in onPause, so only a resumed screen updates the
        // counter.
        CoinManager.setOnCoinsChangedListener { newCount ->
            updateCounterText(newCount)
        }
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // The coin manager outlives this screen, so its listener is dropped; onResume sets it again.
        CoinManager.setOnCoinsChangedListener {}
    }

    /**
     * isAdLoaded is ignored; the redirect depends only on cameFromDemo and the stored
     * isStatusChanged flag, and this screen finishes so back does not return to it.
     */
    override fun adLoad(isAdLoaded: Boolean) {
        if (!cameFromDemo) {
            val pref = AppPref.getInstance().sharedPreferences
            val isStatusChanged = pref.getBoolean("isStatusChanged", false)
            if (isStatusChanged) {
                startActivity(Intent(this, DemoActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Returns this activity as the AdsCallback, so the onComplete below is the callback handed
     * out.
     */
    override fun getOnComplete(): AdsCallback? {
        return this
    }

    /**
     * Unlike onResume, this loads the rectangle banner without the free-space check and re-checks
     * only REMOVE_ADS_KEY, not the store-source flag.
     */
    override fun onComplete() {
        if (AdManager.isAdAllowed()) {
            AdManager.loadRectangleBanner(this, binding.header.bannerContainer)
        } else {
            binding.header.bannerContainer.visibility = View.GONE
        }

        val preferences = AppPref.getInstance().sharedPreferences
        val isRemoved = preferences.getBoolean("REMOVE_ADS_KEY", false)
        if (isRemoved) {
            binding.footer.firstImage.visibility = View.GONE
        }

        checkPurchasePending()
    }

    /**
     * Declared on Context but cast to Activity below, so the receiver must be an activity; the
     * click listeners call it with MainActivity as receiver.
     */
    fun Context.showClaimDialog(onClaimed: () -> Unit) {
        val dialog = Dialog(this)
        val dialogBinding = ClaimDialogBinding.inflate(
            LayoutInflater.from(
                this
            )
        )
        dialog.setContentView(dialogBinding.root)

        val window = dialog.window
        if (window != null) {

            val lp = WindowManager.LayoutParams()
            lp.copyFrom(window.attributes)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            val screenWidth = getDialogWidthByScreenOrientation()
            // The dialog takes nine tenths of the width with integer division, e.g. 1080 gives
            // 1080 - 108 = 972.
            lp.width = screenWidth - screenWidth / 10

            window.attributes = lp
        }

        // random() throws NoSuchElementException if getClaimMessages returns an empty list.
        dialogBinding.tvMessage.text = getClaimMessages().random()

        dialogBinding.btnClaim.setOnClickListener {
            // The claim is recorded before dismissing, and disabling the button stops a second tap
            // from marking it again while the dialog closes.
            ClaimDateTracker.instance.markClaimedToday()
            dialogBinding.btnClaim.isEnabled = false
            dialog.dismiss()
        }

        // Handles every way the dialog closes, so onClaimed runs once per dismissal, including
        // back presses and outside touches.
        dialog.setOnDismissListener {
            onClaimed.invoke()
        }

        // System bars are hidden before show so the dialog appears already in that mode.
        AppUtils.hideSystemBarsForDialog(dialog, this as Activity)
        dialog.show()
    }
}
