package com.tellevex.smile.android.app.callback

/**
 * Listener offering primary and secondary argument-free hooks for two distinct actions.
 */
interface TwoActionCallback {
    fun onPrimary()
    fun onSecondary()
}
