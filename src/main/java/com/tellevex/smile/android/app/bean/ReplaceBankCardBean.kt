/*
 * Pairs a repay time with an amount, both kept as nullable strings.
 */
package com.tellevex.smile.android.app.bean

data class ReplaceBankCardBean(
        var repayTime:String?,
        var amount:String?
)
