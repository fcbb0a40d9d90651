/*
 * Retrofit service for a rephrase endpoint, written as the Java form of a Kotlin suspend function.
 */
package com.lorsaria.aiessaywriter.datalayers.retrofit;

import kotlin.coroutines.Continuation;

import com.lorsaria.aiessaywriter.datalayers.model.RephraseRequestModel;
import com.lorsaria.aiessaywriter.datalayers.model.RephraseResponseModel;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import retrofit2.Response;

public interface RephraseApi {
    /**
     * The trailing Continuation marks this as a suspend method for Retrofit; the Object result is
     * either the Response or a suspension marker, so Kotlin callers should call it as a suspend
     * function.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/v1/rephrase")
    Object rephraseText(
            @Body RephraseRequestModel requestModel,
            Continuation<? super Response<RephraseResponseModel>> continuation
            );
}
