/*
 * Adds fixed client headers, a signature and the saved session cookie to each request before
 * passing it on. The session value comes from the USER-PREF store that SessionInterceptor fills
 * from earlier responses.
 */
package com.tellevex.smile.android.app.http

import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.uitl.AppInfoUtil
import com.tellevex.smile.android.app.uitl.StringUtil
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuild = chain.request().newBuilder()
        requestBuild.header("User-Agent", "com.tellevex.smile.android.v3.3.1")
        val timeout = 120
        requestBuild.header("HMAC-SEND-MS", timeout.toString())
        requestBuild.header("HMAC-KEY", BaseUrlManager.appKeyValue)
        requestBuild.header("Accept-Language", "zh-CN")
        requestBuild.header("version", "3.3.1")
        requestBuild.header("deviceType", "Android")
        requestBuild.header("sourceChannel", AppInfoUtil.getChannel())
        // The signed text is the app key with the timeout appended, for example the key followed
        // by "120", so HMAC-SEND-MS and the signature always use the same number.
        val signature: String = StringUtil.getHexSignature(BaseUrlManager.appKeyValue + timeout, BaseUrlManager.appSecretValue)
        requestBuild.header("HMAC-SIGNATURE", signature.toLowerCase())
        val userSessionCookie = SPUtils.getInstance("USER-PREF").getString("USER-SESSION")
        val userSession = String.format("%s=%s", "USER-SESSION", userSessionCookie)
        // header() replaces any Cookie header already on the request instead of adding a second
        // one.
        requestBuild.header("Cookie", userSession)
        return chain.proceed(requestBuild.build())
    }
}
