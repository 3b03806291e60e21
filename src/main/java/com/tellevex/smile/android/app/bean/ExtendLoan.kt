/*
 * Mutable record of two dates kept as strings and a BigDecimal principal.
 */
package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

data class ExtendLoan (
    var fundDate:String,
    var repayDate:String,
    var principal:BigDecimal
)
