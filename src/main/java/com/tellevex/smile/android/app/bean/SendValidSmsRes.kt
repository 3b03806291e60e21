/*
 * Holds one userRefId string, and data-class equality compares only that value.
 */
package com.tellevex.smile.android.app.bean

data class SendValidSmsRes(
    val
    userRefId: String
)
