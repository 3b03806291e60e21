/*
 * Pairs an installed app's package name with its first install time.
 */
package com.tellevex.smile.android.app.bean

class AppBean(
        var packageName: String,        // app包名
        var firstInstallTime: Long           // 第一次安装日期
)
