package com.tellevex.smile.android.app.callback

/**
 * Listener pair for start and stop events, neither carrying any arguments.
 */
interface StartStopCallback {
    fun onStart()
    fun onStop()
}
