/*
 * Holds one bank card record; both helpers strip non-digits from number and write the result back
 * into the field, so later calls see the already rewritten value.
 */
package com.tellevex.smile.android.app.bean

import java.util.regex.Pattern

data class AllBankBean(
        var bankName: String,
        var bankCode: String,
        var bankIcon: String,
        var refId: String,
        var number: String,
        var reservePhone: String,
        var isNeedValid: Boolean,
        var wageFlowIsValid: Boolean) {

    fun getSubNumber():String{
        // Overwrites number itself, not only the return value; "62-22 01" becomes "**** 2201".
        number = when {
            number.isEmpty() -> ""
            else -> "**** " + Pattern.compile("[^0-9]").matcher(number).replaceAll("").trim().takeLast(4)
        }
        return number
    }

    fun getOnlyNumber():String{
        // Keeps digits only and stores them back into number: "62 22-01" becomes "622201"; an
        // empty number stays empty.
        number = when {
            number.isEmpty() -> ""
            else -> Pattern.compile("[^0-9]").matcher(number).replaceAll("").trim()
        }
        return number
    }
}
