/*
 * Pairs an event key with a mutable, nullable message that defaults to an empty string rather than
 * null.
 */
package com.tellevex.smile.android.app.bean

data class MessageEvent(val event: String, var msg: String? = "")
