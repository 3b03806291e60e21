package com.tellevex.smile.android.app.bean

import java.util.ArrayList

/**申请借款===响应数据
 * */
data class ApplyLoanRes(
    var creditLimitList: ArrayList<CreditBean>?,                //额度组成
    var installPeriodLength: Int,                                //借款列表展示期限长度
    var installPeriodNum: Int,                                  //期数
    var installPeriodUnit: String,                               //展示期数的单位
    var loanCode: String,                                       //借款code
    var payDate: String?,                                        //最后到账时间
    var rateDesc: String?,                                       //利息详情
    var repayType: String?,                                      //还款方式

    var haveBank2Number: Boolean, //四要素验证
    var haveCustomer: Boolean, //绑卡
    var customerValidDate: String?, //四要素验证日期
    var customerInvalidDate: String?, //到期日期
    var isNeedVerify: Boolean, //是否要验证绑卡是否绑定
    var action: String?, //绑卡接口类型


    var message: String?,
    var cooperationModel: String?,

    var remark: String?,//备注不填写金额时

    var isSuccess: Boolean = true,
    var isNeedCustomer: Boolean = true, //是否存在绑卡过程

    var bankCardRefId: String?,
    var advanceCouponRefId: String?

    )
