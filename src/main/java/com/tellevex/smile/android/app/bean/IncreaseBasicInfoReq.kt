package com.tellevex.smile.android.app.bean

/**
 * All fields are non-null, so each value must be passed explicitly.
 */
data class IncreaseBasicInfoReq(
        val dwellProvince: String,//居住省code
        val dwellCity: String,//居住市code
        val dwellAddress: String,//居住地址
        val job: String,//职业
        val jobCategory: String,//职业类型
        val sixAveSalary: String,//六个月平均工资
)
