/*
 * Builds web URLs with app details added as query parameters and reads the install channel from
 * the manifest meta-data. getRealUrl calls getChannel on every use. It adds the session from the
 * "USER-PREF" store only when asked to. Values are joined as they are, with no URL encoding.
 */
package com.tellevex.smile.android.app.uitl

import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SPUtils

/**
 * 获取应用信息
 */
object AppInfoUtil {

    /**
     * Falls back to "UnKnow" in three cases: there is no meta-data bundle, the key is missing, or
     * the package lookup throws.
     */
    fun getChannel(): String {
        try {
            val bundle = Utils.getApp()
                .packageManager
                .getApplicationInfo(Utils.getApp().packageName, PackageManager.GET_META_DATA)
                .metaData
            if (bundle != null) {
                return bundle.getString("UMENG_CHANNEL", "UnKnow")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "UnKnow"
    }

    /**
     * A null or empty url gives "". When needParams is false, the url comes back unchanged. For
     * example, "p?x=1" becomes
     * "p?x=1&devicePlatform=android&productVersion=3.3.1&marketChannel=<channel>", with
     * "&session=..." added when needLogin is true.
     */
    fun getRealUrl(url: String?, needLogin: Boolean = false, needParams: Boolean = true): String {
        if (null == url || url.isEmpty()) {
            return ""
        }
        if (!needParams) {  // 不需要参数直接返回
            return url
        }
        var urlParams = "devicePlatform=android" +
                "&productVersion=3.3.1" +
                "&marketChannel=" + getChannel()
        if (needLogin) {
            urlParams += "&session=" + SPUtils.getInstance("USER-PREF").getString("USER-SESSION")
        }
        // Only the presence of "?" decides the separator, so a url whose fragment contains "?"
        // still gets "&".
        return if (url.contains("?")) {
            url + "&" + urlParams
        } else {
            url + "?" + urlParams
        }
    }

    fun getAddParamUrl(url: String?, key: String, params: String): String {
        if (null == url || url.isEmpty()) {
            return ""
        }
        // Any string containing "http" anywhere counts as a web address, and any other string is
        // returned as it is.
        if (!url.contains("http")) { //非网址
            return url
        }
        val query = "$key=$params"
        return if (url.contains("?")) {
            url + "&" + query
        } else {
            url + "?" + query
        }
    }

    /**
     * Gives true only when the channel exactly matches one of these three names. The fallback
     * "UnKnow" gives false.
     */
    fun getCheckBoxChannel(): Boolean {
        val arr = arrayListOf("yingyongbao", "huawei", "oppo")
        return arr.contains(getChannel())
    }
}
