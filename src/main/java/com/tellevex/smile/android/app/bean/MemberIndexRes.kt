/*
 * Immutable holder for member index values: a BannerBean list, two flags, and string times and
 * amounts; only popupUrl may be null.
 */
package com.tellevex.smile.android.app.bean

data class MemberIndexRes(
    val configList: List<BannerBean>,
    val isCustomer: Boolean,
    val validDateTime: String,
    val invalidDateTime: String,
    val action: String,
    val actionDesc: String,
    val monthAmount: String,
    val mouthOriginalCost: String,
    val seasonAmount: String,
    val isStay: Boolean,
    val popupUrl: String?
)
