/*
 * Holds one extension result: the old and extended ExtendLoan, BigDecimal fee, interest and total
 * amounts, and the bank account details.
 */
package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

/**
 * Every property is a non-null var, so a missing value cannot be stored as null.
 */
data class ApplyExtendRes(
    var loanRefId: String,
    var status: String,
    var oldLoan: ExtendLoan,
    var extendLoan: ExtendLoan,
    var extendFee: BigDecimal,
    var interest: BigDecimal,
    var total: BigDecimal,
    var currency: String,
    var channel: String,
    var bankName: String,
    var bankAccount: String,
    var bankcardRefId: String,
    var bankLogoUrl: String,
)
