/*
 * Binds a bank card: the user enters a card number, picks or auto-detects the bank, enters a phone
 * number, requests an SMS code, then submits the code. Sending the code calls confirmCardBindAuth
 * and stores the returned authResult and the exact card|phone pair in authInput. Submitting calls
 * bindBankcardConfirm only if that stored pair still matches the fields. The resend countdown
 * keeps its deadline in countdownEnd, so onStop can cancel the timer and onStart can rebuild it
 * with the time that is left.
 */
package com.tellevex.smile.android.app.ui.identity

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.BankCardBean
import com.tellevex.smile.android.app.bean.CardBindAuthReq
import com.tellevex.smile.android.app.bean.CardBindAuthRes
import com.tellevex.smile.android.app.callback.CardNumberWatcher
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.ClickUtil
import kotlinx.android.synthetic.main.activity_bind_bank_layout.*

/**
 * 绑定银行卡
 */
class BindBankActivity : BaseActivity<BindBankViewModel, ViewDataBinding>() {
    // Extra keys for the chosen bank's JSON and the source type, plus the request code used for
    // the bank picker.
    companion object {
        const val KEY_EXTRA_BANK = "bank"
        const val KEY_EXTRA_SOURCE = "source"
        const val REQUESTCODE_CHOOSE_BANK = 0x001f5
    }

    //选择的银行卡对象
    private var selectedBank: BankCardBean? = null
    // Stays null until a code has been sent once; onStart uses null to mean no countdown needs
    // restoring.
    private var countdownTimer: CountDownTimer? = null
    // Filled by a successful send-code call; submit reads bankcardRefId, confirmKey and
    // isNeedAuthentication from it.
    private var authResult: CardBindAuthRes? = null
    //获取验证码时使用的卡号和手机号
    private var authInput: String? = null
    // Deadline on the elapsedRealtime clock, which keeps running through sleep and is not moved by
    // wall-clock changes.
    private var countdownEnd = 0L
    // Set to false once a lookup result is applied, so later edits do not overwrite that bank
    // until the number drops below 16 digits or the lookup lambda sets it back to true.
    private var canQueryBank = true
    //来源:2-钱包新增银行卡（默认），其他-身份认证
    private var sourceType = 2

    override fun getContentViewResId(): Int = R.layout.activity_bind_bank_layout

    // When the extra is missing, the wallet flow (2) is assumed.
    override fun onDataBinding() {
        sourceType = intent.getIntExtra(KEY_EXTRA_SOURCE, 2)
    }

    // With millis 60000, onTick sees values near 59999, and integer division by 1000 shows 59,
    // then 58, and so on.
    private fun startCountdown(millis: Long = 60000) {
        // Cancels any earlier timer so two timers never write to the same label.
        countdownTimer?.cancel()
        countdownEnd = SystemClock.elapsedRealtime() + millis
        tv_send_code.isEnabled = false
        countdownTimer = object : CountDownTimer(millis, 1000L) {
            override fun onFinish() {
                tv_send_code.isEnabled = true
                tv_send_code.setTextColor(ContextCompat.getColor(this@BindBankActivity, R.color.color_00B050))
                tv_send_code.text = getString(R.string.verify_code_send)
            }

            override fun onTick(millisUntilFinished: Long) {
                val second = millisUntilFinished / 1000L
                tv_send_code.text = "已发送 ${second.toInt()}s"
                tv_send_code.setTextColor(ContextCompat.getColor(this@BindBankActivity, R.color.colorTextColorSecondary))
            }
        }
        countdownTimer?.start()
    }

    override fun getTitleText(): String {
        //来源:2-钱包新增银行卡，其他-身份认证
        return if (sourceType == 2)
            getString(R.string.add_bank)
        else getString(R.string.identity_authentity)
    }

