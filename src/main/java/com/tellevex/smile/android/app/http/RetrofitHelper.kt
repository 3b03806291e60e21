package com.tellevex.smile.android.app.http

import com.tellevex.smile.android.app.manager.BaseUrlManager
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object RetrofitHelper {
    /**
     * Builds a new Retrofit instance on every call, but all of them share the single lazily
     * created client below.
     */
    fun create(): ApiService {
        return Retrofit.Builder()
            .baseUrl(BaseUrlManager.baseUrl)
            .client(client)
            // converter factory
            .addConverterFactory(a.a.a.a.a())
            .build()
            .create(ApiService::class.java)
    }

    private val loggingInterceptor: Interceptor by lazy {
        val interceptor = HttpLoggingInterceptor()
        interceptor.a(HttpLoggingInterceptor.Level.NONE)
        interceptor
    }

    /**
     * Created on first use, so every service returned by create() reuses the same client and
     * interceptors.
     */
    private val client: OkHttpClient by lazy { createClient() }

    internal fun createClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // 60 second timeouts
        builder.a(60, TimeUnit.SECONDS)
        builder.b(60, TimeUnit.SECONDS)
        builder.c(60, TimeUnit.SECONDS)
        builder.a(HeaderInterceptor())
        builder.a(SessionInterceptor())
        builder.a(loggingInterceptor)
        return builder.build()
    }
}
