package com.tellevex.smile.android.app.callback

/**
 * Single argument-free hook, called to signal that some work is done, with no result.
 */
interface VoidCallback {
    fun onDone()
}
