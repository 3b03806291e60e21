/*
 * Describes an unpaid cashier order, with a BigDecimal amount and the payment modes offered for
 * it.
 */
package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

data class CashierRes(
    val mchOrderNo: String,
    val payDueTime: String,
    val unpaidAmount: BigDecimal,
    val unpaidOrderSubject: String,
    val paymentModes: List<CashierPayModesBean>
)
