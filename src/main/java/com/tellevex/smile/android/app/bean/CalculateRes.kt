/*
 * Holds three amounts as mutable strings: deduction, payment and total.
 */
package com.tellevex.smile.android.app.bean

data class CalculateRes(
        var deductionAmount: String,
        var payAmount: String,
        var totalAmount: String
)
