/*
 * A callback object taking a BaseResp<String> result; its empty body takes no action.
 */
package com.tellevex.smile.android.app.ui.main

import com.tellevex.smile.android.app.bean.BaseResp

internal object DrawThirdPartyCouponResultHandler : (BaseResp<String>) -> Unit {

    override fun invoke(it: BaseResp<String>) {
    }
}
