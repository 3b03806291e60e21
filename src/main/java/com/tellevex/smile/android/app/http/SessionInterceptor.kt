/*
 * Saves any USER-SESSION response header into USER-PREF, where HeaderInterceptor reads it for
 * later requests. A response without that header leaves the stored value unchanged.
 */
package com.tellevex.smile.android.app.http

import com.blankj.utilcode.util.SPUtils
import okhttp3.Interceptor
import okhttp3.Response

class SessionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        if (originalResponse.header("USER-SESSION") != null) {
            SPUtils.getInstance("USER-PREF")
                .put(
                    "USER-SESSION",
                    originalResponse.header("USER-SESSION")
                )
        }
        return originalResponse
    }
}
