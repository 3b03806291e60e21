/*
 * Suspending extension that queries pay status for the activity's payMchOrderNo, sent as
 * mchOrderNo.
 */
package com.tellevex.smile.android.app.ui.result

import com.tellevex.smile.android.app.http.RetrofitHelper

suspend fun ResultPaymentCommonActivity.queryOrderCoroutine() =
    RetrofitHelper.create().queryPayStatus(mapOf("mchOrderNo" to payMchOrderNo))
