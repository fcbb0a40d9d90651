/*
 * Retrofit service that fetches ad data for one app, keyed by its app key.
 */
package com.lorsaria.aiessaywriter.datalayers.retrofit;

import com.common.module.model.AdDataResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

public interface ApiInterface {
    /**
     * The leading slash makes this path resolve from the host root, dropping any path in the base
     * URL.
     */
    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(
            @Query("appKey") String appKey
    );
}
