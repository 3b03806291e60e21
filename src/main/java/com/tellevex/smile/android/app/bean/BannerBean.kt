/*
 * Groups banners of one type with optional titles, extra configs and jobs.
 */
package com.tellevex.smile.android.app.bean

class BannerBean(
    val type: String,
    val typeTitle: String?,
    val typeDesc: String?,
    val list: List<Banner>,
    val titleList: List<String>?,
    var additionalTypeConfig: List<Banner>?,
    val jobs:List<JobRecomBean>?
)
