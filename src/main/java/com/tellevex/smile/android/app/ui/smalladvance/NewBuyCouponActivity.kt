/*
 * Activity screen for buying a coupon with a bank card. Coupon details arrive through the view
 * model's coupon LiveData, and the card defaults to the first one returned by queryAllBankCards,
 * or is replaced by one picked in ChooseMyBankListActivity. Paying runs calculate, then the SMS
 * code dialog, then repayRequest once a code is complete, and then the result screen. The fields
 * coupon, selectedBank and verificationDialog are shared across these steps, and the
 * "sms_send_time" preference is cleared on start and on destroy.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.CouponBean
import com.tellevex.smile.android.app.bean.CouponConfigBean
import com.tellevex.smile.android.app.bean.RepayRequestRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.advance.RepayViewModel
import com.tellevex.smile.android.app.ui.mine.ChooseMyBankListActivity
import com.tellevex.smile.android.app.ui.result.ResultPaymentCommonActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.widget.CouponOpenDescDialog
import com.tellevex.smile.android.app.widget.ItemCouponDescView
import com.tellevex.smile.android.app.widget.SmsCodeInputDialog
import com.tellevex.smile.android.app.widget.VerificationCodeInputView
import kotlinx.android.synthetic.main.activity_buy_coupon_new_layout.*
import org.greenrobot.eventbus.EventBus

class NewBuyCouponActivity : BaseActivity<RepayViewModel, ViewDataBinding>() {

    private var selectedBank: AllBankBean? = null
    private var coupon: CouponBean? = null
    private var verificationDialog: SmsCodeInputDialog? = null

    override fun getContentViewResId(): Int {
        return R.layout.activity_buy_coupon_new_layout
    }

    override fun onDataBinding() {
    }

    /**
     * Also starts the coupon rule, bank card, popup config and coupon config requests.
     */
    override fun initView() {
        rl_bar_white?.let {
            // The cast assumes rl_bar_white sits in a LinearLayout, and the top margin pushes the
            // bar below the status bar.
            val lp = it.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = statusBarHeight
        }
        tv_right_title?.let {
            it.visibility = View.GONE
        }
        // Null emissions are ignored, so the pay button stays inert until a coupon has been
        // stored.
        viewModel.coupon.observe(this, Observer {
            if (it != null) {
                coupon = it
                tv_sq_time.text = coupon!!.created + " - " + coupon!!.expires
                tv_sq_fee.text = "¥ " + coupon!!.faceValue
                tv_sq_desc.text = coupon!!.description
            }
        })
        rl_sq_choose.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            startActivityForResult(
                Intent(this@NewBuyCouponActivity, ChooseMyBankListActivity::class.java),
                REQUEST_CODE_BANK
            )
        }
        btn_home.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (coupon == null) {
                return@setOnClickListener
            }
            // Paying needs both a coupon and a card; without a card the user only gets a toast.
            if (selectedBank == null) {
                ToastUtils.showLong("请选择支付方式")
            } else {
                onPayClicked()
            }
        }

        // Clearing the stored send time means the first pay tap on this screen goes through
        // calculateCoupon rather than reopening the dialog.
        SPUtils.getInstance().remove("sms_send_time")
        viewModel.queryCouponRule()
        loadAllBanks()
        // The explanation popup appears only while the "COUPON_POP" flag in "USER-PREF" is false
        // (its default) and the config list is non-empty; a null head becomes an empty string.
        if (!SPUtils.getInstance("USER-PREF").getBoolean("COUPON_POP", false)) {
            viewModel.getPopConfig {
                if (!CollectionUtils.isEmpty(it.list)) {
                    CouponOpenDescDialog(this).also { dialog ->
                        dialog.setDescription(it.head ?: "", it.list)
                        dialog.show()
                    }
                }
            }
        }

        viewModel.getCouponConfigNew {
            showCouponConfig(it)
        }
    }

    /**
     * A null config changes nothing, and an empty memberSwitch leaves ll_coupon_fees with its
     * current children and visibility.
     */
    private fun showCouponConfig(config: CouponConfigBean?) {
        // The base spacing is 16dp in pixels; at density 3 that is 48px.
        var variable_size_s = DensityUtil.dipToPx(this@NewBuyCouponActivity, 16f)
        config?.let {
            if (TextUtils.isEmpty(it.msg)) {
                tv_sq_desc1.visibility = View.GONE
            } else {
                tv_sq_desc1.text = it.msg.toString()
                tv_sq_desc1.visibility = View.VISIBLE
            }

            if (CollectionUtils.isEmpty(it.memberSwitch).not()) {
                ll_coupon_fees.removeAllViews()
                for (index in it.memberSwitch.indices) {
                    val item = it.memberSwitch[index]
                    val params =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    val view = ItemCouponDescView(this@NewBuyCouponActivity, item)
                    if (index == 0) {
                        params.topMargin = variable_size_s
                    } else {
                        // Integer division gives 3/8 of the base; with 48px this is 12 + 6 = 18px.
                        params.topMargin = variable_size_s / 4 + variable_size_s / 8
                    }
                    // A single item is both first and last, so it gets the full base margin above
                    // and below.
                    if (index == it.memberSwitch.size - 1) {
                        params.bottomMargin = variable_size_s
                    }

                    ll_coupon_fees.addView(view, params)
                }

                ll_coupon_fees.visibility = View.VISIBLE
            }
        }
    }

    private fun loadAllBanks() {
        // Failures are silently ignored and no loading dialog is shown; an empty list leaves
        // selectedBank null.
        viewModel.launchOnlyResponse({
            RetrofitHelper.create().queryAllBankCards("")
        }, {
            if (it.isNotEmpty()) {
                selectedBank = it[0]
                showSelectedBank()
            }
        }, {
        }, isShowDialog = false)
    }

    /**
     * Relies on selectedBank being set. btn_home checks this before onPayClicked, and the dialog's
     * resend click is only reachable after that. The SMS dialog opens only when calculate calls
     * back.
     */
    private fun calculateCoupon() {
        viewModel.let { model ->
            coupon?.let {
                model.calculate(it.faceValue, selectedBank!!) {
                    showSmsDialog()
                }
            }
        }
    }

    private fun onPayClicked() {
        // Reopen the code dialog if a code was sent less than a minute ago
        val sendCodeTime = SPUtils.getInstance().getLong("sms_send_time", 0L)
        // With no stored time the default 0 makes the difference far above 60000ms, so calculation
        // runs.
        if (System.currentTimeMillis() - sendCodeTime < 60 * 1000) {
            showSmsDialog()
        } else {
            calculateCoupon()
        }
    }

    private fun showSelectedBank() {
        selectedBank?.let {
            val cardNo = "${selectedBank!!.bankName}储蓄卡 ${selectedBank!!.getOnlyNumber()}"
            tv_sq_pay.text = cardNo
        }
    }

    /**
     * The dialog is built once and reused. Its click listener re-runs calculateCoupon, and every
     * call here triggers sendVerifyCode, even when the dialog is already showing.
     */
    private fun showSmsDialog() {
        if (null == verificationDialog) {
            verificationDialog = SmsCodeInputDialog(this@NewBuyCouponActivity,
                object : VoidCallback {
                    override fun onDone() {
                        KeyboardUtils.hideSoftInput(this@NewBuyCouponActivity)
                    }
                })
            verificationDialog?.setListeners(
                CodeCompleteListener(),
                View.OnClickListener {
                    calculateCoupon()
                })
        }

        if (!verificationDialog!!.isShowing) {
            verificationDialog!!.show()
        }
        verificationDialog!!.sendVerifyCode()
    }

    /**
     * Any status other than "Fail" counts as success here.
     */
    private fun showPayResult(data: RepayRequestRes) {
        if (REPAY_FAIL == data.payStatus) {
            ToastUtils.showLong(data.payMessage)
        } else {
            // Tells EventBus subscribers to refresh before this screen finishes.
            EventBus.getDefault().post(EVENT_MINE_REFRESH)
            Intent(
                this@NewBuyCouponActivity,
                ResultPaymentCommonActivity::class.java
            ).also { in1 ->
                coupon!!.let {
                    in1.putExtra("TYPE", TYPE_COUPON)
                    in1.putExtra("STATUS", data.payStatus)
                    // Passes the card label as currently displayed, not the bank object.
                    in1.putExtra("MODEL", tv_sq_pay.text.toString())
                    in1.putExtra("TIME", it.created + " - " + it.expires)
                    in1.putExtra("FEE", it.faceValue.toString())
                    startActivity(in1)
                    finish()
                }
            }
        }
    }

    override fun getTitleText(): String {
        return "购买预支神券"
    }

    /**
     * The selection is replaced only on RESULT_OK with REQUEST_CODE_BANK and a non-empty
     * "BANK_DATA" JSON extra; otherwise the previous card stays.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_BANK) {
                data?.let {
                    val jsonText = it.getStringExtra("BANK_DATA")
                    if (!jsonText.isNullOrEmpty()) {
                        selectedBank = ClickUtil.fromJson(jsonText, AllBankBean::class.java)
                        showSelectedBank()
                        return
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-showing dialog so it does not outlive the activity window.
        verificationDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        // Clears the send time so a later visit does not reopen the dialog on its first pay tap.
        SPUtils.getInstance().remove("sms_send_time")
    }

    /**
     * Inner class so it can reach viewModel and showPayResult of this activity.
     */
    inner class CodeCompleteListener : VerificationCodeInputView.OnCodeInputListener {
        override fun onInput() {}

        /**
         * A null code is ignored; a non-null code submits the payment and hands the response to
         * showPayResult.
         */
        override fun onComplete(verificationCode: String?) {
            verificationCode?.let {
                viewModel.repayRequest(it) {
                    showPayResult(it)
                }
            }
        }

    }

    companion object {
        private const val REQUEST_CODE_BANK = 501
        private const val TYPE_COUPON = 3
        private const val REPAY_FAIL = "Fail"
        private const val EVENT_MINE_REFRESH = "event_mine_refresh"
    }
}
