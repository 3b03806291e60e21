/*
 * Holds a person's basic profile as plain strings: residence duration, education, marital status,
 * children count, current province, city, address and WeChat ID.
 */
package com.tellevex.smile.android.app.bean

data class BasicInfoRes(
    /**
     * 居住时长
     */
    var dwellDuration: String,
    /**
     * 教育程度
     */
    var education: String,
    /**
     * 婚姻状况
     */
    var maritalStatus: String,
    /**
     * 子女数量
     */
    var childrenNum: String,
    /**
     * 现居住省份
     */
    var dwellProvince: String,
    /**
     * 现居住城市
     */
    var dwellCity: String,
    /**
     * 现居住地址
     */
    var dwellAddress: String,
    /**
     * 微信号
     */
    var wechat: String
)
