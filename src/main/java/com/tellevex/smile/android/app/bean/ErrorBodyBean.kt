/*
 * Immutable pair of a non-null code string and message string.
 */
package com.tellevex.smile.android.app.bean

data class ErrorBodyBean (
    val code:String,
    val message:String
)
