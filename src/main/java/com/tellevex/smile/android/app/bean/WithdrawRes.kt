/*
 * Result of a withdrawal request, as a fund status string and message.
 */
package com.tellevex.smile.android.app.bean

data class WithdrawRes(
    var fundStatus: String,
    var fundMsg: String
)
