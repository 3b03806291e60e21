package com.tellevex.smile.android.app.bean

//还款信息
data class PaymentElements(
    val orderPayType: String,
    val openTime: String,
    val amount: String,
    val bankcardRefId: String,
    val tradeOrderRefId: String = ""
)
