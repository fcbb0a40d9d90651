/*
 * Retrofit service that posts text to a summarize endpoint, declared as the Java form of a Kotlin
 * suspend function.
 */
package com.lorsaria.aiessaywriter.datalayers.retrofit;

import kotlin.coroutines.Continuation;

import com.lorsaria.aiessaywriter.datalayers.model.SummarizeRequestModel;
import com.lorsaria.aiessaywriter.datalayers.model.SummarizeResponseModel;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import retrofit2.Response;

public interface SummarizeApi {
    /**
     * Relative path joined to the base URL; Kotlin callers pass no Continuation themselves, since
     * the compiler adds it when they call this from a coroutine.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/v1/summarize")
    Object summarizeText(
            @Body SummarizeRequestModel requestModel,
            Continuation<? super Response<SummarizeResponseModel>> continuation
    );
}
