/*
 * Builds the SmileApi service on one lazily created OkHttp client. Interceptors run in the order
 * added: HeaderInterceptor sets headers first, then SessionInterceptor stores the returned
 * session, and the logging interceptor (level NONE) sits innermost.
 */
package com.tellevex.smile.android.app.http

import com.tellevex.smile.android.app.manager.BaseUrlManager
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {
    /**
     * Each call makes a new Retrofit instance and SmileApi proxy, but they all share the cached
     * client.
     */
    fun create(): SmileApi {
        return Retrofit.Builder()
            .baseUrl(BaseUrlManager.baseUrl)
            .client(client)
            // converter factory
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SmileApi::class.java)
    }

    private val loggingInterceptor: Interceptor by lazy {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        interceptor
    }

    private val client: OkHttpClient by lazy { createClient() }

    /**
     * Unlike the cached client field, each call returns a new OkHttpClient with its own connection
     * pool.
     */
    internal fun createClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // 60 second timeouts
        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(60, TimeUnit.SECONDS)
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(SessionInterceptor())
        builder.addInterceptor(loggingInterceptor)
        return builder.build()
    }
}
