/*
 * Holds the data for a repayment request: the loans, the bank card and the SMS code.
 */
package com.tellevex.smile.android.app.bean

import com.tellevex.smile.android.app.manager.UserManager

data class RepayReq(
    var loanInfo: List<RepayItemReq>,// 借款记录
    var bankcardRefId :String,// 银行卡ref id
    var otpCode :String,// 验证码
    var isSkipCheckSms :Boolean=false,// 是否跳过短信校验
    val channel :String = "protocol_dk",// 渠道
    val phone :String = UserManager.phone!!// 手机号码
)
