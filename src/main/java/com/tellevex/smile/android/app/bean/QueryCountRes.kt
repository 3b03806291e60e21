/*
 * Pairs a date string with an integer count; neither field may be null.
 */
package com.tellevex.smile.android.app.bean

data class QueryCountRes(
    val date: String,
    val count: Int
)
