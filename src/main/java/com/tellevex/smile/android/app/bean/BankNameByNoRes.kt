/*
 * Holds a bank's name, picture and code, each declared non-null.
 */
package com.tellevex.smile.android.app.bean

data class BankNameByNoRes(
    var bankName: String,
    var bankPic: String,
    var bankCode:String

)
