/*
 * Holds two lists of Banner, and either list may be null.
 */
package com.tellevex.smile.android.app.bean

data class InitMarketRes(
    val bannerList: List<Banner>?,
    val virtualProductList: List<Banner>?
)
