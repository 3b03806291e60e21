/*
 * Supplies a shared function object taking a Throwable, which it ignores when invoked.
 */
package com.tellevex.smile.android.app.ui.result

object ShareToThirdErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {

    }
}
