/*
 * Runs the repay-fee screen: it loads a repayment quote, lets the user pick a debit card, sends an
 * SMS code for that card and then submits the payment. onDataBinding reads the intent extras, and
 * initView wires the views, observes the two view-model LiveData streams and requests the quote.
 * SMS sending goes through bankcardBindPrepare, which fills needAuthentication, confirmKey and
 * confirmCardRefId. submitRepayment reads those fields later. A pay response opens
 * ResultRepayActivity and closes this screen. selectedBank and confirmReady are shared by every
 * path and gate both sending and submitting.
 */
package com.tellevex.smile.android.app.ui.advance

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.CardBindAuthReq
import com.tellevex.smile.android.app.bean.RepayRequestRes
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.ui.mine.ChooseMyBankListActivity
import com.tellevex.smile.android.app.ui.result.ResultRepayActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.FontUtil
import com.tellevex.smile.android.app.widget.NoticeDialog
import com.tellevex.smile.android.app.widget.RepayDialog
import kotlinx.android.synthetic.main.activity_repay_fee_layout.*
import java.math.BigDecimal

/**
 * 延展 -- 展期手续费 -- 还款
 */
class RepayFeeActivity : BaseActivity<ExtendTimeViewModel, ViewDataBinding>(), View.OnClickListener {

    /**
     * Intent extra keys and code values; only KEY_EXTRA_SOURCE, KEY_EXTRA_REPAY_SOURCE,
     * KEY_EXTRA_LOANINFO and KEY_EXTRA_BANKCARDREFID are read here, and source is forwarded to the
     * result screen as FLAG.
     */
    companion object {
        const val KEY_COUPON_FACE_VALUE = "faceValue"
        const val KEY_COUPON_ID = "couponRefId"
        const val KEY_COUPON_DATA = "couponData"
        const val KEY_EXTRA_VALIDDATE = "validDate"
        const val KEY_EXTRA_BANKCARDREFID = "bankcardRefId"
        const val KEY_EXTRA_LOANINFO = "loanInfo"

        const val KEY_EXTRA_SOURCE = "SOURCE"
        const val KEY_EXTRA_REPAY_SOURCE = "REPAY_SOURCE"
        const val REQUESTCODE_RESULT_PAY = 0x69
        const val TYPE_REPAY = 0// 还款
        const val TYPE_WITHDRAWAL = 1//提现
        const val TYPE_EXTENDED = 2//延期
        const val TYPE_REPAY_SOURCE_BILL = 1
        const val TYPE_REPAY_SOURCE_HOME = 2
    }

    /**
     * Set only from the card picker's result, so it stays null until the user picks a card;
     * sending and submitting both check it.
     */
    private var selectedBank: AllBankBean? = null
    private var source = 0
    private var countDownTimer: CountDownTimer? = null
    private var counting = false
    /**
     * Gates submission and the submit button; set true when quote data arrives or a card is
     * chosen, and false when the quote request fails.
     */
    private var confirmReady = false
    /**
     * Filled from the SMS prepare response; confirmCardRefId records which card the code was sent
     * for.
     */
    var needAuthentication = false
    private var loanInfo = ""
    private var bankcardRefId = ""
    var confirmKey = ""
    var confirmCardRefId = ""
    /**
     * Holds the quote's alertTips; when it is non-empty, submit asks for confirmation first.
     */
    private var alertContent: String? = ""
    private var repaySource = 1
    private var scenario = "05"
    private var dpSize = 20


    override fun onDataBinding() {
        // Missing extras fall back to TYPE_REPAY and TYPE_REPAY_SOURCE_BILL, and null or empty
        // strings become "".
        source = intent.getIntExtra(KEY_EXTRA_SOURCE, TYPE_REPAY)
        repaySource = intent.getIntExtra(KEY_EXTRA_REPAY_SOURCE, TYPE_REPAY_SOURCE_BILL)
        loanInfo = intent.getStringExtra(KEY_EXTRA_LOANINFO)?.takeIf { it.isNotEmpty() } ?: ""
        bankcardRefId = intent.getStringExtra(KEY_EXTRA_BANKCARDREFID)?.takeIf { it.isNotEmpty() } ?: ""
    }

    override fun getTitleText(): String {
        return getString(R.string.repay_title)
    }

