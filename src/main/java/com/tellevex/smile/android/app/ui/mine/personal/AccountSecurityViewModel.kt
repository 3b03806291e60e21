/*
 * Wraps WeChat binding requests made through RetrofitHelper. Each method passes a request lambda
 * and callbacks to a BaseViewModel launch helper, then reports back through the caller's
 * callbacks. The status check and the unbind both send the same one-entry platform map. Binding
 * sends fields parsed from a JSON string and afterwards deletes the cached "json" entry from
 * preferences.
 */
package com.tellevex.smile.android.app.ui.mine.personal

import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import org.json.JSONObject

class AccountSecurityViewModel : BaseViewModel() {
    /**
     * This calls initPhoneUpdate, and onComplete is invoked only from the second lambda given to
     * launchOnlySuccess.
     */
    fun queryWeixinBinding(onComplete: () -> Unit) {
        launchOnlySuccess(
            {
                RetrofitHelper.create().initPhoneUpdate()
            }, {
                onComplete()
            }
        )
    }

    // 绑定微信 - 检查是否绑定
    fun checkWeixinBinding(onComplete: (Boolean) -> Unit) {
        // The Boolean that the helper passes to its response lambda goes straight to onComplete.
        launchOnlyResp(
            {
                val map = mapOf("platform" to "WeChatApp")
                RetrofitHelper.create().queryWeixinBundlingStatus(map)
            }, {
                onComplete(it)
            }
        )
    }

    // 绑定微信 - 提交微信用户信息，成功后清除缓存的 "json"
    fun bindWeixin(json: String, onSuccess: () -> Unit, onComplete: () -> Unit){
        // JSONObject.get throws for an absent key, so malformed text or a payload missing any of
        // the nine fields ends up in the catch block.
        try {
            val json = JSONObject(json)
            val openid = json.get("openid") ?: ""
            val unionid = json.get("unionid") ?: ""
            val nickname = json.get("nickname") ?: ""
            val sex = json.get("sex")
            val language = json.get("language") ?: ""
            val city = json.get("city") ?: ""
            val province = json.get("province") ?: ""
            val headimgurl = json.get("headimgurl") ?: ""
            val country = json.get("country") ?: ""
            val map = mapOf<String, Any>(
                "openid" to openid,
                "unionid" to unionid,
                "nickname" to nickname,
                "sex" to sex,
                "language" to language,
                "city" to city,
                "province" to province,
                "headimgurl" to headimgurl,
                "country" to country
            )
            launchOnlySuccess(
                {
                    RetrofitHelper.create().bindWeixin(map)
                }, {
                    // The cached payload is removed only in this success lambda, so a failed bind
                    // leaves it stored.
                    SPUtils.getInstance("USER-PREF").remove("json")
                    onSuccess()
                },
                {
                    onComplete()
                },
                false
            )
        } catch (e: Exception) {
            // When parsing fails, no request is sent and only onComplete runs.
            onComplete()
        }
    }

    // 绑定微信 - 解绑微信
    fun weixinUnbundling(onComplete: () -> Unit) {
        launchOnlySuccess(
            {
                val map = mapOf("platform" to "WeChatApp")
                RetrofitHelper.create().unbindWeixin(map)
            }, {
                // The third lambda is empty, so the caller gets no callback from that path.
                onComplete()
            }, {

            }
        )
    }
}
