/*
 * Bank card record that an indexable list indexes by its bank name, which is also its index field.
 */
package com.tellevex.smile.android.app.bean

import me.yokeyword.indexablerv.IndexableEntity

data class BankCardBean(
    var bankName: String?,
    var bankCode: String?,
    var bankPic: String?,
    var cardType: String?,
    var bankIcon: String?,
    var refId: String?,
    var number: String?,
    var reservePhone: String?
) : IndexableEntity {
    override fun getFieldIndexBy(): String? {
        return bankName
    }

    /**
     * A null index field is ignored, so bankName keeps its current value.
     */
    override fun setFieldIndexBy(indexField: String?) {
        if (indexField != null) {
            bankName = indexField
        }
    }

    /**
     * The pinyin value is discarded.
     */
    override fun setFieldPinyinIndexBy(pinyin: String?) {

    }
}
