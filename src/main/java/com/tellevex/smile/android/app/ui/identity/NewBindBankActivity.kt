/*
 * Binds a bank card with real-name details in two steps: one request sends an SMS code, and a
 * second confirms the binding with that code. Sending the code calls confirmCardBindAuth, saves
 * the response in authResult and the card|phone pair in authInput, then starts a 60-second
 * countdown. Confirming checks that authInput still matches the current fields, then calls
 * bindBankcardConfirm. The bank comes either from ChooseBankActivity (request 501) or from the
 * view model's card-number lookup. The countdown runs against an elapsedRealtime deadline, so it
 * is cancelled in onStop and rebuilt in onStart.
 */
package com.tellevex.smile.android.app.ui.identity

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
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.callback.CardNumberWatcher
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.widget.CommonDialog
import kotlinx.android.synthetic.main.activity_new_bind_bank_layout.*

/**
 * 银行卡绑定与实名认证
 */
class NewBindBankActivity : BaseActivity<BindBankViewModel, ViewDataBinding>() {
    // Bank set by the chooser or by the lookup; submit needs it non-null with a non-empty bankCode
    // and bankName.
    private var bankCard: BankCardBean? = null
    private var countDownTimer: CountDownTimer? = null
    // Response of the last successful send-code request; its bankcardRefId, confirmKey and
    // isNeedAuthentication feed the confirm call.
    private var authResult: CardBindAuthRes? = null
    //获取验证码时使用的卡号和手机号
    private var authInput: String? = null
    // Deadline on the elapsedRealtime clock, which keeps counting through sleep and ignores
    // wall-clock changes, so onStart can work out the time left.
    private var countdownEnd = 0L
    // Gates the card lookup. A lookup result sets it false; a number shorter than 16 digits, or
    // the callback passed to queryBankNameByNo, sets it back to true.
    private var bankQueryEnabled = true
    // A value of 2 selects the add_bank title; any other value, including the default 1, selects
    // the identity title.
    private var source = 1

    companion object {
        const val KEY_EXTRA_SOURCE = "source"
    }

    override fun onDataBinding() {
        source = intent.getIntExtra(KEY_EXTRA_SOURCE, 1)
    }

    override fun getTitleText(): String {
        return if (source == 2) {
            getString(R.string.add_bank)
        } else {
            getString(R.string.identity_authentity)
        }
    }

    override fun getContentViewResId(): Int = R.layout.activity_new_bind_bank_layout

