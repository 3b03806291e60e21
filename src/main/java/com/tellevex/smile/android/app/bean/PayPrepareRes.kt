/*
 * Status and message strings plus an untyped key-value map that may be null.
 */
package com.tellevex.smile.android.app.bean

data class PayPrepareRes(

    val paymentStatus: String,
    val paymentMessage: String,

    val paymentElements: Map<String,Any>?
)
