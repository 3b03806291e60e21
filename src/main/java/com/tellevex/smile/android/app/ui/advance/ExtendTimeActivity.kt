/*
 * Runs the loan-extension screen: on start it requests the extension quote for the loan info
 * passed in the intent and loads the user's bank cards, then lets the user choose a card, request
 * an SMS code and submit. Sending a code calls bankcardBindPrepare first, which stores whether
 * binding confirmation is needed and which card refId the code was issued for. Submit checks that
 * stored refId against the selected card, then either confirms the binding and submits, or submits
 * directly. A non-null submit result opens ResultPaymentCommonActivity and closes this screen.
 */
package com.tellevex.smile.android.app.ui.advance

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.CardBindAuthReq
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.databinding.ActivityExtendTimeLayoutBinding
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.mine.ChooseMyBankListActivity
import com.tellevex.smile.android.app.ui.result.ResultPaymentCommonActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.widget.NoticeDialog
import com.tellevex.smile.android.app.widget.RepayDialog
import java.math.BigDecimal

/***
 * 延期还款
 */
@SuppressLint("SetTextI18n")
class ExtendTimeActivity : BaseActivity<ExtendTimeViewModel, ActivityExtendTimeLayoutBinding>() {

    companion object {
        /**
         * Intent extra key for the loan info string handed to requestApplyExtend; a missing extra
         * becomes an empty string.
         */
        const val KEY_EXTRA_ID = "loanInfo"
    }

    /**
     * Holds the running resend timer so that a new countdown, or onDestroy, can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var onCountDown = false

    /**
     * Set from the prepare response in sendSmsCode; submit uses it to decide whether
     * bankcardBindConfirm must succeed before submitExtendRepay runs.
     */
    var needAuthentication = false

    /**
     * The selected card: the first entry of the loaded list, or the card returned by the chooser.
     * While it is null, both sending a code and submitting return early.
     */
    private var bankBean: AllBankBean? = null
    private var loanInfo = ""
    /**
     * Gates submitting and the submit button. It is cleared by the callback given to
     * requestApplyExtend and set again whenever a non-null quote arrives.
     */
    private var enabled = true

    /**
     * Both values are filled from the prepare response; submit refuses to continue unless
     * confirmCardRefId equals the selected card's refId.
     */
    var confirmKey = ""
    var confirmCardRefId = ""

    override fun onDataBinding() {
       binding.viewModel = viewModel
    }

    override fun getTitleText(): String {
        return getString(R.string.exhibition_period)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_extend_time_layout
    }

