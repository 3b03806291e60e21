/*
 * Wraps a single non-null event reference id string.
 */
package com.tellevex.smile.android.app.bean

data class CallRiskEventRes(
    val eventRefId: String
)
