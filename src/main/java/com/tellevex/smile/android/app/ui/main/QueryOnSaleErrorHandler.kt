/*
 * Error handler for the on-sale product query that ignores the response exception.
 */
package com.tellevex.smile.android.app.ui.main

import com.tellevex.smile.android.app.http.ExceptionHandler

private object QueryOnSaleErrorHandler : (ExceptionHandler.ResponseException) -> Unit {
    override fun invoke(error: ExceptionHandler.ResponseException) {
    }
}
