/*
 * Data class holding twelve values; all are read-only and non-null except confirmCode, a nullable
 * var that can be set after construction.
 */
package com.tellevex.smile.android.app.bean

data class PayPrepareElementBean(
    val accountId: String,
    val paymentModeCode: String,
    val isSkipCheckSms: Boolean,
    val bankcardRefId: String,
    val sceneCode: String,
    val clientIP: String,
    val tradeOrderRefId: String,
    val device: String,
    val paymentPhase: String,
    val channelCode: String,
    var confirmCode: String?,
    val smsSendNo: String,
)
