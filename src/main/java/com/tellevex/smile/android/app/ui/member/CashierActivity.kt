package com.tellevex.smile.android.app.ui.member

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View

import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.CashierRes
import com.tellevex.smile.android.app.bean.PaymentBankBean
import com.tellevex.smile.android.app.ui.identity.BindBankActivity
import com.tellevex.smile.android.app.ui.result.ResultPaymentCommonActivity
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.extension.setDefaultImageUrl
import com.tellevex.smile.android.app.widget.CashierBankListDialog
import com.tellevex.smile.android.app.widget.CustomTypefaceSpan
import com.tellevex.smile.android.app.widget.SmsCodeInputDialog
import com.tellevex.smile.android.app.widget.VerificationCodeInputView

import kotlinx.android.synthetic.main.activity_cashier_layout.*

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar

class CashierActivity : BaseActivity<MemberBuyViewModel, ViewDataBinding>() {

    private var cashierRes: CashierRes? = null
    private lateinit var typeface: Typeface
    private var sendCodeDialog: SmsCodeInputDialog? = null
    private var bankDialog: CashierBankListDialog? = null
    private var bankRefid: String = ""
    private var mochid: String? = ""
    private var bankList: ArrayList<PaymentBankBean> = ArrayList()
    private var json: String = ""
    private var modecode: String = ""
    private var canclick: Boolean = true

    override fun onDataBinding() {
        json = intent?.getStringExtra(KEY_EXTRA_DATA)?.takeIf { it.isNotEmpty() } ?: ""
    }

    override fun initView() {
        SPUtils.getInstance().remove("sms_send_time");
        typeface = Typeface.createFromAsset(assets, "fonts/Akrobat-SemiBold.ttf")
        btn_submit.setOnClickListener {
            if (CollectionUtils.isEmpty(bankList)) {
                ToastUtils.showLong("请先添加一张银行卡")
            } else {
                submitPayment()
            }
        }
        rl_bank.setOnClickListener {
            showBankList(bankList)
        }
        rl_bank_add.setOnClickListener {
            startActivityForResult(Intent(this, BindBankActivity::class.java), REQUESTCODE_ADD_BANK)
        }
        tv_dutime.setOnTimeCompleteListener { handleTimeout() }
        loadCashier()
    }

    private fun handleTimeout() {
        // With no order json there is nothing to query, so the screen stays open.
        if (json.isNotEmpty()) {
            viewModel.queryOrder(json) { onBackPressed() }
        }
    }

    private fun loadCashier() {
        viewModel.cashier(json, { handleTimeout() }) { data ->
            data.payDueTime?.let {
                val target = TimeUtils.string2Millis(it, "yyyy.MM.dd HH:mm:ss")
                val now = Calendar.getInstance().timeInMillis
                if (target > now) {
                    // Whole seconds left, truncated; a deadline 90 500 ms away gives 90.
                    tv_dutime.startCountdown((target - now) / 1000)
                    tv_dutime.start()
                }
            }
            // With no payment modes the previous cashierRes and bound views stay as they were.
            if (CollectionUtils.isEmpty(data.paymentModes)) {
                ToastUtils.showShort("数据错误请退出重试")
            } else {
                cashierRes = data
                bindCashier()
            }
        }
    }

