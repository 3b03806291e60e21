/*
 * Groups a customer flag with six Banner lists for separate market sections.
 */
package com.tellevex.smile.android.app.bean

/**
 * Each of the six lists is declared non-nullable.
 */
data class NewInitMarketRes(val customer: Boolean, val bannerList: List<Banner>, val topBannerList: List<Banner>, val middleBannerList: List<Banner>, val virtualProductList: List<Banner>, val rechargePhoneProductList: List<Banner>, val coursesProductList: List<Banner>)
