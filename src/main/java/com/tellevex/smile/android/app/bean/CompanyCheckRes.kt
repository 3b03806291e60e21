/*
 * Holds a check result as a success flag, an untyped value, a code and a message.
 */
package com.tellevex.smile.android.app.bean

data class CompanyCheckRes(
    var success: Boolean,

    var value: Any,

    var code: String,

    var message: String
)
