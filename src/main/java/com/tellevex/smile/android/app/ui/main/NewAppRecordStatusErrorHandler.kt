/*
 * Error callback for the record-status request that discards the Throwable.
 */
package com.tellevex.smile.android.app.ui.main

internal object NewAppRecordStatusErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