    override fun initView() {
        loanInfo = intent.getStringExtra(KEY_EXTRA_ID) ?: ""
        findViewById<RelativeLayout>(R.id.ll_fee).setOnClickListener {
            // The fee breakdown opens only once the quote has loaded; before that, a tap does
            // nothing.
            viewModel.applyExtendLiveData.value?.let { data ->
                val dialog = RepayDialog(this)
                dialog.showExtendFee(data.interest, data.extendFee)
                dialog.show()
            }
        }
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            sendSmsCode()
        }
        findViewById<TextView>(R.id.tv_add_bank).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            val intent = Intent(this, ChooseMyBankListActivity::class.java)
            // Request code 501 is matched in onActivityResult, and scenario "02" is the same one
            // passed to loadBankList.
            intent.putExtra("SCENARIO", "02")
            startActivityForResult(intent, 501)
        }
        findViewById<EditText>(R.id.tv_code).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The button state is recomputed after every edit, so it follows the code length as
            // the user types.
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

        })
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            updateSubmitButton()
        }
        findViewById<TextView>(R.id.tv_privacy1).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            JumpManager.jumpInsideH5(getString(R.string.extend_time_url), 1, false, false)
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            // Forwards to the first privacy label, so both open the same page through its
            // double-click guard.
            findViewById<TextView>(R.id.tv_privacy1).performClick()
        }

        viewModel.bankListLiveData.observe(this) {
            // An empty list is treated as null so that it[0] cannot throw; each non-empty emission
            // replaces the selected card with its first entry.
            val data = if (it.isNullOrEmpty()) null else it
            data?.let {
                bankBean = it[0]
                updateBankText()
            }
        }
        viewModel.applyExtendLiveData.observe(this) {
            if (null != it) {
                enabled = true
            }
        }
        viewModel.extendRepayLiveData.observe(this) {
            if (it != null) {
                val msg = if (it.payMessage.isNullOrEmpty()) "" else it.payMessage

                val intent = Intent(this, ResultPaymentCommonActivity::class.java)
                intent.putExtra("TYPE", 4)
                intent.putExtra("STATUS", it.payStatus)
                intent.putExtra("MSG", msg)
                // FEE is the quote total truncated to two decimals, so 12.349 becomes "12.34"; the
                // quote must still be present here.
                intent.putExtra("FEE", viewModel.applyExtendLiveData.value!!.total.setScale(2, BigDecimal.ROUND_DOWN).toString())
                intent.putExtra("DATE", viewModel.applyExtendLiveData.value!!.extendLoan.repayDate)
                startActivity(intent)
                finish()
            }
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submit()
        }
        viewModel.loadBankList("02")
        viewModel.requestApplyExtend(loanInfo) {
            enabled = false
        }
    }

    private fun updateSubmitButton() {
        var input = findViewById<EditText>(R.id.tv_code).text.toString()
        // Spaces are removed before the check, so "123 456" counts as six characters and, with the
        // box checked and enabled true, turns the button on.
        input = input.replace(" ", "").trim { it <= ' ' }
        findViewById<Button>(R.id.btn_submit).isEnabled = enabled && input.isNotEmpty() && input.length == 6 &&
                findViewById<CheckBox>(R.id.checkbox).isChecked

    }

    private fun updateBankText() {
        if (null != bankBean) {
            val b = bankBean!!
            // The label reads as the bank name, then "储蓄卡 ", then getOnlyNumber of the card.
            findViewById<TextView>(R.id.tv_add_bank).text = b.bankName + "储蓄卡 " + b.getOnlyNumber()
        }
    }

    private fun submit() {
        // Each guard returns silently, except the two toasts below.
        if (ClickUtil.isFastDoubleClick()) return
        if (!enabled) return
        if (null == bankBean) return

        var code = findViewById<EditText>(R.id.tv_code).text.toString()
        code = code.replace(" ", "").trim { it <= ' ' }
        // Only emptiness is checked here; the six-character rule is enforced only through the
        // button state.
        if (code.isEmpty()) {
            ToastUtils.showShort(getString(R.string.verify_code_toast))
            return
        }
        if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
            ToastUtils.showShort(getString(R.string.privacy_tips))
            return
        }

        val bankCardId = bankBean!!.refId
        // Catches a card change after the code was sent: the code belongs to confirmCardRefId, so
        // the user must resend for the new card.
        if (confirmCardRefId != bankCardId) {
            ToastUtils.showLong("您已更换储蓄卡，请重新发送验证码")
            return
        }

        if (needAuthentication) {
            // The loading dialog is dismissed by the second callback; on the success path,
            // submitExtendRepay runs after the binding is confirmed.
            viewModel.defUI.showDialog.call()
            viewModel.bankcardBindConfirm("ROLLOVER", bankCardId, confirmKey, code, needAuthentication,
                {
                    viewModel.submitExtendRepay(code, bankCardId, needAuthentication)
                },{
                    viewModel.defUI.dismissDialog.call()
                },{

                })
        } else {
            viewModel.submitExtendRepay(code, bankCardId, needAuthentication)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Applies the card chosen in ChooseMyBankListActivity, passed back as JSON under
        // "BANK_DATA"; an empty extra keeps the current card.
        if (resultCode == Activity.RESULT_OK && requestCode == 501) {
            data?.let {
                val text = data.getStringExtra("BANK_DATA") ?: ""
                if (text.isNotEmpty()) {
                    bankBean = ClickUtil.fromJson(text, AllBankBean::class.java)
                    updateBankText()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

    }

    /**
     * Runs for 60 seconds by default and ticks each second; the label shows whole seconds by
     * integer division, so 45,800 ms shows "45s".
     */
    private fun startCountDown(time: Long = 60 * 1000) {
        // Cancels any earlier timer so that two countdowns never write to the same label.
        countDownTimer?.cancel()
        findViewById<TextView>(R.id.tv_send).isEnabled = false
        onCountDown = true
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val diff = millisUntilFinished / 1000
                findViewById<TextView>(R.id.tv_send).text = "已发送 " + diff.toInt() + "s"
                findViewById<TextView>(R.id.tv_send).setTextColor(
                    ContextCompat.getColor(
                        this@ExtendTimeActivity,
                        R.color.colorTextColorThird
                    )
                )
            }

            override fun onFinish() {
                onCountDown = false
                findViewById<TextView>(R.id.tv_send).isEnabled = true
                findViewById<TextView>(R.id.tv_send).text = getString(R.string.resend)
                findViewById<TextView>(R.id.tv_send).setTextColor(
                    ContextCompat.getColor(
                        this@ExtendTimeActivity,
                        R.color.color_00B050
                    )
                )
            }
        }.start()
    }

    override fun onDestroy() {
        // Cancels the timer so no further ticks update this screen's views, then removes the
        // "sms_send_time" preference.
        countDownTimer?.cancel()
        super.onDestroy()
        SPUtils.getInstance().remove("sms_send_time")
    }

    private fun sendSmsCode() {

        if (null == bankBean) {
            return
        }
        val data = bankBean!!
        // The loading dialog stays up until the countdown starts, the missing-quote toast shows,
        // or the error callback runs; on the sendOtp path it is not dismissed in this file.
        viewModel.defUI.showDialog.call()

        viewModel.bankcardBindPrepare("ROLLOVER", CardBindAuthReq(data.number, data.bankCode, data.bankName, data.reservePhone, data.refId),
            {
                needAuthentication = it.isNeedAuthentication
                // Only non-null values overwrite the stored refId and confirmKey, so a response
                // without them leaves the earlier values in place.
                it.bankcardRefId?.let {
                    confirmCardRefId = it
                }
                if (needAuthentication) {
                    it.confirmKey?.let {
                        confirmKey = it
                    }
                    viewModel.defUI.dismissDialog.call()
                    startCountDown()
                } else if (viewModel.applyExtendLiveData.value == null) {
                    viewModel.defUI.dismissDialog.call()
                    ToastUtils.showShort("延期信息尚未加载，请稍后重试")
                } else {
                    // Sends OTP type 2 for the card's refId; the countdown starts only once
                    // sendOtp calls back.
                    viewModel.sendOtp(2, data.refId) {
                        startCountDown()
                    }
                }
            }, {
                viewModel.defUI.dismissDialog.call()
            }, {

            })
    }


    override fun handleEvent(msg: MessageEvent) {
        when (msg.event) {
            "EXTEND_ING" -> {
                NoticeDialog(this, object : VoidCallback {
                    override fun onDone() {
                        onBackPressed()
                    }
                }).run {
                    this.showLoanProcessing(msg.msg)
                    this.show()
                }
            }
        }
    }

}
