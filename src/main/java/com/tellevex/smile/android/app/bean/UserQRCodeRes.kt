/*
 * Wraps a single read-only, non-null QR code URL string.
 */
package com.tellevex.smile.android.app.bean

data class UserQRCodeRes(
    val qrCodeUrl: String
)
