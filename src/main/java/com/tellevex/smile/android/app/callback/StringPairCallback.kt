package com.tellevex.smile.android.app.callback

/**
 * Delivers two non-null strings together in one call to the implementer.
 */
interface StringPairCallback {
    fun onPair(first: String, second: String)
}
