/*
 * Status and message strings with a PaymentElements value that is required, never null.
 */
package com.tellevex.smile.android.app.bean

data class PayStatusBean(
    val paymentStatus: String,
    val paymentMessage: String,
    val paymentElements: PaymentElements
)
