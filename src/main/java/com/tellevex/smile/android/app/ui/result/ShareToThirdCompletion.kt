/*
 * Supplies a shared no-argument function object whose invocation performs no action.
 */
package com.tellevex.smile.android.app.ui.result

object ShareToThirdCompletion : () -> Unit {
    override fun invoke() {

    }
}
