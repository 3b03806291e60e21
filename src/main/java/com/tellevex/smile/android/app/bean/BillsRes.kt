package com.tellevex.smile.android.app.bean

/**
 * 当前订单信息
 */
data class BillsRes(
    var resultList: List<BillBean>?,
    var totalCount:Int =0
)
