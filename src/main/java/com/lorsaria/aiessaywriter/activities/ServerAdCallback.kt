/*
 * Retrofit callback for loadServerAds. It accepts a body that has data, no error flag and a
 * non-null ad list in the first category. On acceptance it replaces the stored data file with the
 * whole response as JSON and reports true. Every other outcome reports false.
 */
package com.lorsaria.aiessaywriter.activities

import ads.FileStorage
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.datalayers.serverad.OnAdLoaded
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ServerAdCallback(
    private val loaded: OnAdLoaded?,
    private val activity: BillingActivity<*>
) : Callback<AdDataResponse?> {
    override fun onResponse(
        call: Call<AdDataResponse?>,
        response: Response<AdDataResponse?>
    ) {
        run {
            val res = response.body()
            if (res != null) {
                try {
                    val data = res.data
                    if (data != null && !res.isError) {
                        // data[0] throws on an empty list, and the catch turns that into a false
                        // result.
                        val ads = data[0].adsOfThisCategory
                        // Written before the ad-list check, so it is updated even when the
                        // response ends up reporting false.
                        AppPref.instance.setValue(
                            "isStatusChanged",
                            res.changeStatus != null
                        )
                        if (ads != null) {
                            FileStorage.deleteDataFile(activity)
                            FileStorage.writeDataFile(activity,  GsonBuilder().create().toJson(res))
                            loaded?.adLoad(true)
                            return
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            loaded?.adLoad(false)
        }
    }

    override fun onFailure(call: Call<AdDataResponse?>, t: Throwable) {
        loaded?.adLoad(false)
    }
}
