/*
 * Login request: phone, code and its token; openid may be omitted.
 */
package com.tellevex.smile.android.app.bean

data class LoginReq(
        val phone: String//手机号
        , val otpCode: String//验证码
        , val otpCodeToken: String//验证码ToKen
        , var openid: String? = ""//三方登录微信OpenId
)
