/*
 * Error callback that receives a ResponseException, ignores it, and just returns Unit.
 */
package com.tellevex.smile.android.app.ui.advance

import com.tellevex.smile.android.app.http.ExceptionHandler.ResponseException

internal object CalculateErrorHandler : (ResponseException) -> Unit {
  override fun invoke(it: ResponseException): Unit {
    return Unit
  }
}
