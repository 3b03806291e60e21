/*
 * Immutable pair of a switchNFC flag and a failedMaxCount integer.
 */
package com.tellevex.smile.android.app.bean

data class SwitchBean(
    val switchNFC: Boolean,
    val failedMaxCount: Int
)
