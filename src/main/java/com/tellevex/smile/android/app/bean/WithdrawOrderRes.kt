package com.tellevex.smile.android.app.bean

/**
 * 提现记录
 */

data class WithdrawOrderRes(
    var title: String,
    var pageVO: WithdrawPageVo
)
