/*
 * A second no-argument callback object; invoking it just returns Unit.
 */
package com.tellevex.smile.android.app.ui.advance

internal object ConfirmByChannelNameNoop2 : () -> Unit {
  override fun invoke(): Unit {
    return Unit
  }
}
