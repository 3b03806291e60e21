/*
 * Holds a single OTP token; LoginReq has a field of the same name.
 */
package com.tellevex.smile.android.app.bean

data class LoginSmsRes(
    val otpCodeToken: String
)
