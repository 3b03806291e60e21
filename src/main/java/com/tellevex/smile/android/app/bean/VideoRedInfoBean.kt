package com.tellevex.smile.android.app.bean

/**
 * 视频红包金额
 */
data class VideoRedInfoBean(
        val sequence : Int, //索引
        val amount: String,  //金额
        val status: String, //状态
        val advertiseId: String //广告id
)
