/*
 * Reports click events to the backend with addBuryingPoint. onClickEvent starts each report on its
 * own coroutine and returns at once, without waiting for the request. onUploadSocreEvent branches
 * on flag and then on fileType inside try blocks.
 */
package com.tellevex.smile.android.app.uitl

import android.content.Context
import com.tellevex.smile.android.app.http.RetrofitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ClickEventService {

    /**
     * 点击事件上传
     */
    fun onClickEvent(bannerId: String?, targetUrl: String?, source: String?) {
        // TextUtils.isEmpty treats null and "" alike. The call is dropped only when both the URL
        // and the banner id are empty, so either one alone is enough to send a report.
        if (android.text.TextUtils.isEmpty(targetUrl) && android.text.TextUtils.isEmpty(bannerId)) {
            return
        }
        // Each call makes a new scope on the main dispatcher that no lifecycle owns, and any
        // exception from the request is caught and printed inside it.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Nulls become "", so all three keys are always present in the request.
                val params = mapOf(
                    "url" to (targetUrl ?: ""),
                    "bannerId" to (bannerId ?: ""),
                    "from" to (source ?: "")
                )
                RetrofitHelper.create().addBuryingPoint(params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 芝麻分上传点击事件
     * flag: 1-芝麻 2-微信
     * fileType: sesameName, sesameScore, wechatName, wechatScore
     */
    fun onUploadSocreEvent(context: Context, flag: Int, fileType: String, isAlbum: Boolean) {
        // A flag other than 1 or 2 matches no branch, so nothing runs.
        when (flag) {
            1 -> {
                try {
                    when (fileType) {
                        "sesameName" -> {
                        }
                        "sesameScore" -> {
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                try {
                    when (fileType) {
                        "wechatName" -> {
                        }
                        "wechatScore" -> {
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
