/*
 * Wraps the increase-flow server calls as callback-style methods. Each one builds a service with
 * RetrofitHelper.create() inside a lambda and passes that lambda, along with the caller's
 * callbacks, to a BaseViewModel launcher. Results reach callers only through those callbacks,
 * since every method returns Unit.
 */
package com.tellevex.smile.android.app.ui.increase

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.BaseResp
import com.tellevex.smile.android.app.bean.BasicInfoRes
import com.tellevex.smile.android.app.bean.ContactRes
import com.tellevex.smile.android.app.bean.IncreaseBasicInfoReq
import com.tellevex.smile.android.app.bean.IncreaseTaskIinfoRes
import com.tellevex.smile.android.app.bean.JobBean
import com.tellevex.smile.android.app.http.RetrofitHelper

class IncreaseViewModel : BaseViewModel() {

    fun userTaskModify(day: String, success: (BaseResp<Void>) -> Unit) {
        // The day is forwarded unchanged to modifyTask, and an empty lambda fills the third
        // argument slot.
        launchBaseResp({ RetrofitHelper.create().modifyTask(day) }, success, {})
    }

    fun submitInfo(map: Map<String, Any>, success: () -> Unit) {
        launchOnlySuccess({ RetrofitHelper.create().submitContactNew(map) }, success)
    }

    fun loadBasicInfoReq(success: (IncreaseBasicInfoReq?) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().queryBasicInfo() }, success)
    }

    fun loadContactInfo(success: (ContactRes?) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().queryContactInfo() }, success)
    }

    fun loadEmergencyContact(success: (ContactRes?) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().queryTaskContactInfo() }, success)
    }

    fun loadBasicInfo(success: (BasicInfoRes?) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().queryTaskBasicInfo() }, success)
    }

    fun loadJobInfo(success: (JobBean?) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().queryTaskJobInfo() }, success)
    }

    fun queryTaskStatusInfo(showLoading: Boolean, success: (IncreaseTaskIinfoRes) -> Unit) {
        // The two middle slots get empty lambdas and showLoading goes fifth, so callers set only
        // this flag and the success callback.
        launchOnlyResp({ RetrofitHelper.create().queryTaskStatusInfo() }, success, {}, {}, showLoading)
    }

    fun newUserInfoConfirm(success: () -> Unit) {
        // Unlike submitInfo, the caller's callback is passed in the third slot, and an empty
        // lambda fills the second.
        launchOnlySuccess({ RetrofitHelper.create().confirmNewUserInfo() }, {}, success)
    }
}
