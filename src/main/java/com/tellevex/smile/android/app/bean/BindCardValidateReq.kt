/*
 * Groups refId, uniqueCode and channel with a nullable smsCode; only businessScenario can be
 * reassigned, and it defaults to empty.
 */
package com.tellevex.smile.android.app.bean

data class BindCardValidateReq(val refId: String,
                               val uniqueCode: String,
                               val channel: String,
                               val smsCode: String?,
                               var businessScenario: String? = "",)
