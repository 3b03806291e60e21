/*
 * Serves a small-advance confirm screen. Each method starts a single request through
 * RetrofitHelper.create() inside a BaseViewModel launcher and reports the result only through the
 * callbacks the caller passes in. No state is kept between calls. In the loan flow, applyNewLoan
 * or newApplyLoanBaseResq returns a NewApplyLoanRes, and createLoan turns that result and a bank
 * card id into request parameters. Card binding is a prepare call followed by a confirm call, and
 * both send the same scene code.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.BaseResp
import com.tellevex.smile.android.app.bean.CalculateRefund
import com.tellevex.smile.android.app.bean.CardBindAuthReq
import com.tellevex.smile.android.app.bean.CardBindAuthRes
import com.tellevex.smile.android.app.bean.CouponConfigBean
import com.tellevex.smile.android.app.bean.InitAdvanceIndexRes
import com.tellevex.smile.android.app.bean.NewApplyLoanRes
import com.tellevex.smile.android.app.bean.NewCreateLoanRes
import com.tellevex.smile.android.app.bean.PopConfigBean
import com.tellevex.smile.android.app.http.ExceptionHandler
import com.tellevex.smile.android.app.http.RetrofitHelper

class SmallAdvanceConfirmViewModel : BaseViewModel() {
    fun loadAdvanceIndex(success: (data: InitAdvanceIndexRes) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().initAdvanceIndex() }, {
            success(it)
        })
    }

    /**
     * Calls the same endpoint as applyNewLoan but gives the caller the whole BaseResp wrapper. Its
     * error lambda is empty, so a failed call invokes none of the caller's callbacks.
     */
    fun newApplyLoanBaseResq(success: (BaseResp<NewApplyLoanRes>) -> Unit) {
        launchBaseResp({ RetrofitHelper.create().applyNewLoan() }, {
            success(it)
        }, {})
    }

    /**
     * Unlike newApplyLoanBaseResq, this passes failures to the caller as a ResponseException.
     */
    fun applyNewLoan(success: (data: NewApplyLoanRes) -> Unit, error: (code: ExceptionHandler.ResponseException) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().applyNewLoan() }, {
            success(it)
        }, { error(it) })
    }

    fun createLoan(
        bankCardRefId: String,
        bean: NewApplyLoanRes,
        success: (data: NewCreateLoanRes) -> Unit
    ) {
        // Most values are copied from the apply result unchanged. installPeriodLength is the only
        // one converted to a string. A null or empty advanceCouponRefId becomes "", so the
        // couponRefId key is always sent; for example, a null coupon id gives "couponRefId" to "".
        val params = mapOf(
            "principal" to bean.principal,
            "code" to bean.code,
            "installPeriodNum" to bean.installPeriodNum,
            "installPeriodLength" to bean.installPeriodLength.toString(),
            "installPeriodUnit" to bean.installPeriodUnit,
            "bankCardRefId" to bankCardRefId,
            "couponRefId" to if (bean.advanceCouponRefId.isNullOrEmpty()) "" else bean.advanceCouponRefId
        )
        // No error callback is passed here, so a failed create never reaches success and the
        // caller gets no signal.
        launchOnlyResp({ RetrofitHelper.create().createNewLoan(params) }, {
            success(it)
        })
    }

    /**
     * 银行卡绑定准备
     */
    fun bankcardBindPrepare(toBeConfirmedBankcard: CardBindAuthReq,
                        onSuccess: (data: CardBindAuthRes) -> Unit,
                        error: () -> Unit,
                        complete: () -> Unit) {
        // Prepare and confirm both use the scene code "SEND_MONEY"; keep the two in step. The
        // trailing false is isShowDialog: the screen shows and hides the loading dialog itself.
        launchOnlyResp({
            // The map is built inside the request lambda, so it is only created when the launcher
            // runs the call.
            val params = mapOf(
                    "sceneCode" to "SEND_MONEY",
                    "toBeConfirmedBankcard" to toBeConfirmedBankcard
            )
            return@launchOnlyResp RetrofitHelper.create().prepareBankcardBind(params)
        }, success = {
            onSuccess(it)
        }, error = {
            error()
        }, complete = {
            complete()
        }, false)
    }

    /**
     * 确认绑卡
     */
    fun bankcardBindConfirm(bankcardRefId: String?, confirmKey: String?, smsCode: String, isNeedAuthentication: Boolean?,
                       onSuccess: () -> Unit,
                       error: (ExceptionHandler.ResponseException) -> Unit,
                       complete: () -> Unit) {
        // In this launcher the arguments go in the order request, success, complete, dialog flag,
        // error. The success callback receives no data.
        launchOnlySuccess({
            // bankcardRefId, confirmKey and isNeedAuthentication are nullable and go into the map
            // as given, nulls included.
            val params = mapOf(
                    "bankcardRefId" to bankcardRefId,
                    "confirmKey" to confirmKey,
                    "smsCode" to smsCode,
                    "isNeedAuthentication" to isNeedAuthentication,
                    "sceneCode" to "SEND_MONEY"
            )
            return@launchOnlySuccess RetrofitHelper.create().confirmBankcardBind(params)
        }, {
            onSuccess()
        }, { complete() }, false, {
            error(it)
        })
    }

    /**
     * 获取小额借款弹窗配置
     */
    fun loadPopConfig(success: (data: PopConfigBean) -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().getPopConfig() }, success = {
            success(it)
        })
    }

    /**
     * 查询用户是否提现
     */
    fun getWithDrawPop(success: () -> Unit) {
        launchOnlyResp({ RetrofitHelper.create().getWithDrawPop() }, success = {
            if (it) {
                success()
            }
        }, error = {

        }, complete = {

        })
    }

    fun getCouponConfigNew(success: (data: CouponConfigBean) -> Unit) {
        // The error and complete lambdas are empty, so the caller hears only about success.
        launchOnlyResp({ RetrofitHelper.create().getCouponConfigNew() }, success = {
            success(it)
        }, error = {

        }, complete = {

        })
    }

    /**
     * 查询用户的风险事件
     */
    fun queryRiskEventRerocd(success: (hasFlag: Boolean) -> Unit) {
        // Unlike getWithDrawPop, this passes both true and false on to the caller.
        launchOnlyResp({ RetrofitHelper.create().queryRiskEventRecord() },
            success = {
                success(it)
            },
            error = {

            },
            complete = {

            })
    }

    //计算提前还款金额
    fun calculateRefund(currentId:String,success: (data: CalculateRefund) -> Unit) {
        // Uses the same currentId that refundAll takes, so the amount shown comes from the same
        // record that is refunded.
        launchOnlyResp({ RetrofitHelper.create().calculateRefund(currentId) }, success = {
            success(it)
        }, error = {

        }, complete = {

        })
    }

    //提前还款
    fun refundAll(currentId:String,success: () -> Unit) {
        // No error callback is given, so a failed refund calls nothing the caller supplied.
        launchOnlySuccess({ RetrofitHelper.create().refundAllFee(currentId) }, success = {
            success()
        },  complete = {

        })
    }
}