    override fun initView() {
        // A non-null lookup result stops further queries and builds a bank with only name, code
        // and picture; the other five fields are empty strings.
        viewModel.getBankNameByNo().observe(this, Observer {
            if (it != null) {
                bankQueryEnabled = false
                bankCard = BankCardBean(it.bankName, it.bankCode, it.bankPic, "", "", "", "", "")
                showSelectedBankName()
            }
        })
        // Both buttons go through submit: true confirms with the typed code, false requests a new
        // code.
        btn_submit.setOnClickListener {
            submit(true)
        }
        tv_send_code.setOnClickListener {
            submit(false)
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
        // Request code 501 is the one onActivityResult matches.
        cl_choose_bank.setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    ChooseBankActivity::class.java
                ), 501
            )
        }
        // The first callback only refreshes the button state; the second strips the spaces and
        // looks up the bank.
        CardNumberWatcher.attach(tv_bank_num, object : VoidCallback {
            override fun onDone() {
                updateSubmitButtonState()
            }
        }, object : VoidCallback {
            override fun onDone() {
                val cardrNum = tv_bank_num.text.toString().trim().replace(" ", "").trim()
                // For example, "6222 0212 3456 7890" gives 16 digits and queries if allowed, while
                // a 15-digit number re-enables the query so a later full number is looked up.
                if (cardrNum.isNotEmpty() && cardrNum.length >= 16) {
                    // Query the bank only until a result has been received for the current number
                    if (bankQueryEnabled) {
                        viewModel.queryBankNameByNo(cardrNum) { bankQueryEnabled = true }
                    }
                } else {
                    bankQueryEnabled = true
                }
            }
        })

        // Formats the phone as "138 1234 5678": typing "1381" has '1' at index 3, so a space is
        // inserted to give "138 1". setText fires this watcher again, and that pass finds the
        // space and inserts nothing. The same happens at index 8 once nine characters are present.
        tv_bank_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val stringBuffer = StringBuffer()
                stringBuffer.append(s.toString())
                if (s!!.isNotEmpty() && s.length >= 4 && s.toString().toCharArray()[3] != ' ') {
                    stringBuffer.insert(3, ' ')
                    tv_bank_phone.setText(stringBuffer.toString())
                    tv_bank_phone.setSelection(tv_bank_phone.text.toString().length)
                }

                if (s.isNotEmpty() && s.length >= 9 && s.toString().toCharArray()[8] != ' ') {
                    stringBuffer.insert(8, ' ')
                    tv_bank_phone.setText(stringBuffer.toString())
                    tv_bank_phone.setSelection(tv_bank_phone.text.toString().length)
                }
                updateSubmitButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    // Cancels any earlier timer before arming a new one, so only one countdown updates the button.
    // Each tick shows whole seconds left: 42500 ms remaining shows "已发送 42s".
    private fun startCountdown(millisInFuture: Long = 60000L) {
        countDownTimer?.cancel()
        countdownEnd = SystemClock.elapsedRealtime() + millisInFuture
        tv_send_code.isEnabled = false

        countDownTimer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val sd = (millisUntilFinished / 1000).toInt()
                tv_send_code.text = "已发送 ${sd}s"
                tv_send_code.setTextColor(
                    ContextCompat.getColor(
                        this@NewBindBankActivity,
                        R.color.colorTextColorSecondary
                    )
                )
            }

            // Restores the button's enabled state, green color and original label.
            override fun onFinish() {
                tv_send_code.isEnabled = true
                tv_send_code.setTextColor(
                    ContextCompat.getColor(
                        this@NewBindBankActivity,
                        R.color.color_00B050
                    )
                )
                tv_send_code.text = getString(R.string.verify_code_send)
            }
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 501 with data is used; the bank arrives as JSON in the
        // "bank" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 501) {
                if (data != null) {
                    bankCard = ClickUtil.fromJson(data.getStringExtra("bank"), BankCardBean::class.java)
                    showSelectedBankName()
                    updateSubmitButtonState()
                }
            }
        }
    }

    private fun showSelectedBankName() {
        bankCard?.apply {
            tv_bank_choose_label.text = bankName
        }
    }

    // Guards against double taps, then checks name, ID, card, bank and phone in that order,
    // showing a toast for the first failure and returning. Spaces are removed before checking, so
    // a name "A B" becomes "AB" and passes the two-character minimum.
    private fun submit(isVerifyCode: Boolean) {
        if (ClickUtil.isFastDoubleClick()) {
            return
        }
        val name =
            tv_card_name.text.toString().trim().replace(" ", "").trim()
        if (name.isEmpty() || name.length < 2) {
            ToastUtils.showShort(getString(R.string.id_card_name_hint))
            return
        }

        val idCard =
            tv_card_id.text.toString().trim().replace(" ", "").trim()
        if (idCard.isEmpty()) {
            ToastUtils.showShort(getString(R.string.id_card_num_hint))
            return
        }
        val cardrNum = tv_bank_num.text.toString().trim().replace(" ", "").trim()
        if (cardrNum.isEmpty()) {
            ToastUtils.showShort(getString(R.string.bank_card_num_hint))
            return
        }
        if (bankCard == null || bankCard!!.bankCode.isNullOrEmpty() || bankCard!!.bankName.isNullOrEmpty()) {
            ToastUtils.showShort("请" + getString(R.string.choose_bank))
            return
        }

        val bankPhone = tv_bank_phone.text.toString().trim().replace(" ", "").trim()
        if (bankPhone.isEmpty()) {
            ToastUtils.showShort(getString(R.string.bank_phone_num_hint))
            return
        }

        // true runs the confirm step, which also needs a non-empty code.
        if (isVerifyCode) {
            val result = authResult
            val verifyCode = tv_bank_verify_code.text.toString().replace(" ", "").trim()
            if (verifyCode.isEmpty()) {
                ToastUtils.showShort(R.string.verify_code_hint)
                return
            }
            // Confirming needs authResult from an earlier successful send-code request. Typing a
            // code without sending one, or after changing the card or phone, shows verify_code_hint1.
            if (result == null || authInput != "$cardrNum|$bankPhone") {
                ToastUtils.showShort(R.string.verify_code_hint1)
                return
            }
            // On success, reports RESULT_OK to the caller and closes.
            viewModel.bindBankcardConfirm(
                result.bankcardRefId,
                result.confirmKey,
                verifyCode,
                result.isNeedAuthentication,
                {
                    setResult(RESULT_OK)
                    finish()
                }
            )
        } else {
            // Sends the card, bank code, bank name, phone and an empty string, with the name and
            // ID number as a map. Only the success callback does anything; the other two are
            // empty.
            viewModel.confirmCardBindAuth(
                CardBindAuthReq(cardrNum, bankCard!!.bankCode, bankCard!!.bankName, bankPhone, ""),
                mapOf(
                    "fullName" to name,
                    "idNumber" to idCard
                ),
                {
                    authResult = it
                    // Stored as, for example, "6222021234567890|13812345678", matching how the
                    // confirm branch builds it from the current fields.
                    authInput = "$cardrNum|$bankPhone"
                    startCountdown()
                }, {}, {})
        }
    }

    // Checks raw text, so a field of only spaces still enables the button; submit does the real
    // validation.
    private fun updateSubmitButtonState() {
        btn_submit.isEnabled =
            tv_card_name.text.isNotEmpty() && tv_card_id.text.isNotEmpty() && tv_bank_num.text.isNotEmpty() &&
                    bankCard != null && tv_bank_phone.text.isNotEmpty() && tv_bank_verify_code.text.isNotEmpty()
    }

    // A "person_registered" event shows a one-button tip dialog with the event's message; its
    // callback does nothing.
    override fun handleEvent(msg: MessageEvent) {
        if ("person_registered" == msg.event) {
            val commonDialog = CommonDialog(this, object : VoidCallback {
                override fun onDone() {
                }
            })
            commonDialog.setTitleText(getString(R.string.tips_title))
            commonDialog.setContentText(msg.msg)
            commonDialog.setSingleButtonText(getString(R.string.got_it))
            commonDialog.show()
        }
    }

    // Acts only once a timer has been created. If time is left, the countdown restarts for that
    // remainder. Otherwise onFinish is called directly to restore the button; for example,
    // returning 70 s after sending gives a negative remainder.
    override fun onStart() {
        super.onStart()
        countDownTimer?.let {
            val remaining = countdownEnd - SystemClock.elapsedRealtime()
            if (remaining > 0) startCountdown(remaining) else it.onFinish()
        }
    }

    // Stops ticks while the activity is not visible; onStart rebuilds the timer from countdownEnd.
    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the "sms_send_time" entry from the default SPUtils store.
        SPUtils.getInstance().remove("sms_send_time")
    }
}
