/*
 * Immutable value holder: Kotlin generates equals, hashCode, copy and toString from all fifteen
 * constructor properties, so two instances are equal only when every field matches.
 */
package com.tellevex.smile.android.app.bean

/**
 * Only customerGradeList and the four Boolean flags are non-null; null-check every other field,
 * including orderInfo, before use.
 */
data class MemberBuyInitRes constructor(
    val couponList: List<CouponBean>?,
    val customerGradeList: List<CustomerGradeInfoRes>,
    val hasUncompletedOrder: Boolean,
    val orderInfo: MemberBuyOrderInfoBean?,
    val isEventAccept: Boolean,
    val title: String?,
    val miniTitle: String?,
    val isRiskTimeOut: Boolean,
    val riskTimeOutMsg: String?,
    val isInDrawTime: Boolean,//是否在礼包倒计时活动期间
    val drawGrade: String?,//礼包悬浮的等级: V5/V6/V7...
    val drawGradeDesc: String?,//倒计时活动期间悬浮文字: 特权礼包
    val drawButtonDesc: String?,//倒计时活动期间领取按钮文字: 领取礼包
    val popupUrl: String?,
    val drawH5Url: String?,


) {

}
