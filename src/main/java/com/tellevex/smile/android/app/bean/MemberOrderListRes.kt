/*
 * Pairs the pay order list with the refund order list in one immutable value.
 */
package com.tellevex.smile.android.app.bean

data class MemberOrderListRes(
    val payOrderList: List<MemberPayOrderBean>,
    val refundOrderList: List<MemberRefundOrderBean>
)