    override fun initView() {
        tv_add_bank.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        dpSize = DensityUtil.dipToPx(this@RepayFeeActivity, 20F)
        // Clears the stored "sms_send_time" on entry; onDestroy clears it again on exit.
        SPUtils.getInstance().remove("sms_send_time")
        tv_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Re-evaluates the submit button after every edit to the code field.
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButtonState()
            }
        })
        viewModel.repayConfirmLiveData.observe(this, { it ->
            it?.let {
                confirmReady = true
                alertContent = it.alertTips
                // Truncates rather than rounds, so an actualAmount of 12.349 shows as "¥ 12.34".
                tv_amount.text = "¥ ${it.actualAmount.setScale(2, BigDecimal.ROUND_DOWN)}"
            }
        })
        viewModel.repayRequestLiveData.observe(this, {
            it?.let { payData ->
                handlePayResult(payData)
            }
        })

        tv_send.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            if (selectedBank != null && !TextUtils.isEmpty(selectedBank!!.refId)) {
                sendSmsCode()
            } else {
                ToastUtils.showLong("请选择银行卡")
            }
        }

        // Shows the principal, interest and penalty breakdown only after quote data has arrived;
        // before that the tap does nothing.
        content_container.setOnClickListener {
            viewModel.repayConfirmLiveData.value?.let {
                val dialog = RepayDialog(this)
                dialog.showAmounts(it.principal, it.interest, it.punishFee)
                dialog.show()
            }
        }

        // The quote arrives through repayConfirmLiveData; a failure leaves confirmReady false,
        // which blocks submission until a card is chosen.
        viewModel.requestRepayConfirm(
            loanInfo,
            bankcardRefId,
            error = {
                confirmReady = false
            }
        )
    }

    private fun showSelectedBankCard() {
        selectedBank?.let {
            // Choosing a card also sets confirmReady, so submission is possible even after a
            // failed quote request.
            confirmReady = true
            tv_add_bank.text = FontUtil.setAkrobatSemiBoldFontText(
                this,
                "${it.bankName}储蓄卡 ${it.getOnlyNumber()}"
            )
        }
    }

    /**
     * 处理支付结果
     */
    private fun handlePayResult(payData: RepayRequestRes) {
        // A null or empty payMessage is passed on as "".
        val errorMsg = payData.payMessage?.takeIf { it.isNotEmpty() } ?: ""
        val intent = Intent(this, ResultRepayActivity::class.java)
        intent.putExtra("STATUS", payData.payStatus)
        intent.putExtra("MSG", errorMsg)
        intent.putExtra("DATE", "")
        intent.putExtra("FLAG", source)
        intent.putExtra("REPAY_SOURCE", repaySource)
        // The result screen gets the status, message, an empty date, source and repaySource;
        // finish() follows at once, so this screen does not stay on the back stack.
        startActivityForResult(intent, REQUESTCODE_RESULT_PAY)
        finish()
    }

    /**
     * Counts down from 60000 ms with one-second ticks, and the whole seconds come from integer
     * division: 59400 ms shows "已发送 59 s". onFinish re-enables the button as "resend".
     */
    private fun startCountDown(allTime: Long = 60000L) {
        // Cancels any running timer first so two timers never update tv_send at the same time.
        countDownTimer?.cancel()
        tv_send.isEnabled = false
        counting = true
        countDownTimer = object : CountDownTimer(allTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val l = millisUntilFinished / 1000
                tv_send.text = "已发送 ${l.toInt()} s"
                tv_send.setTextColor(ContextCompat.getColor(this@RepayFeeActivity, R.color.color_A0AFC3))
            }

            override fun onFinish() {
                counting = false
                tv_send.isEnabled = true
                tv_send.text = getString(R.string.resend)
                tv_send.setTextColor(ContextCompat.getColor(this@RepayFeeActivity, R.color.colorPrimary))
            }
        }.apply {
            start()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        // Stops the timer before teardown so its callbacks do not touch views after the activity
        // is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
        SPUtils.getInstance().remove("sms_send_time")
    }

    private fun showConfirmDialog(tipsMsg: String) {
        // Confirming the dialog runs submitRepayment, which still performs all of its own checks.
        val dialog = NoticeDialog(this, object : VoidCallback {
            override fun onDone() {
                submitRepayment()
            }
        }, null)
        dialog.showRepaymentConfirm(tipsMsg)
        dialog.show()
    }

    override fun onClick(v: View) {
        when (v) {
            tv_add_bank -> {
                if (ClickUtil.isFastDoubleClick()) return
                val intent = Intent(this@RepayFeeActivity, ChooseMyBankListActivity::class.java)
                intent.putExtra("SCENARIO", scenario)
                startActivityForResult(intent, 0x1f5)
            }
            btn_submit -> {
                if (!alertContent.isNullOrEmpty()) {
                    showConfirmDialog(alertContent!!)
                } else {
                    submitRepayment()
                }
            }
        }
    }

    private fun submitRepayment() {
        // Checks run in this order: double-click guard, confirmReady, a card with a refId, a
        // non-empty code, a code already sent, and the same card as when the code was sent.
        if (ClickUtil.isFastDoubleClick() || !confirmReady) return
        selectedBank?.let {
            if (TextUtils.isEmpty(it.refId)) {
                ToastUtils.showLong("请选择银行卡")
                return
            }
            // Removes inner spaces, then trims leading and trailing characters at or below ' ',
            // which includes control characters.
            val smsCode = tv_code.text.toString().replace(" ", "").trim { c -> c <= ' ' }
            if (smsCode.isEmpty()) {
                ToastUtils.showShort(getString(R.string.verify_code_hint))
                return
            }
            if (TextUtils.isEmpty(confirmCardRefId)) {
                ToastUtils.showLong("请发送验证码")
                return
            }
            // Example: the code was sent for card A, so confirmCardRefId is A, and the user then
            // picks card B; B differs from A, so the user must resend the code.
            if (confirmCardRefId != it.refId) {
                ToastUtils.showLong("您已更换储蓄卡，请重新发送验证码")
                return
            }
            // When authentication is needed, the card binding is confirmed with confirmKey and the
            // code first, and payFee runs only on success; an error just hides the loading dialog.
            if (needAuthentication) {
                viewModel.defUI.showDialog.call()
                viewModel.bankcardBindConfirm("REPAY", it.refId, confirmKey, smsCode, needAuthentication, onSuccess = {
                    payFee(smsCode, needAuthentication)
                }, error = { content ->
                    viewModel.defUI.dismissDialog.call()
                }) {}
            } else {
                payFee(smsCode, needAuthentication)
            }
        } ?: run {
            ToastUtils.showLong("请选择银行卡")
        }
    }

    /**
     * The parameter shadows the field of the same name; the pay result comes back through
     * repayRequestLiveData to handlePayResult.
     */
    private fun payFee(smsCode: String, needAuthentication: Boolean) {
        selectedBank?.apply {
            viewModel.repayRequest(loanInfo, refId, smsCode, needAuthentication, complete = RepayRequestNoop)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker keeps the previous card.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                0x1f5 -> {
                    val bankStr = data?.getStringExtra("BANK_DATA")
                    // Missing or empty BANK_DATA is ignored; otherwise the JSON is parsed into an
                    // AllBankBean and shown.
                    if (!bankStr.isNullOrEmpty()) {
                        selectedBank = ClickUtil.fromJson(bankStr, AllBankBean::class.java)
                        showSelectedBankCard()
                    }
                }
            }
        }
    }

    private fun updateSubmitButtonState() {
        val smsCode = tv_code.text.toString().replace(" ", "").trim { it <= ' ' }
        // Exactly six characters after stripping spaces are required, so "123 456" counts as six;
        // a valid quote state is also needed.
        btn_submit.isEnabled = confirmReady && smsCode.length == 6
    }

    private fun sendSmsCode() {
        // Shows the loading dialog, then branches on the prepare response. If authentication is
        // needed, it stores confirmKey, hides the dialog and starts the countdown. Otherwise it
        // calls sendOtp and starts the countdown only when that succeeds. confirmCardRefId is
        // overwritten only when the response carries a non-null bankcardRefId.
        selectedBank?.apply {
            viewModel.defUI.showDialog.call()
            viewModel.bankcardBindPrepare(
                "REPAY",
                CardBindAuthReq(number, bankCode, bankName, reservePhone, refId),
                {
                    needAuthentication = it.isNeedAuthentication
                    it.bankcardRefId?.let { refId ->
                        confirmCardRefId = refId
                    }
                    if (needAuthentication) {
                        it.confirmKey?.let { key ->
                            confirmKey = key
                        }
                        viewModel.defUI.dismissDialog.call()
                        startCountDown()
                    } else {
                        viewModel.sendOtp(0, refId, success = {
                            startCountDown()
                        })
                    }
                },
                error = {
                    viewModel.defUI.dismissDialog.call()
                }
            ) {}
        }
    }

    override fun getContentViewResId(): Int = R.layout.activity_repay_fee_layout


}
