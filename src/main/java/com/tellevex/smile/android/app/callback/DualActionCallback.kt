package com.tellevex.smile.android.app.callback

/**
 * Listener with two argument-free hooks that a caller implements for two separate actions.
 */
interface DualActionCallback {
    fun onFirst()
    fun onSecond()
}
