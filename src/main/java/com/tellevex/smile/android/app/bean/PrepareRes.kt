/*
 * This is a plain class rather than a data class, so it gets no generated equals, hashCode or
 * copy.
 */
package com.tellevex.smile.android.app.bean

class PrepareRes(
    val payStatus: String,
    val payMessage: String,
    val refId: String,
    val amount: String,
    val smsSendNo: String,
    val accountId: String,
    val isSkipCheckSms: Boolean,
    val channelCode: String,
    val bankcardRefId: String
)
