package com.tellevex.smile.android.app.callback

/**
 * Told when a dialog is cancelled.
 */
interface DialogCallback {
    fun cancel()
}
