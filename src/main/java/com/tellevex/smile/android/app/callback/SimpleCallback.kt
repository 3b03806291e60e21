package com.tellevex.smile.android.app.callback

/**
 * Single-method listener, signalled when some operation completes, carrying no result data.
 */
interface SimpleCallback {
    fun onComplete()
}
