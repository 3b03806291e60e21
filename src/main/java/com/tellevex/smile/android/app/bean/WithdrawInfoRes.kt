package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

/**
 * 提现页面基本信息
 */
data class WithdrawInfoRes(
        val amount: BigDecimal,
        val fee: BigDecimal, //手续费
        val currency: String, //币种

        val number: String,
        val bankIcon: String,
        val bankName: String
)
