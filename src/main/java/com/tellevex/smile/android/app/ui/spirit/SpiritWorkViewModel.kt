/*
 * Sends job queries and job cancellations through the Retrofit service and reports the results to
 * caller-supplied callbacks, using the request helpers inherited from BaseViewModel.
 */
package com.tellevex.smile.android.app.ui.spirit

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.QueryJobBean
import com.tellevex.smile.android.app.http.RetrofitHelper

class SpiritWorkViewModel : BaseViewModel() {
    fun queryJob(type: String, status: String?, success: (List<QueryJobBean>) -> Unit, error: () -> Unit, complete: () -> Unit) {
        // The request map always has "type"; "status" is added only when it is non-null, so a null
        // status leaves it out of the query entirely.
        val maps = mutableMapOf("type" to type).also {
            status?.let { nonNullValue -> it["status"] = nonNullValue }
        }

        launchOnlyResp({
            RetrofitHelper.create().queryJob(maps)
        }, success, {
            error()
        }, complete, false)
    }

    /**
     * Passes the whole id list in one cancelAllJobs call rather than one request per job.
     */
    fun removeJobs(id: List<Int>, success: () -> Unit) {
        launchOnlySuccess({ RetrofitHelper.create().cancelAllJobs(id) }, success)
    }
}
