/*
 * Drives the repayment, loan-extension, OTP and bank-card-binding screens by calling the Retrofit
 * API and handing results to LiveData fields or caller callbacks. Some calls depend on earlier
 * results: sendOtp reads the amount from repayConfirmLiveData or applyExtendLiveData, and
 * submitExtendRepay builds its whole request from applyExtendLiveData. So requestRepayConfirm or
 * requestApplyExtend must have delivered a value first. Results arrive through postValue, so
 * observers receive them on the main thread.
 */
package com.tellevex.smile.android.app.ui.advance

import androidx.lifecycle.MutableLiveData
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.ApplyExtendRes
import com.tellevex.smile.android.app.bean.CardBindAuthReq
import com.tellevex.smile.android.app.bean.CardBindAuthRes
import com.tellevex.smile.android.app.bean.RepayConfirmRes
import com.tellevex.smile.android.app.bean.RepayItemReq
import com.tellevex.smile.android.app.bean.RepayReq
import com.tellevex.smile.android.app.bean.RepayRequestRes
import com.tellevex.smile.android.app.http.ExceptionHandler
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.UserManager

class ExtendTimeViewModel : BaseViewModel() {

    /**
     * Latest confirmation result; sendOtp with type 0 reads its actualAmount as the OTP amount.
     */
    val repayConfirmLiveData = MutableLiveData<RepayConfirmRes>()
    fun requestRepayConfirm(
        loanRefId: String,
        bankcardRefId: String,
        error: () -> Unit
    ) {
        // The request always covers exactly one loan, wrapped as a one-item list.
        val req = RepayItemReq(loanRefId)
        val repayReq = RepayReq(listOf(req), bankcardRefId, "")
        launchOnlyResponse(
            { RetrofitHelper.create().confirmRepay(repayReq) },
            { repayConfirmLiveData.postValue(it) },
            { error() }
        )
    }

    val repayRequestLiveData = MutableLiveData<RepayRequestRes>()
    fun repayRequest(
        loanRefId: String,
        bankcardRefId: String,
        otpCode: String,
        skipCheckSms: Boolean,
        complete: () -> Unit = {}
    ) {
        val req = RepayItemReq(loanRefId)
        val repayReq = RepayReq(listOf(req), bankcardRefId, otpCode, skipCheckSms)


        // RepayRequestErrorHandler goes where other calls pass an error lambda, so callers of
        // repayRequest get no error callback, only complete.
        launchOnlyResponse(
            { RetrofitHelper.create().requestRepay(repayReq) },
            { repayRequestLiveData.postValue(it) },
            RepayRequestErrorHandler,
            { complete() }
        )
    }

    /**
     * 展期相关api
     */
    //查询展期还款数据
    val applyExtendLiveData = MutableLiveData<ApplyExtendRes>()
    /**
     * The result posted here feeds both submitExtendRepay and sendOtp with type 2, so it must
     * arrive before either is used.
     */
    fun requestApplyExtend(
        loanRefId: String,
        error: () -> Unit
    ) {
        launchOnlyResponse(
            { RetrofitHelper.create().queryApplyExtend(loanRefId) },
            { applyExtendLiveData.postValue(it) },
            { error() }
        )
    }

    //展期还款
    val extendRepayLiveData = MutableLiveData<RepayRequestRes>()
    /**
     * Each !! throws NullPointerException before any request is sent if applyExtendLiveData has no
     * value yet or UserManager.phone is null. Loan, channel, amount and new due date all come from
     * the stored extension data, not from the caller.
     */
    fun submitExtendRepay(code: String, bankcardRefId: String, isSkipCheckSms: Boolean) {

        val map = mapOf(
            "loanRefId" to applyExtendLiveData.value!!.loanRefId,
            "channel" to applyExtendLiveData.value!!.channel,
            "bankcardRefId" to bankcardRefId,
            "repayAmount" to applyExtendLiveData.value!!.total,
            "extendDueTime" to applyExtendLiveData.value!!.extendLoan.repayDate,
            "phone" to UserManager.phone!!,
            "otpCode" to code,
            "isSkipCheckSms" to isSkipCheckSms

        )


        // No error lambda is passed, so callers learn only of success, through
        // extendRepayLiveData.
        launchOnlyResponse(
            { RetrofitHelper.create().requestRepayExtend(map) },
            { extendRepayLiveData.postValue(it) }
        )
    }

