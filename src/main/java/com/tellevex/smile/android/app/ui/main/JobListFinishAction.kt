/*
 * A no-argument callback object whose empty body takes no action when invoked.
 */
package com.tellevex.smile.android.app.ui.main

internal object JobListFinishAction : () -> Unit {
    override fun invoke() {
    }
    }
