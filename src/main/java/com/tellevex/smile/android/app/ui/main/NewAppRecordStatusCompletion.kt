package com.tellevex.smile.android.app.ui.main

/**
 * Singleton taking no arguments; the same instance is reused on every call.
 */
private object NewAppRecordStatusCompletion : () -> Unit {
    override fun invoke() {
    }
}
