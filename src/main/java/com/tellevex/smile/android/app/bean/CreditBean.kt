/*
 * Carries credit settings: exchange ratio, two flags, a day count, and a nullable fee and title.
 */
package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

data class CreditBean(
    var unit: Int, //兑换比例
    var eable:Boolean,
    var days: Int,
    var fee: BigDecimal?,//取现的费用
    var customerOpen:Boolean,//是否用户阅读协议勾选复选框
    var title:String?)
