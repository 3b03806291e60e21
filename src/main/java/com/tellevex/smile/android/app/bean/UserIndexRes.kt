/*
 * Bundles the index response into one mutable data class.
 */
package com.tellevex.smile.android.app.bean

/**
 * creditVO, buttonVO and parameter are non-null; every other field may be null.
 */
data class UserIndexRes(
    var creditVO: CreditVO,
    var buttonVO: ButtonVo,
    var newIndexButtonVO: ButtonVo?,
    var parameter: ParameterBean,
    var partnerMap: Map<String, String>?,
    var body: String?,
    //公告列表
    var notice: List<String>?
)
