/*
 * Repayment result: status and message are always present, while code, ref id and SMS number may
 * be null.
 */
package com.tellevex.smile.android.app.bean

data class RepayRequestRes (
 var payStatus :String,
 var payMessage :String,
 var payCode :String?,
 var refId :String?,
 var smsSendNo :String?
)
