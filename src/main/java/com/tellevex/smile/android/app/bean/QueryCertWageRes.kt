/*
 * The text is required; months is an optional mutable list, and url is optional too.
 */
package com.tellevex.smile.android.app.bean

data class QueryCertWageRes(
    val text: String,
    val months: MutableList<String>?,
    val url: String?
)
