/*
 * Wraps a single mutable flag, so equality and hashing depend on its current value.
 */
package com.tellevex.smile.android.app.bean

data class NeedValidateRes(
    var isNeedValidate: Boolean
)
