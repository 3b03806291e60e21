/*
 * Lets a user bind a phone number and log in with an SMS code. The phone field is reformatted into
 * space-separated groups as the user types. Tapping send asks the view model for an SMS, but only
 * once the number, with spaces stripped, passes the exact mobile check. When a non-null token
 * arrives on otpTokenEvent, it is stored and a 60-second resend lockout starts. Submitting passes
 * the phone, code, stored token and sourceId to viewModel.login. The token is only filled after
 * that observer fires, so submitting earlier sends an empty token.
 */
package com.tellevex.smile.android.app.ui.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_bind_phone_layout.*
import org.greenrobot.eventbus.EventBus

class BindPhoneActivity : BaseActivity<VerifySmsCodeViewModel, ViewDataBinding>() {

    private var countDownTimer: CountDownTimer? = null
    private var isCountingDown = false
    /**
     * Starts empty and is overwritten by each non-null value from otpTokenEvent; bindPhoneAndLogin
     * sends whatever value it holds at submit time.
     */
    private var token: String = ""
    private var sourceId: String = ""
    override fun getContentViewResId(): Int {
       return R.layout.activity_bind_phone_layout
    }

    override fun onDataBinding() {
        // A missing or empty "ID" extra becomes an empty string, so sourceId is never null when it
        // is handed to login.
        sourceId = intent.getStringExtra("ID").takeIf { it?.isNotEmpty() == true } ?: ""
    }

    override fun getTitleText(): String {
        return getString(R.string.bind_phone)
    }

    override fun initView() {
        viewModel.otpTokenEvent.observe(this) { newToken ->
            if (newToken != null) {
                token = newToken
                startCountdown()
            }
        }

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Inserts a space at index 3 and at index 8, so typing 13812345678 ends up shown as
            // 138 1234 5678. Each setText re-enters this watcher. The nested calls stop once those
            // indices already hold spaces. The cursor is moved to the end after every rewrite so
            // typing continues from there.
            override fun afterTextChanged(s: Editable?) {
                val contents: StringBuffer = StringBuffer(s.toString())
                if (s!!.length >= 4) {
                    if (s.toString().toCharArray()[3] != ' ') {
                        contents.insert(3, ' ')
                        et_phone.setText(contents.toString())
                        et_phone.setSelection(et_phone.text.toString().length)
                    }
                }
                if (s.length >= 9) {
                    if (s.toString().toCharArray()[8] != ' ') {
                        contents.insert(8, ' ')
                        et_phone.setText(contents.toString())
                        et_phone.setSelection(et_phone.text.toString().length)
                    }
                }
                refreshSubmitState()
            }
        })

        tv_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshSubmitState()
            }
        })

        tv_send.setOnClickListener {
            // Strips the spaces added by the formatter so the regex sees bare digits.
            var phone = et_phone.text.toString().trim().replace(" ", "")
            phone = phone.trim()
            if (!RegexUtils.isMobileExact(phone)) {
                ToastUtils.showShort("请输入手机号")
                return@setOnClickListener
            }
            viewModel.sendSms(phone)
        }

        btn_submit.setOnClickListener {
            bindPhoneAndLogin()
        }
    }

    private fun startCountdown(millisInFuture: Long = 60_000) {
        // Cancelling any earlier timer keeps two timers from writing to tv_send at once when a new
        // token arrives mid-countdown.
        countDownTimer?.cancel()
        tv_send.isEnabled = false
        isCountingDown = true
        countDownTimer = object : CountDownTimer(millisInFuture, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 59999 ms remaining shows as 59s.
                val seconds = millisUntilFinished / 1000
                tv_send.text = "已发送 ${seconds.toInt()}s"
                tv_send.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, com.tellevex.smile.android.app.R.color.color_A0AFC3))
            }

            override fun onFinish() {
                // Re-enables the send button so the user can request a new code after the full
                // interval.
                isCountingDown = false
                tv_send.isEnabled = true
                tv_send.text = getString(R.string.resend)
                tv_send.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, com.tellevex.smile.android.app.R.color.colorPrimary))
            }
        }.also { it.start() }
    }

    override fun onDestroy() {
        // Cancelled before super so no further ticks update views of a destroyed activity.
        countDownTimer?.cancel()
        super.onDestroy()
        SPUtils.getInstance().remove("sms_send_time")
    }

    private fun refreshSubmitState() {
        val phone = et_phone.text.toString().replace(" ", "").trim()
        val code = tv_code.text
        // Both text watchers call this, so submit stays disabled until the stripped number passes
        // the mobile check and the code field is non-empty.
        btn_submit.isEnabled = RegexUtils.isMobileExact(phone) && code.isNotEmpty()
    }

    private fun bindPhoneAndLogin() {
        var phone = et_phone.text.toString().trim().replace(" ", "")
        phone = phone.trim()
        // Spaces are removed from the code as well, matching how the phone is cleaned.
        var code = tv_code.text.toString().trim().replace(" ", "")
        code = code.trim()
        // The lambda passed here opens MainActivity, posts the "event_finish" and
        // "EVENT_LOGIN_SUCCESS" strings on the default EventBus, then finishes this activity.
        viewModel.login(phone, code, token, {
            // 跳转首页
            startActivity(Intent(this@BindPhoneActivity, MainActivity::class.java))
            EventBus.getDefault().post("event_finish")
            EventBus.getDefault().post("EVENT_LOGIN_SUCCESS")
            finish()
        }, sourceId)
    }
}
