/*
 * Carries one order's number, status, creation time, two URLs and its item list.
 */
package com.tellevex.smile.android.app.bean

data class OrderBean(val orderNo: String, val status: String, val channel: String, val created: Long, val orderDetailUrl: String, val cashierUrl: String, val refId: String, val orderDetailDTOList: List<OrderItemBean>)
