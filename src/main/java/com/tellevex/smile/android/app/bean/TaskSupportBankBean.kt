package com.tellevex.smile.android.app.bean

import java.util.regex.Pattern

data class TaskSupportBankBean(
    val bankName: String,                                                               //银行名称
    val bankCode: String,                 //银行编码
    val bankPic: String,
    var               bankNubmer: String,                             //银行卡号
    val        support: Boolean,
    val phone: String,                                     //预留手机号
    var bankCardRefId: String) {


    // Keeps only the last four digits of the card number, prefixes "**** " and stores the result
    fun getSubNumber(): String {
        // An empty number comes back unchanged, with no mask prefix.
        if (bankNubmer?.isEmpty() == true) return bankNubmer
        val p = Pattern.compile("[^0-9]")
        val m = p.matcher(bankNubmer!!)
        // Overwrites the field with the masked number, so repeat calls match: "6222 0212 3456"
        // becomes "**** 3456".
        bankNubmer = "**** " + m.replaceAll("").trim().takeLast(4)
        return bankNubmer
    }
}
