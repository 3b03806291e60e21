/*
 * Suspending call asking the RetrofitHelper-created service for share-to-third data.
 */
package com.tellevex.smile.android.app.ui.result

import com.tellevex.smile.android.app.http.RetrofitHelper

suspend fun requestShareToThird() =
    RetrofitHelper.create().getShareToThird()
