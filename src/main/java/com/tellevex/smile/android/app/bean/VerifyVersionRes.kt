package com.tellevex.smile.android.app.bean

/**
 * 版本验证
 */
data class VerifyVersionRes(
        var isUpdate: Boolean, //是否更新
        var forceUpdate: Boolean, //是否强制更新
        var appUrl: String, //地址
        var description: String, //描述
        var versionName: String //版本名字
)
