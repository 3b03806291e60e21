/*
 * Fetches a face-verification token from one of three endpoints into tokenResult, then sends that
 * token's bizId with a verification request, so a load method must finish before any verify
 * method.
 */
package com.tellevex.smile.android.app.ui.identity

import androidx.lifecycle.MutableLiveData
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.FaceTokenRes
import com.tellevex.smile.android.app.http.RetrofitHelper

class FaceVerifyViewModel : BaseViewModel() {
    /**
     * Shared state: each load method overwrites it, and each verify method reads bizId from its
     * current value.
     */
    val tokenResult = MutableLiveData<FaceTokenRes>()

    fun loadFaceToken() {
        launchOnlyResp({RetrofitHelper.create().getPhoneUpdateFaceToken()}, {
            tokenResult.postValue(it)
        })
    }

    fun requestCode(id: String, phone: String) {
        launchOnlyResp({RetrofitHelper.create().getFaceToken(id, phone)}, {
            tokenResult.postValue(it)
        })
    }

    fun refreshFaceToken() {
        launchOnlyResp({RetrofitHelper.create().getContractFaceToken()}, {
            tokenResult.postValue(it)
        })
    }

    /**
     * postValue delivers on the main thread later, so value stays null until the posted token
     * lands, and !! then throws.
     */
    fun changePhone(newPhone: String, success: () -> Unit) {
        launchOnlySuccess({RetrofitHelper.create().verifyPhoneUpdateFace(tokenResult.value!!.bizId, newPhone)}, success)
    }

    fun changePhoneWithId(id: String, newPhone: String, success: () -> Unit) {
        launchOnlySuccess({RetrofitHelper.create().verifyFace(id, tokenResult.value!!.bizId, newPhone)}, success)
    }

    fun submitVerify(id: String, success: () -> Unit) {
        launchOnlySuccess({RetrofitHelper.create().verifyContractFace(id, tokenResult.value!!.bizId)}, success)
    }
}
