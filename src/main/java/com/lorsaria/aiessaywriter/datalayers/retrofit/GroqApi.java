/*
 * Retrofit service that posts a chat request as JSON and returns a Call, which the caller runs to
 * get the parsed ApiResponse.
 */
package com.lorsaria.aiessaywriter.datalayers.retrofit;

import com.lorsaria.aiessaywriter.datalayers.model.ApiResponse;
import com.lorsaria.aiessaywriter.datalayers.model.ChatRequestModel;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import retrofit2.Call;

public interface GroqApi {
    @Headers({
            "Content-Type: application/json"
    })
    @POST("chat/completions")
    Call<ApiResponse> getChatCompletions(
            @Header("Authorization") String authHeader,
            @Body ChatRequestModel requestModel
    );
}
