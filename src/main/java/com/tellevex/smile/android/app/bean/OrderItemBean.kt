/*
 * One OrderBean list entry, where every field, price included, is a string.
 */
package com.tellevex.smile.android.app.bean

data class OrderItemBean(val commodityName: String, val commodityNumber: String, val commoditySkuId: String,
                         val showMages: String, val totalPrice: String)
