/*
 * Five read-only strings for one bank card: reference, name, code, icon, last four numbers.
 */
package com.tellevex.smile.android.app.bean

data class PaymentBankBean(
    val bankcardRefId: String,
    val bankName: String,
    val bankCode: String,
    val bankcardIcon: String,
    val lastFourNumber: String
)
