/*
 * Holds one refund-order record as read-only strings, including amount and times, with generated
 * equality and copy.
 */
package com.tellevex.smile.android.app.bean

data class MemberRefundOrderBean(
    val applyRefId: String,
    val invalidTime: String,
    val status: String,
    val amount: String,
    val desc: String,
    val statusDesc: String,
    val remark: String,
    val reFundTime: String
)
