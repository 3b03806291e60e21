/*
 * Sends identity documents to the server through the shared Retrofit service: one call uploads a
 * card photo for recognition and hands back the parsed result, the other submits that result once
 * the user has confirmed it.
 */
package com.tellevex.smile.android.app.ui.identity

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class IdentityAuthViewModel : BaseViewModel() {

    /**
     * 上传身份证照片（type 为 front 或 back）做 OCR 识别
     */
    fun uploadIdCardImage(type: String, file: File, onResult: (IdCardVerifiedRes?) -> Unit, onFail: () -> Unit) {
        launchOnlyResponse({
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
                .build()
            RetrofitHelper.create().uploadIdCardOcr(body)
        }, { onResult(it) }, { onFail() })
    }

    /**
     * 提交确认后的身份证信息
     */
    fun submitVerifiedResult(res: IdCardVerifiedRes, onDone: () -> Unit) {
        launchOnlyResponse({ RetrofitHelper.create().submitIdentity(res) }, { onDone() })
    }
}
