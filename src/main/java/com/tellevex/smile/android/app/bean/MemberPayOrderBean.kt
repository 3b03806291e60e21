/*
 * One pay order record: level and status values are fixed, while expireTime and both amounts are
 * var and can be reassigned.
 */
package com.tellevex.smile.android.app.bean

data class MemberPayOrderBean(
    val level: String,
    val levelName: String,
    val created: String,
    val status: String,
    val statusDesc: String,
    var expireTime: String,
    var orderAmount: String,
    var actualAmount: String
)
