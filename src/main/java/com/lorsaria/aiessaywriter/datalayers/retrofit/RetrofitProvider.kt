/*
 * Builds two Retrofit instances on first use, one for the chat API and one for the ad server, and
 * reuses them afterwards. Both share one OkHttpClient with 60-second connect and read timeouts and
 * body-level logging. Callers only reach them through createGroqService and createAdService, which
 * turn a service interface into a working client. Each base URL is read from its system property
 * only when its Retrofit is first built.
 */
package com.lorsaria.aiessaywriter.datalayers.retrofit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitProvider {

    companion object {
        private var groqRetrofit: Retrofit? = null
        private var adRetrofit: Retrofit? = null
        /**
         * Shared by both Retrofit instances, so every call to either server goes through the same
         * timeouts and logging interceptor.
         */
        private var okHttpClient: OkHttpClient? = null

        private fun getGroqRetrofit(): Retrofit {
            if (groqRetrofit == null) {
                // Retrofit requires the base URL to end with a slash, so relative endpoint paths
                // resolve under v1/. The system property points it at another server.
                groqRetrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("chat.base.url", "https://api.groq.com/openai/v1/"))
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return groqRetrofit!!
        }

        private fun getAdRetrofit(): Retrofit {
            if (adRetrofit == null) {
                // A change to ads.base.url after the first build has no effect, because the cached
                // instance is returned from then on.
                adRetrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("ads.base.url", "http://adserver.example/"))
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return adRetrofit!!
        }

        private fun getHttpClient(): OkHttpClient {
            if (okHttpClient == null) {
                val logging = HttpLoggingInterceptor().apply {
                    // BODY logs full request and response bodies as well as headers.
                    level = HttpLoggingInterceptor.Level.BODY
                    // Keep API keys out of the logs
                    redactHeader("Authorization")
                }
                okHttpClient = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build()
            }
            return okHttpClient!!
        }

        /**
         * Repeated calls build a new proxy each time but reuse the cached Retrofit and its client.
         */
        fun <S> createGroqService(service: Class<S>): S = getGroqRetrofit().create(service)
        fun <S> createAdService(service: Class<S>): S = getAdRetrofit().create(service)
    }
}
