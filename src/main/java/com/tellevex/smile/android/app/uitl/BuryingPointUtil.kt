/*
 * Holds a banner-click handler that copies the banner's id and target URL into a property map
 * inside a try block, which prints any exception.
 */
package com.tellevex.smile.android.app.uitl

import android.content.Context
import com.tellevex.smile.android.app.bean.Banner

object BuryingPointUtil {

    /**
     * banner点击事件
     */
    fun onBannerClickEvent(context: Context, banner: Banner) {
        try {
            val props = mapOf(
                "banner_id" to banner.bannerId,
                "banner_url" to banner.targetUrl
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
