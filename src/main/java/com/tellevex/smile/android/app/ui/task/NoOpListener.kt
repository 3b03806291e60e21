/*
 * Provides a VoidCallback whose onDone does nothing, for dialogs needing no follow-up.
 */
package com.tellevex.smile.android.app.ui.task

import com.tellevex.smile.android.app.callback.VoidCallback

class NoOpListener : VoidCallback {
    override fun onDone() {
    }

}