    override fun initView() {
        loadPersonInfo()
        // A detected bank becomes a BankCardBean with only name, code and picture, which is enough
        // for showSelectedBankName and the send-code check.
        viewModel.getBankNameByNo().observe(this@BindBankActivity, Observer { res ->
            res?.let {
                canQueryBank = false
                selectedBank = BankCardBean(it.bankName, it.bankCode, it.bankPic, "", "", "", "", "")
                showSelectedBankName()
            }
        })
        btn_submit.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            // Strips the spaces added by the card and phone formatters, so the digits compared and
            // sent have no separators.
            val card = tv_bank_num.text.toString().trim().replace(" ", "").trim { it <= ' ' }
            val phone = tv_bank_phone.text.toString().trim().replace(" ", "").trim { it <= ' ' }
            val code = tv_bank_verify_code.text.toString().replace(" ", "").trim { it <= ' ' }

            if (card.isEmpty()) {
                ToastUtils.showShort(getString(R.string.bank_card_num_hint))
                return@setOnClickListener
            }
            if (selectedBank == null) {
                ToastUtils.showShort("请${getString(R.string.choose_bank)}")
                return@setOnClickListener
            }
            if (phone.isEmpty()) {
                ToastUtils.showShort(getString(R.string.bank_phone_num_hint))
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                ToastUtils.showShort(R.string.verify_code_hint)
                return@setOnClickListener
            }
            // The code must have been requested for exactly these inputs; if card A got the code
            // and the field now holds card B, this shows a toast instead of submitting.
            if (authResult == null || authInput != "$card|$phone") {
                ToastUtils.showShort(R.string.verify_code_hint1)
                return@setOnClickListener
            }
            // On success the caller gets RESULT_OK and the screen closes.
            viewModel.bindBankcardConfirm(authResult!!.bankcardRefId, authResult!!.confirmKey, code, authResult!!.isNeedAuthentication, {
                setResult(Activity.RESULT_OK)
                finish()
            })
        }
        tv_send_code.setOnClickListener {
            val card = tv_bank_num.text.toString().trim().replace(" ", "").trim { it <= ' ' }
            val phone = tv_bank_phone.text.toString().trim().replace(" ", "").trim { it <= ' ' }
            if (card.isEmpty()) {
                ToastUtils.showShort(getString(R.string.bank_card_num_hint))
                return@setOnClickListener
            }
            // This check is stricter than submit's, which only tests for null: the request needs
            // both bank code and bank name.
            if (selectedBank == null || selectedBank!!.bankCode.isNullOrEmpty() || selectedBank!!.bankName.isNullOrEmpty()) {
                ToastUtils.showShort(getString(R.string.choose_bank))
                return@setOnClickListener
            }
            if (phone.isEmpty()) {
                ToastUtils.showShort(getString(R.string.bank_phone_num_hint))
                return@setOnClickListener
            }
            val reqBean = CardBindAuthReq(card, selectedBank!!.bankCode, selectedBank!!.bankName, phone, "")
            // Only the success lambda acts: it records the auth and the inputs and starts the
            // 60-second countdown. The two trailing lambdas are empty.
            viewModel.confirmCardBindAuth(reqBean, null, { res ->
                authResult = res
                authInput = "$card|$phone"
                startCountdown()
            }, { }, { })

        }
        cl_choose_bank.setOnClickListener {
            startActivityForResult(Intent(this, ChooseBankActivity::class.java)
                    , REQUESTCODE_CHOOSE_BANK)
        }

        tv_bank_verify_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The first callback refreshes the submit button; the second starts a bank lookup from the
        // digits.
        CardNumberWatcher.attach(tv_bank_num, object : VoidCallback {
            override fun onDone() {
                updateSubmitButtonState()
            }
        }, object : VoidCallback {
            override fun onDone() {
                val card = tv_bank_num.text.toString().trim().replace(" ", "").trim { it <= ' ' }
                // Any number shorter than 16 digits re-arms the lookup, so typing a new full
                // number queries again.
                if (card.isEmpty() || card.length < 16) {
                    canQueryBank = true
                    return
                }
                if (canQueryBank) {
                    viewModel.queryBankNameByNo(card) {
                        canQueryBank = true
                    }
                }
            }
        })

        // Formats the phone as 3-4-4 groups, for example 13812345678 becomes 138 1234 5678.
        // setText runs this watcher again, and only the check that a space is already at index 3
        // or 8 stops that from repeating.
        fun initPhone() {
            tv_bank_phone.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(input: Editable?) {
                    val builder = StringBuffer(input.toString())
                    if (input!!.length >= 4) {
                        if (input.toString().toCharArray()[3] != ' ') {
                            builder.insert(3, ' ')
                            tv_bank_phone.setText(builder.toString())
                            tv_bank_phone.setSelection(tv_bank_phone.text.toString().length)
                        }
                    }

                    if (input.length >= 9) {
                        if (input.toString().toCharArray()[8] != ' ') {
                            builder.insert(8, ' ')
                            tv_bank_phone.setText(builder.toString())
                            tv_bank_phone.setSelection(tv_bank_phone.text.toString().length)
                        }
                    }
                    updateSubmitButtonState()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
        initPhone()
    }

    // Checks only that the fields are non-empty and a bank is set; whether a code was requested
    // for these inputs is checked later in the submit handler.
    private fun updateSubmitButtonState() {
        val card = tv_bank_num.text.isNotEmpty()
        val phone = tv_bank_phone.text.isNotEmpty()
        val code = tv_bank_verify_code.text.isNotEmpty()
        btn_submit.isEnabled = card && (selectedBank != null) && phone && code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker returns the bank as JSON under KEY_EXTRA_BANK, which replaces any bank found
        // by number lookup.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_CHOOSE_BANK && data != null) {
            selectedBank = ClickUtil.fromJson(data.getStringExtra(KEY_EXTRA_BANK), BankCardBean::class.java)
            showSelectedBankName()
            updateSubmitButtonState()
        }
    }

    private fun showSelectedBankName() {
        selectedBank?.run {
            tv_bank_choose_label.text = bankName
        }
    }

    // Fills the read-only holder name and ID number from the person-info request.
    private fun loadPersonInfo() {
        viewModel.launchOnlyResponse({ RetrofitHelper.create().getPersonInfo() }, {
            tv_card_name.text = it.name
            tv_card_id.text = it.idNo
        })
    }

    // cancel() in onStop does not call onFinish. Leaving with 20 s left and coming back 5 s later
    // restarts the timer at 15 s; if the deadline has passed, onFinish is called directly to
    // re-enable and reset the button.
    override fun onStart() {
        super.onStart()
        countdownTimer?.let {
            val remaining = countdownEnd - SystemClock.elapsedRealtime()
            if (remaining > 0) startCountdown(remaining) else it.onFinish()
        }
    }

    override fun onStop() {
        super.onStop()
        countdownTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the stored sms_send_time preference when the screen is destroyed.
        SPUtils.getInstance().remove("sms_send_time")
    }
}
