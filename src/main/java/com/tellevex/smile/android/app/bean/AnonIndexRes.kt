/*
 * Groups bottom button, banners, jobs, unsupported channels and redirect link; only
 * bannerConfigDTOList cannot be null.
 */
package com.tellevex.smile.android.app.bean

data class AnonIndexRes(
        val buttonDTO: BottomBtnBean?,
        // 底部按钮
        val bannerConfigDTOList: MutableList<BannerBean>,
        // 广告配置
        val jobList: MutableList<JobRecomBean>?,
        // 推荐岗位
        var notSupportChannels: String?,
        var redirectURl: String?                // 链接跳转
)
