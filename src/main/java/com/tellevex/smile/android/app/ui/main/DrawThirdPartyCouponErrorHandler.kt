/*
 * A callback object taking a ResponseException; its empty body takes no action on it.
 */
package com.tellevex.smile.android.app.ui.main

import com.tellevex.smile.android.app.http.ExceptionHandler

internal object DrawThirdPartyCouponErrorHandler : (ExceptionHandler.ResponseException) -> Unit {

    override fun invoke(it: ExceptionHandler.ResponseException) {

        }
    }
