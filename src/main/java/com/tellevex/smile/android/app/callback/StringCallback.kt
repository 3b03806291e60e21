package com.tellevex.smile.android.app.callback

/**
 * Delivers a single result string, which may be null, to the implementer.
 */
interface StringCallback {
    fun onResult(value: String?)
}
