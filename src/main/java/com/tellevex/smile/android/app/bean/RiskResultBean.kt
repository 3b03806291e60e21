/*
 * Holds an event ref id with its status, both non-null strings.
 */
package com.tellevex.smile.android.app.bean

data class RiskResultBean(
        val eventRefId: String,
        val status: String
)
