/*
 * Handler accepting any Throwable; it discards the error and returns Unit.
 */
package com.tellevex.smile.android.app.ui.advance

internal object OpenMembershipErrorHandler : (Throwable) -> Unit {
  override fun invoke(it: Throwable): Unit {
    return Unit
  }
}
