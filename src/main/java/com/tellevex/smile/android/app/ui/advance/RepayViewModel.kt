/*
 * Sends the advance-coupon repayment requests through launchOnlyResp and publishes each result
 * either into LiveData or into a callback supplied by the caller. The flow has two steps. First,
 * calculate sends the amount and bank card to prepareAdvanceCoupon and stores the PrepareRes in
 * prepareResult. Then repayRequest reads that stored result and adds the user's confirmation code
 * for confirmAdvanceCoupon. If repayRequest runs before any prepare result exists, it returns
 * without sending anything.
 */
package com.tellevex.smile.android.app.ui.advance

import androidx.lifecycle.MutableLiveData
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.CalculateRes
import com.tellevex.smile.android.app.bean.CouponBean
import com.tellevex.smile.android.app.bean.CouponConfigBean
import com.tellevex.smile.android.app.bean.PopConfigBean
import com.tellevex.smile.android.app.bean.PrepareRes
import com.tellevex.smile.android.app.bean.RepayConfirmRes
import com.tellevex.smile.android.app.bean.RepayRequestRes
import com.tellevex.smile.android.app.bean.WithdrawInfoRes
import com.tellevex.smile.android.app.bean.WithdrawRes
import com.tellevex.smile.android.app.http.RetrofitHelper

class RepayViewModel : BaseViewModel() {

	private val confirmResult  = MutableLiveData<RepayConfirmRes>()
	private val repayResult    = MutableLiveData<RepayRequestRes>()



	private val allBanks        = MutableLiveData<List<AllBankBean>>()
	private val calculateResult = MutableLiveData<CalculateRes>()
	private val withdrawInfo    = MutableLiveData<WithdrawInfoRes>()
	private val withdrawResult  = MutableLiveData<WithdrawRes>()
	private val repayRequestResult = MutableLiveData<RepayRequestRes>()
	val coupon = MutableLiveData<CouponBean>()


	private val repayRequestData = MutableLiveData<RepayRequestRes>()
	/**
	 * Shared state between the two steps: calculate writes it, and repayRequest reads it as the
	 * source of every confirm field except confirmCode.
	 */
	val prepareResult = MutableLiveData<PrepareRes>()

	fun queryCouponRule(){
		// Only the success result is kept; the two empty handlers drop the other callbacks.
		launchOnlyResp({ RetrofitHelper.create().queryCouponRule(mapOf(Pair("type", "03"))) }, { coupon.postValue(it) }, CouponsErrorHandler, CouponsNoop)
	}

	fun calculate(
	  amount: String, bankBean: AllBankBean,
	  success: () -> Unit
	)
	{
		val map = mapOf(
		  Pair("amount", amount),
		  Pair("bankcardRefId", bankBean.refId),
		  Pair("bankCode", bankBean.bankCode),
		  Pair("bankName", bankBean.bankName),
		  Pair("sceneCode", "ADVANCECOUPON_FEE")
		)
		// The caller's success runs only after the prepare result is posted, so it can rely on the
		// response having arrived.
		launchOnlyResp({ RetrofitHelper.create().prepareAdvanceCoupon(map) }, {
			prepareResult.postValue(it)
			success.invoke()
		})
	}

	fun repayRequest(
	  confirmCode: String,
	  success: (RepayRequestRes) -> Unit
	)
	{
		// With no prepare result yet, the method returns silently: no request is sent and success
		// is never called.
		val bean = prepareResult.value ?: return
		val map = mapOf(
		  Pair("amount", bean.amount),
		  Pair("bankcardRefId", bean.bankcardRefId),
		  Pair("accountId", bean.accountId),
		  Pair("isSkipCheckSms", bean.isSkipCheckSms),
		  Pair("channelCode", bean.channelCode),
		  Pair("refId", bean.refId),
		  Pair("confirmCode", confirmCode),
		  Pair("smsSendNo", bean.smsSendNo)
		)
		launchOnlyResp({ RetrofitHelper.create().confirmAdvanceCoupon(map) }, {
			success.invoke(it)
		})

	}
	/**
	 * Named arguments fill only block and success; the remaining launchOnlyResp parameters keep
	 * their defaults.
	 */
	fun getPopConfig(success:(PopConfigBean)->Unit){
		launchOnlyResp(
		  block = {RetrofitHelper.create().getPopConfig()},
		  success = {success(it)}
		)
	}
	fun getCouponConfigNew(success:(CouponConfigBean)->Unit){
		// Unlike getPopConfig, every argument here is passed by position: two empty lambdas for
		// the remaining handlers and an explicit false as the fifth.
		launchOnlyResp(
	  {RetrofitHelper.create().getCouponConfigNew()},
	  {success(it)},
		  {},
		  {},
		  false
		)
	}
}
