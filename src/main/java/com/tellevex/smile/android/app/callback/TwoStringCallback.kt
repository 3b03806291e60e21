package com.tellevex.smile.android.app.callback

/**
 * Delivers two result strings together in one call; either of them may be null.
 */
interface TwoStringCallback {
    fun onResults(first: String?, second: String?)
}
