/*
 * Immutable pair of values kept as strings, so days needs parsing before arithmetic.
 */
package com.tellevex.smile.android.app.bean

data class PayDayCalculateRes(
        val repayDate: String,
        val days: String
)
