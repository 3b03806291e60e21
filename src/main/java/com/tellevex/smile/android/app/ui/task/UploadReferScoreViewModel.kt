/*
 * Uploads an image as a multipart form and submits score details through the service from
 * RetrofitHelper.create(), reporting results through the caller's callbacks. uploadFile builds the
 * form inside the request lambda given to launchOnlyResp. It forwards the String handed to the
 * success lambda, and it calls onError from the error lambda. submitScores sends a plain map
 * through launchOnlySuccess and gives it an empty error lambda.
 */
package com.tellevex.smile.android.app.ui.task

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadReferScoreViewModel : BaseViewModel() {

    /**
     * 以表单形式上传图片文件
     */
    fun uploadFile(
        type: String, isIdentify: String, file: File,
        onSuccess: (String) -> Unit, onError: () -> Unit
    ) {
        launchOnlyResp({
            val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
            // The form carries two text fields, then the file part, which is named "file" and uses
            // the file's own name as its filename.
            val fileBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileType", type)
                .addFormDataPart("isIdentify", isIdentify)
                .addFormDataPart("file", file.name, requestFile)
                .build()
            RetrofitHelper.create().uploadReferScore(fileBody)
        }, {
            onSuccess(it)
        }, {
            onError()
        })
    }

    /**
     * 提交分数信息
     */
    fun submitScores(
        scoreType: String,
        nameUrl: String,
        scoreUrl: String,
        nameExtra: String,
        scoreExtra: String,
        onSuccess: () -> Unit
    ) {
        // Every key is always sent, even when its value is an empty string.
        val params = mapOf(
            "scoreType" to scoreType,
            "nameUrl" to nameUrl,
            "scoreUrl" to scoreUrl,
            "nameExtra" to nameExtra,
            "scoreExtra" to scoreExtra
        )
        // Because the error lambda below is empty, a failed submission gives the caller no
        // callback at all, and onSuccess is its only signal.
        launchOnlySuccess({
            RetrofitHelper.create().confirmReferScore(params)
        }, {
            onSuccess()
        }, {})
    }
}
