/*
 * Pairs one non-null user info object with a non-null list of BannerBean configs.
 */
package com.tellevex.smile.android.app.bean

data class InitIndexRes(
    val userInfo: InitIndexUserInfoBean,
    val configList: List<BannerBean>
)
