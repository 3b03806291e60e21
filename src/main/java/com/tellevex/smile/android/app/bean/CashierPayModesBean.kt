/*
 * Pairs a payment mode's display title and code with its order parameters.
 */
package com.tellevex.smile.android.app.bean

data class CashierPayModesBean(
    val paymentTitle: String,
    val paymentModeCode: String,
    val paymentElements: CashierElementBean
)
