/*
 * Immutable product record of display strings, link and SKU.
 */
package com.tellevex.smile.android.app.bean

/**
 * Omitting hideTitle needs skuId passed by name.
 */
data class SaleProductBean(
    val commodityName: String,
    val commodityDetail: String,
    val commodityBrand: String,
    val showAmount: String,
    val showMages: String,
    val targetUrl: String,
    val hideTitle: Boolean = false,
    val skuId: String
)
