/*
 * Generic wrapper pairing a required code with optional message and data.
 */
package com.tellevex.smile.android.app.bean

data class BaseResp<T>(
    val responseCode: String,
    val responseMsg: String?,
    val data: T?
)
