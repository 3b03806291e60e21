/*
 * Mutable refund figures kept as strings; only couponRefund may be null.
 */
package com.tellevex.smile.android.app.bean

data class CalculateRefund(
    var userRefId: String,
    var useDays: String,
    var leftDays: String,
    var memberRefund: String,
    var couponRefund: String?
)
