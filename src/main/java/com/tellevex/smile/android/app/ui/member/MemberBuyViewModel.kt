/*
 * Runs a membership-fee purchase: it loads setup data and advance config, prices a coupon, creates
 * an order, opens a cashier session, then prepares and confirms a debit-card payment. Each method
 * builds a parameter map, sends a RetrofitHelper request through a BaseViewModel launch helper,
 * and passes the response to caller callbacks, except the coupon price and the prepare response,
 * which go to LiveData. The payment calls share the "CUSTOMER_FEE" scene code and the merchant
 * order number. payConfirm reads the response that payByBankcard stored, so the prepare call must
 * succeed first.
 */
package com.tellevex.smile.android.app.ui.member

import androidx.lifecycle.MutableLiveData
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.AdvanceConfigBean
import com.tellevex.smile.android.app.bean.CalculateRes
import com.tellevex.smile.android.app.bean.CashierRes
import com.tellevex.smile.android.app.bean.MemberBuyInitRes
import com.tellevex.smile.android.app.bean.MemberBuyOrderCreateRes
import com.tellevex.smile.android.app.bean.PayPrepareRes
import com.tellevex.smile.android.app.bean.PayStatusBean
import com.tellevex.smile.android.app.bean.PaymentElements
import com.tellevex.smile.android.app.http.RetrofitHelper

class MemberBuyViewModel : BaseViewModel() {

    /**
     * Filled only by calculate; a failed request leaves the previous value in place.
     */
    val calculateResult = MutableLiveData<CalculateRes>()
    /**
     * Holds the latest prepare response, whose payment elements payConfirm reuses and changes.
     */
    val payPrepareResult = MutableLiveData<PayPrepareRes>()

    fun oderCreate(
        level: String,
        bankcardRefId: String,
        couponRefId: String,
        activeName: String,
        onError: () -> Unit,
        onSuccess: (MemberBuyOrderCreateRes) -> Unit
    ) {
        val params =
            mapOf("level" to level, "bankcardRefId" to bankcardRefId, "couponRefId" to couponRefId, "activeName" to activeName)
        launchOnlyResp({
            RetrofitHelper.create().createMembershipFeeOrder(params)
        }, { data -> onSuccess(data) }, {
            onError()
        }, {})
    }

    /**
     * Sends the order reference to the cancelMembershipFee endpoint and calls back only on
     * success.
     */
    fun queryOrder(orderRefId: String, onSuccess: () -> Unit) {
        val params = mapOf("orderRefId" to orderRefId)
        launchOnlySuccess({
            RetrofitHelper.create().cancelMembershipFee(params)
        }, { onSuccess() })
    }

    fun cashier(
        mchOrderNo: String,
        onError: (Exception) -> Unit,
        onSuccess: (CashierRes) -> Unit
    ) {
        val params = mapOf("sceneCode" to "CUSTOMER_FEE", "mchOrderNo" to mchOrderNo)
        launchOnlyResp({ RetrofitHelper.create().requestCashier(params) }, { data ->
            onSuccess(data)
        }, {
            onError(it)
        }, {})
    }

    fun payByBankcard(
        mchOrderNo: String,
        bankcardRefId: String,
        success: () -> Unit
    ) {
        // The bank card reference goes in the fourth field.
        val paymentElements = PaymentElements("", "", "", bankcardRefId, "")
        val params =
            mapOf("sceneCode" to "CUSTOMER_FEE", "mchOrderNo" to mchOrderNo, "paymentModeCode" to "DEBITCARD_EXPRESS", "paymentElements" to paymentElements)
        launchOnlyResp({
            RetrofitHelper.create().preparePay(params)
        }, { data ->
            payPrepareResult.postValue(data)
            success()
        })

    }

    fun payConfirm(
        confirmCode: String,
        mchOrderNo: String,
        success: (PayStatusBean) -> Unit,
        complete: () -> Unit
    ) {
        // With no stored prepare response, no request is sent and neither callback runs.
        val value = payPrepareResult.value
        if (value != null) {
            // The confirm code is added to the elements returned by the prepare step
            val elements = value.paymentElements as MutableMap<String, Any>?
            if (!elements.isNullOrEmpty()) {
                // This writes into the map held by the stored prepare response, so a repeated
                // confirm replaces the same key.
                elements["confirmCode"] = confirmCode
            }
            // If the elements are null or empty, an empty map without the confirm code is sent.
            val params =
                mapOf("sceneCode" to "CUSTOMER_FEE", "mchOrderNo" to mchOrderNo, "paymentModeCode" to "DEBITCARD_EXPRESS", "paymentElements" to elements.orEmpty())
            launchOnlyResp({
                RetrofitHelper.create().confirmPay(params)
            }, { data -> success(data) }, {
            }, {
                complete()
            })
        }
    }

    fun loadMemberBuyInit(onSuccess: (MemberBuyInitRes) -> Unit) {
        launchOnlyResp({
            RetrofitHelper.create().getMembershipFeeInit()
        }, { data -> onSuccess(data) })
    }

    fun calculate(amount: String, couponRefId: String) {
        val params =
            mapOf("amount" to amount, "couponRefId" to couponRefId)
        launchOnlyResp({
            RetrofitHelper.create().calculateCoupon(params)
        }, { data ->
            calculateResult.postValue(data)
        }, {
        }, {
        })
    }

    /**
     * Request errors are ignored, and onSuccess runs only when a config list arrives.
     */
    fun getAdvanceConfit(onSuccess: (List<AdvanceConfigBean>) -> Unit) {
        launchOnlyResp({
            RetrofitHelper.create().getAdvanceConfig()
        }, { data -> onSuccess(data) }, {
        }, {
        })
    }
}
