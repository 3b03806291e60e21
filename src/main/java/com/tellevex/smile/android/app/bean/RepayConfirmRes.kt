package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

/**
 * <还款信息确认结果>
 */
data class RepayConfirmRes(
    var actualAmount: BigDecimal,//实际还款金额
    var principal: BigDecimal,//本金
    var interest: BigDecimal,//利息
    var punishFee: BigDecimal,//逾期罚息
    var alertTips: String?,//提示文本
    var currency: String,//币种
    var bankName: String,//银行卡
    var bankLogoUrl: String,//银行卡icon地址
    var bankAccount: String//银行卡尾号
)
