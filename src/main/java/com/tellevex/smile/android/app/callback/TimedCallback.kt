package com.tellevex.smile.android.app.callback

/**
 * Listener for timing events: an argument-free tick hook and a timeout hook given a millisecond
 * count.
 */
interface TimedCallback {
    fun onTimeout(ms: Long)
    fun onTick()
}
