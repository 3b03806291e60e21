/*
 * Data holder of five non-null strings: name, card number, ID card, bank phone and bank picture
 * URL.
 */
package com.tellevex.smile.android.app.bean

data class OpenTwoAcctRes(
    var  name:String,
    var  cardNo:String,
    var  idCard:String,
    var bankPhoneNo: String,
    var bankPicUrl: String
) {

}
