package com.tellevex.smile.android.app.bean

/**
 * 增值服务额度
 */
data class IncrementApplyBean(
        var jsonArray: List<ItemContentBean>?,//提现信息
        var status: String,//1 2 3 4 5 6 7 提现状态 1-准备原材料中；2外调申请中；3-查询征信中；4-信息审核中；5-停留时间已达上限，请换地点再提现；6-提现成功（银行到账时间为X小时内；7-流程结束（提现基础额度已达上限）流程结束（提现次数为0）过渡：可用余额小于100元，当前提现额度൝提现金额
        var count: Int,//  当前提现次数
        var isOverDue: Boolean, // 提现是否到期 0 -未到期 1 -已到期
        var withDrawalCount: Int,//可提现次数
)
