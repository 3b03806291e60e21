/*
 * Collects a bank card number, its bank and the card's phone number, gets an SMS code for them and
 * binds the card once the code is entered. The bank comes either from a lookup by card number
 * (CardNoWatcher starts it, and the getBankNameByNo observer fills bankCard) or from
 * ChooseBankActivity's result. Submit reopens the code dialog if "sms_send_time" is under 60
 * seconds old, otherwise it requests a new code through requestSmsCode. Entering the full code
 * runs bindBankCard, whose success posts a refresh event and routes on skipSalaryDay. The stored
 * send time is removed both on setup and in onDestroy.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.BankCardBean
import com.tellevex.smile.android.app.bean.BindBankSmsCodeRes
import com.tellevex.smile.android.app.callback.CardNumberWatcher
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.ui.identity.BindBankViewModel
import com.tellevex.smile.android.app.ui.identity.ChooseBankActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.widget.SmsCodeInputDialog
import com.tellevex.smile.android.app.widget.VerificationCodeInputView
import org.greenrobot.eventbus.EventBus

class SmallAdvanceAddBankActivity : BaseActivity<BindBankViewModel, ViewDataBinding>() {

    companion object {
        /**
         * Request code for ChooseBankActivity, matched again in onActivityResult.
         */
        const val REQUESTCODE_CHOOSE_BANK = 501

        /**
         * Result extra holding the chosen bank as JSON, which is parsed into BankCardBean.
         */
        const val KEY_EXTRA_BANK = "bank"
        /**
         * Boolean extra; when true, a successful bind opens SmallAdvanceConfirmActivity instead of
         * SmallAdvancePaydayActivity.
         */
        const val KEY_EXTRA_SKIP = "SKIP"
    }


    /**
     * 选择的银行数据
     */
    private var bankCard: BankCardBean? = null

    /**
     * 短信验证码接口返回数据
     */
    private var smsCodeRes: BindBankSmsCodeRes? = null

    /**
     * Built on the first showCodeDialog call and reused after that; it is dismissed on a
     * successful bind and in onDestroy.
     */
    private var codeDialog: SmsCodeInputDialog? = null

    /**
     * Stays false when the launching intent has no SKIP extra.
     */
    private var skipSalaryDay = false

    override fun getContentViewResId(): Int {
        return R.layout.activity_small_advance_add_bank_layout
    }

    override fun getTitleText(): String {
        return "小钱预支"
    }

    override fun onDataBinding() {
        skipSalaryDay = intent.getBooleanExtra(KEY_EXTRA_SKIP, false)
    }

    override fun initView() {
        val rlBar = findViewById<RelativeLayout>(R.id.rl_bar_white)
        rlBar?.let {
            // The cast needs the bar's parent to be a LinearLayout; any other parent throws
            // ClassCastException here.
            val params = it.layoutParams as LinearLayout.LayoutParams
            val statusBarHeight = statusBarHeight
            params.topMargin = statusBarHeight
        }

        val tvRight = findViewById<TextView>(R.id.tv_right_title)
        tvRight.visibility = View.GONE

        // Handles the bank found by queryBankNameByNo. Clearing cardCheckEnabled stops the next
        // CardNoWatcher pass from looking up the same card again. The check turns back on when the
        // digits drop below 16 or when the lookup callback runs. The other five bean fields are
        // set to empty strings.
        viewModel.getBankNameByNo().observe(this, Observer { result ->
            result?.run {
                //需要禁止卡号检测
                cardCheckEnabled = false
                bankCard = BankCardBean(bankName, bankCode, bankPic, "", "", "", "", "")
                showBankChoice()
                updateSubmitButton()
            }
        })

        // Two callbacks are passed here: one refreshes the submit button, and CardNoWatcher may
        // start the bank lookup.
        CardNumberWatcher.attach(
                findViewById(R.id.tv_small_advance_bank_cardno),
                object : VoidCallback {
                    override fun onDone() {
                        updateSubmitButton()
                    }
                },
                CardNoWatcher(this)
        )

        findViewById<EditText>(R.id.tv_small_advance_bank_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Formats the number as 3-4-4 groups. Typing "1381" has no space at index 3, so it
                // becomes "138 1". "138 12345" has no space at index 8, so it becomes "138 1234
                // 5". setText fires this watcher again, but by then the space is in place, so
                // nothing more is inserted.
                val phoneStr = StringBuffer(s.toString())
                if (s!!.length >= 4) {
                    val c = s.toString().toCharArray()
                    if (c[3] != ' ') {
                        phoneStr.insert(3, ' ')
                        (findViewById<EditText>(R.id.tv_small_advance_bank_phone)).setText(phoneStr.toString())
                        (findViewById<EditText>(R.id.tv_small_advance_bank_phone)).setSelection((findViewById<EditText>(R.id.tv_small_advance_bank_phone)).text.toString().length)
                    }
                }

                if (s.length >= 9) {
                    val c = s.toString().toCharArray()
                    if (c[8] != ' ') {
                        phoneStr.insert(8, ' ')
                        (findViewById<EditText>(R.id.tv_small_advance_bank_phone)).setText(phoneStr.toString())
                        (findViewById<EditText>(R.id.tv_small_advance_bank_phone)).setSelection((findViewById<EditText>(R.id.tv_small_advance_bank_phone)).text.toString().length)
                    }
                }
                // Runs after every edit, so the button follows the field's contents.
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        findViewById<TextView>(R.id.tv_small_advance_bank_choose).setOnClickListener {
            startActivityForResult(
                    Intent(this, ChooseBankActivity::class.java),
                    REQUESTCODE_CHOOSE_BANK
            )
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            onSubmitClick()
        }


        // Forgets any earlier send time, so the first submit on this screen asks for a new code.
        SPUtils.getInstance().remove("sms_send_time")

        loadIdCardInfo()
    }

    /**
     * Checks the same fields as requestSmsCode, plus a stored code response. Spaces are removed,
     * so "138 1234 5678" is tested as "13812345678". The phone is only checked for emptiness;
     * validation sends just smsCodeRes and the entered code.
     */
    private fun bindBankCard(code: String) {
        val cardNo = findViewById<EditText>(R.id.tv_small_advance_bank_cardno).text.toString().replace(" ", "").trim()
        val phone = findViewById<EditText>(R.id.tv_small_advance_bank_phone).text.toString().replace(" ", "").trim()
        if (cardNo.isEmpty()) {
            ToastUtils.showShort(getString(R.string.bank_card_num_hint))
            return
        }

        if (bankCard == null || bankCard!!.bankCode.isNullOrEmpty() || bankCard!!.bankName.isNullOrEmpty()) {
            ToastUtils.showShort(getString(R.string.choose_bank))
            return
        }

        if (phone.isEmpty()) {
            ToastUtils.showShort(getString(R.string.bank_phone_num_hint))
            return
        }

        if (smsCodeRes == null) {
            ToastUtils.showShort(R.string.verify_code_hint1)
            return
        }

        // finish() after navigating keeps Back from returning to this form.
        viewModel.validateBindCard(smsCodeRes!!, code) {
            //小钱预支提交成功，发送一个事件
            EventBus.getDefault().post("event_mine_refresh")

            if (codeDialog != null && codeDialog!!.isShowing)
                codeDialog!!.dismiss()

            if (skipSalaryDay) {
                startActivity(Intent(this@SmallAdvanceAddBankActivity, SmallAdvanceConfirmActivity::class.java))
            } else {
                startActivity(Intent(this@SmallAdvanceAddBankActivity, SmallAdvancePaydayActivity::class.java))
            }
            finish()
        }

    }

    //获取短信验证码
    private fun requestSmsCode() {
        // Returns early when ClickUtil reports a fast repeat click, which guards both submit and
        // the dialog's resend.
        if (ClickUtil.isFastDoubleClick()) return
        val cardNo = findViewById<EditText>(R.id.tv_small_advance_bank_cardno).text.toString().replace(" ", "").trim()
        val phone = findViewById<EditText>(R.id.tv_small_advance_bank_phone).text.toString().replace(" ", "").trim()
        if (cardNo.isEmpty()) {
            ToastUtils.showShort(getString(R.string.bank_card_num_hint))
            return
        }

        if (bankCard == null || bankCard!!.bankCode.isNullOrEmpty() || bankCard!!.bankName.isNullOrEmpty()) {
            ToastUtils.showShort(getString(R.string.choose_bank))
            return
        }

        if (phone.isEmpty()) {
            ToastUtils.showShort(getString(R.string.bank_phone_num_hint))
            return
        }

        // The response is kept for validateBindCard, so a code can only be checked after this call
        // succeeds.
        viewModel.requestBindSmsCode(cardNo, bankCard!!, phone) {
            smsCodeRes = it
            showCodeDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both RESULT_OK and the matching request code are needed; a missing bank extra leaves
        // bankCard as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_CHOOSE_BANK && data != null) {
                val bank = data.getStringExtra(KEY_EXTRA_BANK)
                bank?.run {
                    bankCard = ClickUtil.fromJson(this, BankCardBean::class.java)
                    showBankChoice()
                    updateSubmitButton()
                }
            }
        }

    }

    /**
     * Only tests that the fields are non-empty and a bank is set; card length and other checks
     * happen again in requestSmsCode and bindBankCard.
     */
    private fun updateSubmitButton() {
        val submit = findViewById<Button>(R.id.btn_submit)
        submit.isEnabled = findViewById<EditText>(R.id.tv_small_advance_bank_phone).text.toString().length > 0 &&
                findViewById<EditText>(R.id.tv_small_advance_bank_cardno).text.toString().length > 0 &&
                bankCard != null
    }

    //加载身份证信息
    private fun loadIdCardInfo() {
        // Fills the name and ID number views from the verifyIdCard callback.
        viewModel.verifyIdCard {
            findViewById<TextView>(R.id.tv_small_advance_bank_uname).text = it.name.toString()
            findViewById<TextView>(R.id.tv_small_advance_bank_uid).text = it.idNo.toString()
        }
    }

    private fun showBankChoice() {
        bankCard?.run {
            findViewById<TextView>(R.id.tv_small_advance_bank_choose).run {
                text = bankName
                setTextColor(ContextCompat.getColor(this@SmallAdvanceAddBankActivity, R.color.color_212121))
            }
        }
    }

    private fun showCodeDialog() {
        // The code-complete listener calls bindBankCard, and the second listener calls
        // requestSmsCode to get a new code. The dialog's done callback hides the keyboard.
        if (codeDialog == null) {
            codeDialog = SmsCodeInputDialog(this, object : VoidCallback {
                override fun onDone() {
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this@SmallAdvanceAddBankActivity)
                }
            })
            codeDialog!!.setListeners(object : VerificationCodeInputView.OnCodeInputListener {
                override fun onInput() {

                }

                override fun onComplete(code: String?) {
                    code?.run {
                        bindBankCard(this)
                    }
                }
            }, View.OnClickListener {
                requestSmsCode()
            })
        }
        // Shows the dialog only when it is hidden, so a resend made from inside it doesn't show it
        // twice.
        if (!codeDialog!!.isShowing) {
            codeDialog!!.show()
        }
        codeDialog!!.sendVerifyCode()
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput()
    }

    private fun onSubmitClick() {
        // A missing time reads as 0, so now − 0 is well over 60000 and a new code is requested. If
        // the time was stored 30 s ago, 30000 < 60000 and the dialog just reopens.
        val lastTime = SPUtils.getInstance().getLong("sms_send_time", 0L)
        val now = System.currentTimeMillis()

        if (now - lastTime < 60 * 1000) {
            showCodeDialog()
        } else {
            requestSmsCode()
        }
    }

    /**
     * Removes the send time again, so a later visit starts with a fresh request.
     */
    override fun onDestroy() {
        codeDialog?.dismiss()
        super.onDestroy()
        SPUtils.getInstance().remove("sms_send_time")
    }

    /**
     * 是否需要进行卡号的验证：需要一个开关，防止回调【选择‘银行’成功】 之后进行【查询银行】的操作
     */
    private var cardCheckEnabled = true

    /**
     * Card numbers with fewer than 16 digits turn the check back on and skip the lookup. At 16 or
     * more digits, for example "6222 0212 3456 7890", it queries the bank while cardCheckEnabled
     * is true. The answer comes back through the getBankNameByNo observer in initView.
     */
    class CardNoWatcher(private val activity: SmallAdvanceAddBankActivity) : VoidCallback {
        override fun onDone() {
            val cardNo = activity.findViewById<EditText>(R.id.tv_small_advance_bank_cardno).text.toString().replace(" ", "").trim()
            if (cardNo.isNullOrEmpty() || cardNo.length < 16) {
                activity.cardCheckEnabled = true
                return
            }

            if (activity.cardCheckEnabled) {
                // The callback turns checking back on, so later edits can trigger a new lookup.
                activity.viewModel.queryBankNameByNo(cardNo) {
                    activity.cardCheckEnabled = true
                }
            }
        }
    }


}