    /**
     * Picks the amount and OTP type by the type argument. For example, type 0 with a stored
     * confirmation sends actualAmount as OTP_REPAY, and type 2 sends total as OTP_EXTENDED. Any
     * other value, such as 1, or a missing stored result leaves map null.
     */
    fun sendOtp(type: Int, bankRefId: String, success: () -> Unit) {
        var map: Map<String, Any>? = null
        if (type == 0) {
            val value = repayConfirmLiveData.value
            if (value != null) {
                map = mapOf(
                    "amount" to value.actualAmount,
                    "phone" to UserManager.phone!!,
                    "bankRefId" to bankRefId,
                    "type" to ("OTP_REPAY")
                )
            }
        } else if (type == 2) {
            val value = applyExtendLiveData.value
            if (value != null) {
                map = mapOf(
                    "amount" to value.total,
                    "phone" to UserManager.phone!!,
                    "bankRefId" to bankRefId,
                    "type" to "OTP_EXTENDED"
                )
            }
        }

        // With a null map no request is made and success is never called, so callers get no signal
        // at all.
        if (map != null) {
            launchOnlyResponse(
                { RetrofitHelper.create().sendOptCode(map) },
                { success() }
            )
        }
    }

    //查询银行卡列表

    val bankListLiveData = MutableLiveData<List<AllBankBean>>()

    /**
     * businessScenario is passed straight through as the query for the card list.
     */
    fun loadBankList(businessScenario: String) {
        launchOnlyResponse(
            { RetrofitHelper.create().queryAllBankCards(businessScenario) },
            { bankListLiveData.postValue(it) }
        )
    }

    /**
     * 银行卡绑定
     */
    fun bankcardBindPrepare(
        sceneCode: String,
        toBeConfirmedBankcard: CardBindAuthReq,
        onSuccess: (CardBindAuthRes) -> Unit,
        error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        // The card under confirmation is nested whole in the map rather than flattened into
        // separate keys.
        val params = mapOf(
            "sceneCode" to sceneCode,
            "toBeConfirmedBankcard" to toBeConfirmedBankcard
        )
        // The other helper, launchOnlyResp, is used here so the parsed CardBindAuthRes can reach
        // onSuccess; false is passed as the last argument.
        launchOnlyResp(
            { RetrofitHelper.create().prepareBankcardBind(params) },
            { onSuccess(it) },
            { error() },
            { complete() },
            false
        )
    }

    /*提交bankcardRefId confirmKey smsCode isNeedAuthentication sceneCode*/
    fun bankcardBindConfirm(
        sceneCode: String,
        bankcardRefId: String?,
        confirmKey: String?,
        smsCode: String,
        isNeedAuthentication: Boolean?,
        onSuccess: () -> Unit,
        error: (ExceptionHandler.ResponseException) -> Unit = {},
        complete: () -> Unit = {},
    ) {
        // The nullable arguments go into the map unchanged, so a key may carry a null value.
        val params = mapOf(
            "bankcardRefId" to bankcardRefId,
            "confirmKey" to confirmKey,
            "smsCode" to smsCode,
            "isNeedAuthentication" to isNeedAuthentication,
            "sceneCode" to sceneCode
        )
        // The named error argument forwards the ResponseException to the caller, unlike the
        // no-argument error callbacks elsewhere.
        launchOnlySuccess(
            { RetrofitHelper.create().confirmBankcardBind(params) },
            { onSuccess() },
            complete,
            false,
            error = {
                error(it)
            }
        )
    }
}
