/*
 * Shows a promotional screen built from ad data that FileStorage reads from a file and Gson parses
 * into an AdDataResponse. The changeStatus part supplies the logo, which Glide loads, along with
 * the description and the button text. The price button opens the store URL, and the action button
 * opens MainActivity with the "comeFromDemo" extra set and closes this screen. Pressing back
 * closes the whole task.
 */
package com.lorsaria.aiessaywriter.activities

import ads.FileStorage
import com.lorsaria.aiessaywriter.databinding.ActivityDemoBinding
import com.lorsaria.aiessaywriter.interfaces.AdsCallback
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.google.gson.Gson

class DemoActivity : BillingActivity<ActivityDemoBinding>(ActivityDemoBinding::inflate) {

    private lateinit var adDataResponse: AdDataResponse

    override fun getOnComplete(): AdsCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindAdData()
    }

    private fun bindAdData() {
        val data: String? = FileStorage.readDataFile(this)
        val gson = Gson()

        adDataResponse = gson.fromJson(data, AdDataResponse::class.java)
        val changeStatus = adDataResponse.changeStatus

        // A Glide failure is caught and logged, so the text fields below are still filled.
        try {
            Glide.with(this@DemoActivity).load(changeStatus?.appLogo)
                .into(binding.imageView)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        binding.titleView.text = changeStatus?.description

        // Button text may hold two parts separated by "##"
        val buttonText = changeStatus?.buttonText ?: ""
        // For example, "Start##Price" splits into two parts, which go to the subtitle and the
        // price. Trailing empty parts are dropped, so "Start##" leaves one part, and the whole
        // text then goes to the price view.
        val buttonParts = buttonText.split("##".toRegex()).dropLastWhile { it.isEmpty() }

        if (buttonParts.size == 2) {
            binding.subtitleView.text = buttonParts[0]
            binding.priceView.text = buttonParts[1]
        } else {
            binding.priceView.text = changeStatus?.buttonText
        }

        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.priceView.setOnClickListener { view ->
            openStoreUrl(adDataResponse.changeStatus?.playStoreUrl)
        }

        binding.actionView.setOnClickListener { view ->
            openMainScreen()
        }
    }

    override fun shouldFinishOnBack(): Boolean {
        // Finishes this activity and those below it in the task before reporting true.
        finishAffinity()
        return true
    }

    private fun openStoreUrl(url: String?) {
        // A null URL does nothing.
        if (url != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    private fun openMainScreen() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("comeFromDemo", true)
        startActivity(intent)
        // Finishing this screen means back from MainActivity does not return here.
        finish()
    }

}
