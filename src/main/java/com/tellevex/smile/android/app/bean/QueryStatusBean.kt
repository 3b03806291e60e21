/*
 * Holds three status strings, each of them mutable and nullable.
 */
package com.tellevex.smile.android.app.bean

data class QueryStatusBean(
        var statusDesc: String?,
        var desc: String?,
        var status: String?
)
