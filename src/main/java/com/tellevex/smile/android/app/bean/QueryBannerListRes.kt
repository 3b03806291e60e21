/*
 * Carries an isCustomer flag alongside a non-null list of BannerBean entries.
 */
package com.tellevex.smile.android.app.bean

data class QueryBannerListRes(
    val isCustomer: Boolean,
    val userBannerVOList: List<BannerBean>
)
