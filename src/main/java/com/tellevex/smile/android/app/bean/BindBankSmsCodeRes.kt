/*
 * Carries refId, uniqueCode and channel as fixed strings; businessScenario is mutable, nullable
 * and defaults to empty.
 */
package com.tellevex.smile.android.app.bean

data class BindBankSmsCodeRes(val refId: String,
                              val uniqueCode: String,
                              val channel: String,
                              var businessScenario: String? = "",)
