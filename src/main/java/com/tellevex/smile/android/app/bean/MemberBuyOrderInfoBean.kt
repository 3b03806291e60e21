/*
 * Nested as the nullable orderInfo of MemberBuyInitRes; all six values, amounts included, are
 * non-null strings.
 */
package com.tellevex.smile.android.app.bean

data class MemberBuyOrderInfoBean constructor(
    val level: String,
    val couponRefId: String,
    val couponAmount: String,
    val orderAmount: String,
    val amount: String,
    val orderRefId: String,
) {

}
