/*
 * Holds coupon configuration: a message, amount strings and member switch maps.
 */
package com.tellevex.smile.android.app.bean

data class CouponConfigBean (
    val msg:String,                // 可有可无的提示
    var amount:String,
    var memberSwitch:List<Map<String, String>>,   // 会员开关
    var amountValue:String
)
