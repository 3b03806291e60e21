package com.tellevex.smile.android.app.bean

/**
 *还款计划请求参数
 */
data class RepayItemReq(var loanRefId: String, val periodNum: Int = -1)
