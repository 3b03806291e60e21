package com.tellevex.smile.android.app.bean

/**
 * The banner groups of an alert, one BannerBean per type.
 */
data class AlertIndexRes(
    val bannerConfigDTOList: List<BannerBean>
)
