package com.tellevex.smile.android.app.uitl

import com.blankj.utilcode.util.Utils

/**
 * Bank logo and card background drawables, named after the bank code in lower case
 * (ic_bank_logo_<code>, bg_bank_card_<code>); 0, no drawable, for a bank that has none.
 */
object ResUtils {

    fun getLogoResIdByBankCode(bankCode: String?): Int = drawableId("ic_bank_logo_", bankCode)

    fun getBackgroundResIdByBankCode(bankCode: String?): Int = drawableId("bg_bank_card_", bankCode)

    private fun drawableId(prefix: String, bankCode: String?): Int {
        if (bankCode.isNullOrEmpty()) return 0
        val app = Utils.getApp()
        return app.resources.getIdentifier(prefix + bankCode.lowercase(), "drawable", app.packageName)
    }
}
