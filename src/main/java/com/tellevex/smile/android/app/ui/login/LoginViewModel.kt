/*
 * Handles two login routes and records the signed-in account. openAuth2 opens the carrier's
 * one-click authorization page through the YJYZ SDK and hands its YJYZResult to the caller, which
 * must then pass that result with an openid to oneClickLogin for the server exchange. wxlogin
 * sends WeChat profile fields to the server, which either asks for a phone binding or returns an
 * account. On a returned account, UserManager's phone, refid and hasLogin are set before the
 * caller's onComplete runs.
 */
package com.tellevex.smile.android.app.ui.login

import com.blankj.utilcode.util.SPUtils
import com.out.proxy.yjyz.YJYZ
import com.out.proxy.yjyz.YJYZResult
import com.out.proxy.yjyz.callback.LoginResultCallback
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.CancelCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.OtherLoginCallback
import com.out.proxy.yjyz.entity.UiConfig
import com.out.proxy.yjyz.exception.YJYZException
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.UserManager
import org.json.JSONObject

class LoginViewModel : BaseViewModel() {

    //一键登录
    fun oneClickLogin(
        yjyzResult: YJYZResult,
        onComplete: () -> Unit,
        onError: () -> Unit,
        openid: String
    ) {
        // The SDK result's seqId is sent as opToken and its tag as token, together with the
        // carrier name and the fixed platform value "android".
        val map = mapOf(
            "operator" to yjyzResult.operator,
            "opToken" to yjyzResult.seqId,
            "token" to yjyzResult.tag,
            "deviceplatform" to "android",
            "openid" to openid
        )

        // Failure reaches the caller only as a bare onError with no details; the empty lambda and
        // false are passed through to launchOnlyResponse as given.
        launchOnlyResponse({ RetrofitHelper.create().oneClickLogin(map) }, {
            UserManager.phone = it.account.phone
            UserManager.refid = it.account.refId
            UserManager.hasLogin = true
            onComplete()

        }, {
            onError()
        }, {}, false)


    }


    //运营商一键登录
    fun openAuth2(
        uiConfig: UiConfig,
        onComplete: (YJYZResult) -> Unit,
        onError: (YJYZException) -> Unit

    ) {

        YJYZ.login()
            .defaultImpl() //默认实现
            .setUiConfig(uiConfig, null)
            .autoDismissAuthActivity(false) //设置是否自动关闭授权页面
            .openAuth(object : LoginResultCallback {
                // Inside run, onComplete and onError called with SDK callback objects bind to the
                // LoginCallCallback receiver, while the same names called inside handle bind to
                // this method's function parameters, because only those accept a YJYZResult or
                // YJYZException.
                override fun register(it: LoginCallCallback?) {
                    it!!.run {

                        //用户点击了其他方式登录
                        onOtherLogin(object : OtherLoginCallback {
                            override fun handle() {
                            }
                        })
                                //用户点击了关闭按钮
                                onCancel(object : CancelCallback {
                                    override fun handle() {
                                        // Closing the page fires unitEvent instead of onError, so
                                        // a cancel is not reported to the caller as a failure.
                                        unitEvent.call()


                                    }
                                })
                                //登录成功
                                onComplete(object : CompleteCallback<YJYZResult> {
                                    override fun handle(it: YJYZResult?) {

                                        onComplete(it!!)
                                    }

                                })
                                //登录失败
                                onError(object : ErrorCallback {
                                    override fun handle(it: YJYZException?) {
                                        onError(it!!)


                                    }
                                })
                                //运营商协议点击事件回调
                                authActivityOtherCallback(object : AuthActivityOtherCallback {
                                    override fun handle(index: Int) {
                                    }
                                })


                    }
                }
            })
    }

    /**
     * Every value read from jsonObject goes into the request map as-is, typed Any, so no field is
     * converted to a string before sending.
     */
    fun wxlogin(jsonObject: JSONObject, onBindPhone: (String) -> Unit, onComplete: () -> Unit, onError: () -> Unit) {
        val openid = jsonObject.get("openid") ?: ""
        val unionid = jsonObject.get("unionid") ?: ""
        val nickname = jsonObject.get("nickname") ?: ""
        val sex = jsonObject.get("sex")
        val language = jsonObject.get("language") ?: ""
        val city = jsonObject.get("city") ?: ""
        val province = jsonObject.get("province") ?: ""
        val headimgurl = jsonObject.get("headimgurl") ?: ""
        val country = jsonObject.get("country") ?: ""
        val map = mapOf(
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
        launchOnlyResponse({ RetrofitHelper.create().loginWeixinApp(map) }, {
            // The stored "json" entry under USER-PREF is cleared on every successful response,
            // before needBindPhone is checked, so both branches lose it.
            SPUtils.getInstance("USER-PREF").remove("json")
            if (it.needBindPhone) {
                // No account is recorded in this branch; the caller receives the openid as a
                // string, the same type as the openid parameter of oneClickLogin.
                onBindPhone(openid.toString())
            } else {
                UserManager.phone = it.account.phone
                UserManager.refid = it.account.refId
                UserManager.hasLogin = true
                onComplete()
            }
        }, {
            onError()
        }, {})

    }
}
