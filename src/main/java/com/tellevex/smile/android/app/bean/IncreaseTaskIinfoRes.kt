/*
 * Pairs two nullable task lists with a flag allowing a limit application.
 */
package com.tellevex.smile.android.app.bean

data class IncreaseTaskIinfoRes(
    val list: List<CertTaskBean>?,
    val scopList: List<CertTaskBean>?,
    val isConfirm: Boolean,//能否申请额度
)
