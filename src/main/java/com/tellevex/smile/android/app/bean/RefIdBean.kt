/*
 * Wraps one non-null, read-only refId string as a data value.
 */
package com.tellevex.smile.android.app.bean

data class RefIdBean(
    val refId: String
)
