/*
 * Holds two user flags, a version string and a shortName that may be null.
 */
package com.tellevex.smile.android.app.bean

data class InitIndexUserInfoBean(
    val isCustomer: Boolean,
    val isSmilePlus: Boolean,
    val version: String,
    val shortName: String?
)
