/*
 * Ignores a response error from market initialization: invoke does nothing and returns Unit.
 */
package com.tellevex.smile.android.app.ui.main

import com.tellevex.smile.android.app.http.ExceptionHandler

private object InitMarketErrorHandler : Function1<ExceptionHandler.ResponseException, Unit> {
    override fun invoke(error: ExceptionHandler.ResponseException) {
    }
}
