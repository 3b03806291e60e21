/*
 * Wraps membership-fee, refund, anonymous-index and switch-check requests: each method hands a
 * Retrofit call to a BaseViewModel launch helper and passes the response on to the caller's
 * callback.
 */
package com.tellevex.smile.android.app.ui.member

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.AnonIndexRes
import com.tellevex.smile.android.app.bean.MemberIndexRes
import com.tellevex.smile.android.app.bean.MemberOrderListRes
import com.tellevex.smile.android.app.http.RetrofitHelper

class MemberIntroduceViewModel : BaseViewModel() {

    fun fetchMemberIndex(showLoading: Boolean, success: (MemberIndexRes) -> Unit) {
        // The third lambda is empty, so this method gives the caller nothing beyond the success
        // result.
        launchOnlyResp({ RetrofitHelper.create().getMembershipFeeIndex() }, { success(it) }, {  }, isShowDialog = showLoading)
    }


    fun fetchMemberOrderList(success: (MemberOrderListRes) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().getMembershipFeeOrderList() }, { success(it) })
    }

    fun applyRefId(refid: String, success: () -> Unit) {
        // The refund request sends the given id as a one-entry map under the key "applyRefId".
        launchOnlySuccess({ RetrofitHelper.create().refundMembershipFee(mapOf("applyRefId" to refid)) }, { success() })
    }

    fun fetchAnonIndex(success: (AnonIndexRes) -> Unit, complete: () -> Unit) {
        // complete is passed to the helper as its own lambda, apart from success.
        launchOnlyResp({ RetrofitHelper.create().anonIndex("memberManager") }, { success(it) }, { }, { complete() }, false)
    }

    fun checkSwitchWay(success: () -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().switchWay() }, {
            // success runs only when the response's switchNFC flag is true; otherwise the caller
            // hears nothing.
            if (it.switchNFC) success()
        }, {  }, { }, false)
    }
}
