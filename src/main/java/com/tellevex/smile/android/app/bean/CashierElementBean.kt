/*
 * Holds the parameters for paying one order through one cashier payment mode, from merchant code
 * and amount to notify addresses and token.
 */
package com.tellevex.smile.android.app.bean

/**
 * bankcardList is nullable, so callers must handle an absent card list.
 */
data class CashierElementBean(
    val mchntCd: String,
    val orderDate: String,
    val orderAmt: Int,
    val orderId: String,
    //前台通知地址
    val pageNotifyUrl: String,
    //服务器通知地址
    val backNotifyUrl:String,
    val goodsDetail: String,
    val goodsName: String,
    val orderTmStart: String,
    val orderTmEnd: String,
    val token:String,
    //请求订单号
    val tradeOrderRefId:String,
    val bankcardList:List<PaymentBankBean>?
)
