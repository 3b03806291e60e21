/*
 * Holds one user profile record whose openid is a required, read-only string.
 */
package com.tellevex.smile.android.app.bean

/**
 * Only openid is a val; the other fields can be reassigned, and every string field except openid
 * may be null.
 */
data class WeCahtBean(
        val openid: String,
                                var nickname: String?,
                                var sex: Int,
                                var city: String?,
                                var province: String?,
                                var country: String?,
                                var headimgurl: String?
                     )
