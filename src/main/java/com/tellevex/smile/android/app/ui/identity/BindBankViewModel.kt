/*
 * Drives the bank-card binding screen: each method builds a request payload, sends it through a
 * BaseViewModel launch helper using the service from RetrofitHelper.create(), and hands the result
 * to caller-supplied callbacks. The one exception is the bank-name lookup, which posts its result
 * to the bankNameByNo LiveData. requestBindSmsCode returns a BindBankSmsCodeRes, and that object
 * must be passed to validateBindCard. Both confirmCardBindAuth and bindBankcardConfirm send
 * sceneCode FIRST_BIND_BANKCARD.
 */
package com.tellevex.smile.android.app.ui.identity

import androidx.lifecycle.MutableLiveData
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.BankCardBean
import com.tellevex.smile.android.app.bean.BankNameByNoRes
import com.tellevex.smile.android.app.bean.BindBankSmsCodeRes
import com.tellevex.smile.android.app.bean.BindCardValidateReq
import com.tellevex.smile.android.app.bean.CardBindAuthReq
import com.tellevex.smile.android.app.bean.CardBindAuthRes
import com.tellevex.smile.android.app.bean.CompanyEmployeeRes
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.http.ExceptionHandler
import com.tellevex.smile.android.app.http.RetrofitHelper

class BindBankViewModel : BaseViewModel() {

    private val companyEmployee = MutableLiveData<CompanyEmployeeRes>()

    /**
     *  @description 获取本人信息（包括验证是否实名认证等）
     */
    fun verifyIdCard(onSuccess: (IdCardVerifiedRes) -> Unit) {
        launchOnlyResponse(
            block = { RetrofitHelper.create().getPersonInfo() },
            success = { onSuccess(it) },
        )
    }

    /**
     *  @description  请求绑卡短信验证码
     */
    fun requestBindSmsCode(
        bankCardNo: String,
        bankCardBean: BankCardBean,
        phone: String,
        onSuccess: (BindBankSmsCodeRes) -> Unit
    ) {
        // bankCode and bankName must be non-null, because the !! throws a NullPointerException
        // before any request is sent.
        val map = mapOf(
            "bankCardNo" to bankCardNo,
            "bankCode" to bankCardBean.bankCode!!,
            "bankName" to bankCardBean.bankName!!,
            "phone" to phone
        )
        launchOnlyResponse(
            block = { RetrofitHelper.create().prepareBankCardValidate(map) },
            success = {
                onSuccess(it)
            }
        )
    }

    /**
     * Finishes the flow started by requestBindSmsCode: refId, uniqueCode and channel are copied
     * from that response and paired with the code the user typed. onSuccess receives no value.
     */
    fun validateBindCard(bindBankSmsCodeRes: BindBankSmsCodeRes, smsCode: String, onSuccess: () -> Unit) {

        val bindCardValidateReq = BindCardValidateReq(
            bindBankSmsCodeRes.refId,
            bindBankSmsCodeRes.uniqueCode,
            bindBankSmsCodeRes.channel,
            smsCode
        )
        launchOnlyResponse(block = {
            RetrofitHelper.create().confirmBankCardValidate(bindCardValidateReq)
        }, success = {
            onSuccess()
        })

    }

    private val bankNameByNo = MutableLiveData<BankNameByNoRes>()

    /**
     * Observers read the names posted by queryBankNameByNo from here; callers get the mutable
     * instance itself.
     */
    fun getBankNameByNo(): MutableLiveData<BankNameByNoRes> {
        return bankNameByNo
    }

    fun queryBankNameByNo(bankCardNo: String, onError: () -> Unit) {
        val map = mapOf("bankCardNo" to bankCardNo)
        // Runs with no loading dialog. On failure only onError runs and bankNameByNo keeps its
        // previous value. postValue is used, so the update can come from a background thread.
        launchOnlyResponseNoCatch(
            block = {
                RetrofitHelper.create().queryBankNameByNo(map)
            },
            success = {
                getBankNameByNo().postValue(it)
            },
            error = { onError() },
            complete = {},
            isShowDialog = false
        )
    }

    /**
     *  @description  提交待确认的银行卡（及身份信息）进行绑卡鉴权
     */
    fun confirmCardBindAuth(
        toBeConfirmedBankcard: CardBindAuthReq,
        map: Map<String, String>?,
        onSuccess: (CardBindAuthRes) -> Unit,
        error: () -> Unit,
        complete: () -> Unit

    ) {
        // A null map leaves the toBeConfirmedIdentity key out of the payload entirely; it is not
        // sent as null. For example, passing mapOf("name" to "x") adds that map under
        // toBeConfirmedIdentity.
        val map1 = if (map == null) {
            mapOf(
                "sceneCode" to "FIRST_BIND_BANKCARD",
                "toBeConfirmedBankcard" to toBeConfirmedBankcard,
            )
        } else {
            mapOf(
                "sceneCode" to "FIRST_BIND_BANKCARD",
                "toBeConfirmedBankcard" to toBeConfirmedBankcard,
                "toBeConfirmedIdentity" to map,
            )
        }
        // Unlike the other calls, this uses launchOnlyResp, which forwards both failure and
        // completion to the caller and shows a dialog.
        launchOnlyResp(
            block = {
                RetrofitHelper.create().prepareBankcardBind(map1)
            },
            success = { onSuccess(it) },
            error = { error() },
            complete = { complete() },
            isShowDialog = true
        )

    }

    /**
     *  @description 确认绑定银行卡
     */
    fun bindBankcardConfirm(
        bankcardRefId: String?,
        confirmKey: String?,
        smsCode: String,
        isNeedAuthentication: Boolean?,
        onSuccess: () -> Unit,
        error: (ExceptionHandler.ResponseException) -> Unit = {},
        complete: () -> Unit = {},
    ) {
        // The map is built inside block, so it is assembled only when the request runs. A null
        // bankcardRefId, confirmKey or isNeedAuthentication is placed into the map as a null
        // value. The error and complete defaults are no-ops, so callers may omit them.
        launchOnlySuccess(
            block = {
                val map = mapOf(
                    "bankcardRefId" to bankcardRefId,
                    "confirmKey" to confirmKey,
                    "smsCode" to smsCode,
                    "isNeedAuthentication" to isNeedAuthentication,
                    "sceneCode" to "FIRST_BIND_BANKCARD",
                )
                RetrofitHelper.create().confirmBankcardBind(map)
            },
            success = {
                onSuccess()
            },
            complete = { complete() },
            isShowDialog = true,
            error = { error(it) }
        )
    }


}
