/*
 * Wraps a single status string that is immutable and never null.
 */
package com.tellevex.smile.android.app.bean

data class QueryTaskStatusRes(
        val status: String
)
