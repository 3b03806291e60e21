/*
 * Holds one employee's identity, bank card details, salary as a BigDecimal and pay day.
 */
package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

data class CompanyEmployeeRes(
    var name: String,

    var idCard: String,

    var bankName: String,

    var bankCode: String,

    var cardNumber: String,

    var salary: BigDecimal,

    var payDay: Int
)
