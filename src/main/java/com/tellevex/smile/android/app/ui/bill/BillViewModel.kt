/*
 * Loads a paged list of bills through launchOnlyResponse, asking for 10 items per page, and
 * reports each outcome through the caller's callbacks. The page counter is state shared between
 * calls. It moves forward only after a non-empty page arrives, so each later call fetches the next
 * page.
 */
package com.tellevex.smile.android.app.ui.bill

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.BillBean
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.CollectionUtils

class BillViewModel : BaseViewModel() {

    var page = 1

    fun loadBills(complete: () -> Unit, success:(ArrayList<BillBean>) -> Unit, loadMoerEnble:() -> Unit, empty:() -> Unit, showLoading: Boolean) {
        launchOnlyResponse(
            {
                RetrofitHelper.create().queryLoanList(page, 10)
            },
            {
                // The safe cast gives null when resultList is not an ArrayList, and null is then
                // treated the same as an empty list.
                val newsList = it.resultList as? ArrayList<BillBean>
                if (CollectionUtils.isEmpty(newsList)) {
                    // Only an empty first page reports the empty state; an empty later page just
                    // calls loadMoerEnble.
                    if (page == 1) {
                        empty()
                    }
                    loadMoerEnble()
                } else {
                    // A page shorter than 10 items is taken as the last one. For example, 7 items
                    // calls loadMoerEnble, then success, and page still increases.
                    if (newsList!!.size < 10) {
                        loadMoerEnble()
                    }
                    success(newsList)
                    page++
                }
            },
            {
                // On failure page is left unchanged and only loadMoerEnble is called.
                _ ->
                loadMoerEnble()
            },
            {
                complete()
            },
            isShowDialog = showLoading
        )
    }
}
