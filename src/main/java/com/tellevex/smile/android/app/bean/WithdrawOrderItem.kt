package com.tellevex.smile.android.app.bean

/**
 * 提现订单
 */
data class WithdrawOrderItem ( var amount: Double,
                               var fee: Double,
                               var withdrawTime: String,
                               var title :String
)
