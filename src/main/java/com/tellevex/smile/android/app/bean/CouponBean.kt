/*
 * Mutable coupon record whose values are all strings, and only the two source fields may be null.
 */
package com.tellevex.smile.android.app.bean

data class CouponBean(
    var refId: String,
    var expires: String,
    var created: String,
    var faceValue: String,
    var name: String,
    var status: String,
    var batchNo: String,
    var type: String,
    var description: String,
    var discountValue: String,
    var sourceType: String?,
    var sourceDesc: String?,
    var showDesc: Boolean = false
)
