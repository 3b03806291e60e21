/*
 * Completion callback for the record-status request; invoke does nothing.
 */
package com.tellevex.smile.android.app.ui.main

internal object NewAppRecordStatusCompletion : () -> Unit {
    override fun invoke() {
    }
}