    private fun bindCashier() {
        cashierRes?.let {
            tv_pay_name.text = "${it.unpaidOrderSubject}"
            // ROUND_DOWN truncates rather than rounds, so 12.349 shows as "¥12.34".
            val price = SpannableString("¥${it.unpaidAmount.setScale(2, BigDecimal.ROUND_DOWN)}")
            // Only the "¥" at index 0 is sized 32dp; the digits after it get the custom typeface.
            price.setSpan(AbsoluteSizeSpan(32, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            price.setSpan(CustomTypefaceSpan(price.toString(), typeface), 1, price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_amount_pay.text = price

            mochid = it.mchOrderNo
            val mode = it.paymentModes
            if (!CollectionUtils.isEmpty(mode)) {
                // Only the first payment mode is used; its code is kept in modecode.
                modecode = mode.get(0).paymentModeCode
                mode.get(0).paymentElements?.let { e ->
                    if (!CollectionUtils.isEmpty(e.bankcardList)) {
                        bankList.clear()
                        bankList.addAll(e.bankcardList!!)
                        // The first card is preselected, so bankRefid is set before the user opens
                        // the list.
                        val first = e.bankcardList!![0]
                        bankRefid = first.bankcardRefId
                        aiv_bank_logo.setDefaultImageUrl(first.bankcardIcon)
                        tv_bankinfo.text = "${first.bankName}储蓄卡(${first.lastFourNumber})"
                        rl_bank.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE keeps the row's layout space.
                        rl_bank.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    private fun showBankList(bankList: List<PaymentBankBean>) {
        // One dialog is reused; the list and callback are set again on every open.
        if (bankDialog == null) {
            bankDialog = CashierBankListDialog(this@CashierActivity)
        }
        bankDialog?.let { dialog ->
            dialog.setBankList(bankList, object : PositionCallback {
                override fun onPositionSelected(o: Any?, position: Int) {
                    (o as? PaymentBankBean)?.let {
                        bankRefid = it.bankcardRefId
                        aiv_bank_logo.setDefaultImageUrl(it.bankcardIcon)
                        tv_bankinfo.text = "${it.bankName}储蓄卡(${it.lastFourNumber})"
                        bankDialog?.let { if (it.isShowing) it.dismiss() }
                    }
                }
            })
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    private fun verifyPayment(code: String) {
        mochid?.let {
            // Blocks onComplete from starting another confirmPay. Only the failure callback sets
            // it back to true; after success it stays false.
            canclick = false
            viewModel.payConfirm(code, it, { data ->
                try {
                    if (sendCodeDialog!!.isShowing) {
                        sendCodeDialog!!.dismiss()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // Read the launching intent here, because the local `intent` below shadows the
                // activity's own.
                val drawUrl =
                    intent?.getStringExtra(KEY_EXTRA_DRAWH5URL)?.takeIf { it.isNotEmpty() }
                        ?: ""
                val intent = Intent(this, ResultPaymentCommonActivity::class.java)
                intent.run {
                    putExtra("TYPE", 1)
                    putExtra("ONO", data.paymentElements.tradeOrderRefId)
                    putExtra("DRAW_URL", drawUrl)
                    // `intent` here is the new local one for ResultPaymentCommonActivity, not the
                    // launching intent.
                    startActivityForResult(intent, REQUESTCODE_RESULT_PAY)
                }
            }, {
                canclick = true
            })
        }
    }

    private fun confirmPayment() {
        mochid?.let {
            viewModel.payByBankcard(it, bankRefid) { showSmsDialog() }
        }
    }

    private fun dismissKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.toggleSoftInput()
        }
    }

    private fun showSmsDialog() {
        if (sendCodeDialog == null) {
            sendCodeDialog = SmsCodeInputDialog(this, object : VoidCallback {
                override fun onDone() {
                    dismissKeyboard()
                }
            })
            sendCodeDialog?.setListeners(object : VerificationCodeInputView.OnCodeInputListener {
                override fun onInput() {
                }

                override fun onComplete(code: String?) {
                    // Ignores completed codes while a confirmPay call is still pending.
                    if (code != null && canclick == true) {
                        verifyPayment(code)
                    }
                }
            }, View.OnClickListener { confirmPayment() })
        }

        if (!sendCodeDialog!!.isShowing) {
            sendCodeDialog!!.show()
        }
        sendCodeDialog!!.sendVerifyCode()
        KeyboardUtils.showSoftInput()
    }

    private fun submitPayment() {
        val sendedTime = SPUtils.getInstance().getLong("sms_send_time", 0L)
        val interval = System.currentTimeMillis() - sendedTime
        // Within 60 000 ms of the stored "sms_send_time" the dialog is reopened without a new
        // payByBankcard call.
        if (interval < 60 * 1000) {
            showSmsDialog()
        } else {
            confirmPayment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. An OK from the payment result closes the
        // cashier; any other OK, such as after adding a card, reloads the cashier so the card list
        // is refreshed.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_RESULT_PAY) {
                onBackPressed()
            } else {
                loadCashier()
            }
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_cashier_layout
    }

    override fun getTitleText(): String {
        return "支付订单"
    }


    /**
     * Always reports RESULT_OK, including after a timeout or a payment result.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val KEY_EXTRA_DATA = "JSONDATA"
        const val REQUESTCODE_ADD_BANK = 601
        const val REQUESTCODE_RESULT_PAY = 108
        const val KEY_EXTRA_DRAWH5URL = "drawUrl"
    }

    override fun onDestroy() {
        super.onDestroy()
        SPUtils.getInstance().remove("sms_send_time")
        try {
            sendCodeDialog?.let { if (it.isShowing) it.dismiss() }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        tv_dutime?.setOnWindowVisibilityChanged(View.VISIBLE)
    }

    override fun onPause() {
        super.onPause()
        tv_dutime?.setOnWindowVisibilityChanged(View.VISIBLE)
    }
}
