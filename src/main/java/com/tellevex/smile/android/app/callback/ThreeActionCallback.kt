package com.tellevex.smile.android.app.callback

/**
 * Listener with three argument-free hooks for open, close and cancel events.
 */
interface ThreeActionCallback {
    fun onOpen()
    fun onClose()
    fun onCancel()
}
