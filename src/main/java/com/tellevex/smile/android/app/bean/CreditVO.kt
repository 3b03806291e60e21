/*
 * Holds a credit snapshot as one data class of mutable properties: mostly Ints and Strings, plus
 * nullable lists and nullable String-keyed BigDecimal maps.
 */
package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

/**
 * All twenty-five properties are vars that feed the generated equals, hashCode and copy, so
 * changing one after an instance is stored in a hash-based set or map changes its hash.
 */
data class CreditVO(
    var borrowingLimit: Int,
    var borrowingLimitMax:Int,
    var sumLoan: Int,
    var unit: Int,
    var name: String,
    var salaryDay: String,
    var creditUnitList: List<CreditBean>?,
    var creditLimitList: List<Int>?,
    var bank2Number: String,
    var payDayStr: String,
    var nextBeforeDayStr:String,
    var to500Days: Int,
    var to1000Days: Int,
    var to1500Days: Int,
    var to2000Days: Int,
    var quota: Int,
    var payDay: Int,
    var dayInterval: Int,
    var createdLoanDays: List<Int>?,
    var loanCountMax: Int,              //最大借款次数
    var loanNumberCurrentCycle: Int,
    var extendCalculation: Map<String,BigDecimal>?,
    var overdueCalculation: Map<String,BigDecimal>?,
    var hasExtendLoan: Boolean,
    var hasOverdueLoan: Boolean
)
