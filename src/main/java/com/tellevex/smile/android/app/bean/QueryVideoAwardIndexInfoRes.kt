package com.tellevex.smile.android.app.bean

/**
 * Only nickName and avatar may be null; every other field is declared non-null.
 */
data class QueryVideoAwardIndexInfoRes(
    var nickName: String?,//用户名称
    var avatar: String?,//	用户头像URL
    var phone: String,//	手机号码
    var isCustomer: Boolean,//	是否是榜样用户
    var balance: String,//	红包可提现总额
    var title: String,//	页面说明标题
    var desc: String,//	页面说明副标题
    var remark: String,//	说明
    var videoInfoList: List<VideoRedInfoBean>

)
