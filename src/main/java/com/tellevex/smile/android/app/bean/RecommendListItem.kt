/*
 * Holds one referral entry's masked phone number and three earnings amounts, and turns each amount
 * into display text. Every Show getter recomputes its text on each read, so any value assigned to
 * those properties is overwritten.
 */
package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

data class RecommendListItem(
    var phone: String,//掩码后的手机号
    var certifyAmount: BigDecimal,//认证收益
    var advanceAmount: BigDecimal,//技师预约预付款返佣
    var wageFlowAmount: BigDecimal//英雄榜流程考核收益
) {
    var certifyAmountShow: String = ""
        get() {
            // Positive amounts are truncated, not rounded, to two places, so 12.345 becomes
            // "¥12.34"; zero or a negative amount gives "-".
            field = if (certifyAmount != null && certifyAmount!! > BigDecimal(0)) {
                "¥" + certifyAmount!!.setScale(2, BigDecimal.ROUND_DOWN)
            } else {
                "-"
            }
            return field
        }

    var advanceAmountShow: String = ""
        get() {
            // Same rule as certifyAmountShow.
            field = if (advanceAmount != null && advanceAmount!! > BigDecimal(0)) {
                "¥" + advanceAmount!!.setScale(2, BigDecimal.ROUND_DOWN)
            } else {
                "-"
            }
            return field
        }

    var wageFlowAmountShow: String = ""
        get() {
            // Same rule as certifyAmountShow.
            field = if (wageFlowAmount != null && wageFlowAmount!! > BigDecimal(0)) {
                "¥" + wageFlowAmount!!.setScale(2, BigDecimal.ROUND_DOWN)
            } else {
                "-"
            }
            return field
        }
}
