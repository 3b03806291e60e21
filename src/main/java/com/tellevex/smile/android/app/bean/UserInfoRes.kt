/*
 * Holds user profile values as seven read-only, non-null fields.
 */
package com.tellevex.smile.android.app.bean

data class UserInfoRes(
    val isCustomer: Boolean,
    val isSmilePlus: Boolean,
    val version: String,
    val shortName:String,
    val phone: String,
    val avatar: String,
    val nickName: String
)
