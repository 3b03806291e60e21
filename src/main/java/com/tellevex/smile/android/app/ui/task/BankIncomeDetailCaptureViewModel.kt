/*
 * Uploads an income image, queries the wage certificate and submits the confirmed wage list for
 * one bank card, all keyed by the same bankCardRefId. Each method builds its request inside a
 * BaseViewModel launch helper and reports the outcome only through the caller's callbacks.
 */
package com.tellevex.smile.android.app.ui.task

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.QueryCertWageRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class BankIncomeDetailCaptureViewModel : BaseViewModel() {

    fun uploadIncomeFile(bankCardRefId: String, file: File, onSuccess: (String) -> Unit, onError: () -> Unit) {
        launchOnlyResp({
            val requestFile = file.asRequestBody("image/*".toMediaType())
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, requestFile)
                .addFormDataPart("bankCardRefId", bankCardRefId)
                .build()
            RetrofitHelper.create().uploadWageOcr(body)
        }, { onSuccess.invoke(it) }, { onError.invoke() })
    }

    fun queryCertWage(bankCardRefId: String, onSuccess: (QueryCertWageRes) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().queryCertWage(bankCardRefId) }, { onSuccess.invoke(it) })
    }

    fun submitBankCardList(bankCardRefId: String, list: List<String>, onSuccess: () -> Unit) {
        // Because one value is a String and the other a List, the map's values are typed as Any
        // when handed to submitWageOcr.
        val map = mapOf("bankCardRefId" to bankCardRefId, "list" to list)
        launchOnlySuccess({ RetrofitHelper.create().submitWageOcr(map) }, { onSuccess.invoke() })
    }

}
