/*
 * Fetches coupons for a status and keeps the latest result in the coupons list that the fragment's
 * adapter reads, reporting each outcome through the caller's callbacks.
 */
package com.tellevex.smile.android.app.ui.mine.coupon

import androidx.databinding.ObservableArrayList

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.CouponBean
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.CollectionUtils

class CouponViewModel : BaseViewModel() {

    var pageNo = 1

    val coupons: ObservableArrayList<CouponBean> = ObservableArrayList()

    fun fetchCoupons(status: String, complete: () -> Unit, success: (List<CouponBean>) -> Unit, loadMoreEnable: () -> Unit, empty: () -> Unit, showLoading: Boolean = false) {
        // Only status comes from the caller, and batchNo and type are the same for every request.
        val map = mapOf(
                "status" to status,
                "batchNo" to "M001",
                "type" to "all"
        )

        launchOnlyResp({
            RetrofitHelper.create().queryCustomerCouponList(map)
        }, {
            // A non-empty response replaces the whole list, so pages never pile up, while an empty
            // one leaves the previous items and calls empty().
            if (!CollectionUtils.isEmpty(it)) {
                coupons.clear()
                coupons.addAll(it)
                success(it)
            } else {
                empty()
            }
        }, {
            // The third launchOnlyResp block runs loadMoreEnable, the fourth runs complete, and
            // showLoading is passed through with a default of false.
            loadMoreEnable()
        }, {
            complete()
        }, showLoading)
    }

}
