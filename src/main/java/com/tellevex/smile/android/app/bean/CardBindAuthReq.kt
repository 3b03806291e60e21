/*
 * Holds five nullable bank card fields, such as number and reserved phone.
 */
package com.tellevex.smile.android.app.bean

data class CardBindAuthReq(
        val bankcardNumber: String?,
        val bankCode: String?,
        val bankName: String?,
        val reservedPhone: String?,
        val bankcardRefId: String?
)
