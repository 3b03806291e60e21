package com.tellevex.smile.android.app.bean

/**
 * hasActive 是否有权益
 *activeTitle ：优惠/权益 信息标题
 *activeName：优惠/权益 信息内容
 */
data class CustomerGradeInfoRes (
    val level: String,
    val cycle: Int,
    val amount: String,
    val describe: String,
    val customerInvalidDate: String,
    val originalCost: String,
    val hasActive: Boolean,
    val activeTitle: String?,
    val activeName: String?
)
