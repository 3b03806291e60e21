/*
 * Models one bill with its status, principal, repayment dates and extend or repay options; its
 * check flag comes from status rather than from what callers assign.
 */
package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

/**
 * 账单
 */
data class BillBean(
    var refId: String,
    /**
     * 状态
     */
    var status: String,

    var repayTime: String,

    var statusDesc: String,
    /**
     * 创建时间
     */
    var created: String,
    /**
     * 金额
     */
    var principal: BigDecimal,
    /**
     * 是否协议
     */
    var isContractView: Boolean,
    /**
     * 卡号id
     */
    var bankcardRefId: String,
    var canExtend: Boolean,
    var canRepay: Boolean,
    var oldRepayTime: String,
    var extendButton: ButtonVo,
    var contractUrl :String?
) {
    // 未结清且未取消的账单才可勾选
    var check: Boolean = false
        get() {
            // Recomputed on each read, overwriting any value set earlier: "PaidOff" or "Canceled"
            // gives false, and any other status gives true.
            field = !("PaidOff" == status || "Canceled" == status)
            return field
        }
        set(value){
            field = value
        }
}
