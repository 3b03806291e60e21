/*
 * Immutable value holding shareUrl, title, describe and qrCodeUrl strings.
 */
package com.tellevex.smile.android.app.bean

data class ShareToThirdRes(val shareUrl: String, val title: String, val describe: String, val qrCodeUrl: String)
