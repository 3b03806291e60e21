/*
 * Login reply: the account plus a mutable needBindPhone flag.
 */
package com.tellevex.smile.android.app.bean

data class LoginRes(
        val account: AccountBean,
        var needBindPhone: Boolean//是否需要绑定手机
)
