/*
 * A view model for SMS verification that builds Retrofit calls and hands each one to a
 * BaseViewModel launch helper with result callbacks. sendSms posts the returned otpCodeToken
 * through otpTokenEvent. login sends phone, code, token and openid, then records the account in
 * UserManager.
 */
package com.tellevex.smile.android.app.ui.login

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.base.SingleLiveEvent
import com.tellevex.smile.android.app.bean.LoginReq
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.UserManager

class VerifySmsCodeViewModel : BaseViewModel() {
    val otpTokenEvent = SingleLiveEvent<String>()

    fun login(phone: String, otpCode: String, otpCodeToken: String, onComplete:() -> Unit, openid: String = "") {
        launchOnlyResponse({
            RetrofitHelper.create()
                    .login(LoginReq(phone, otpCode, otpCodeToken, openid))
        }, {
            // UserManager is filled in before onComplete runs, so the callback already sees the
            // logged-in phone, refid and flag.
            UserManager.phone = it.account.phone
            UserManager.refid = it.account.refId
            UserManager.hasLogin = true
            onComplete.invoke()
        })
    }

    fun sendSms(phone: String) {
        launchOnlyResponse({
            RetrofitHelper.create()
                    .sendSms(mapOf(Pair("phone", phone)))
        }, {
            // postValue can be called from any thread, unlike setValue.
            otpTokenEvent.postValue(it.otpCodeToken)
        }, {
        }, {
        })
    }
    /**
     * 获取验证码
     */
    fun sendCheckSms(phone: String,onSucess:() -> Unit){
        launchOnlySuccess({
            RetrofitHelper.create().sendLookoverSms(phone)
        },{
            // Only completion is reported here. The response body is not passed to onSucess.
            onSucess.invoke()
        },{
        })
    }

    fun verifyCheckSms(phone: String,code : String,onSucess:() -> Unit){
        launchOnlySuccess({
            RetrofitHelper.create().checkLookoverSms(phone,code)
        },{
            onSucess.invoke()
        },{
        })
    }
}
