/*
 * Handles entry of an SMS code, either to log in or, in check mode, to verify the phone before
 * face verification. onDataBinding reads the mode, phone and OTP token from the Intent, and
 * initView wires the code input, the back button and the token observer. A resend countdown is
 * persisted under the SPUtils key "sms_send_time", so onStart can resume it with the remaining
 * time; onDestroy cancels it and clears the key. When the code is complete, onComplete routes it
 * to the view model call for the current mode.
 */
package com.tellevex.smile.android.app.ui.login

import android.content.Intent
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.SmsTipsListener
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.databinding.ActivityVerifySmsCodeLayoutBinding
import com.tellevex.smile.android.app.ui.identity.FaceVerifyActivity
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.widget.CustomTypefaceSpan
import com.tellevex.smile.android.app.widget.VerificationCodeInputView
import com.tellevex.smile.android.app.widget.VerifySmsCodeDialog

import org.greenrobot.eventbus.EventBus

/**
 * Serves as its own SmsTipsListener (sendSms, showTips) through binding.listener and as the code
 * input's listener (onComplete, onInput).
 */
class VerifySmsCodeActivity :
    BaseActivity<VerifySmsCodeViewModel, ActivityVerifySmsCodeLayoutBinding>(),
    SmsTipsListener, VerificationCodeInputView.OnCodeInputListener {

    companion object {
        const val KEY_EXTRA_PHONE = "phone"
        const val KEY_EXTRA_TOKE = "otpCodeToken"
        const val KEY_EXTRA_CHECK = "check"
    }

    /**
     * Set true when a countdown starts and false in its onFinish.
     */
    private var oncountDown = false

    /**
     * 60秒倒计时
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * 是否用于验证手机号码的短信
     */
    private var isCheckMode = false

    /**
     * Starts as the Intent extra and is replaced each time otpTokenEvent emits a non-null value;
     * login sends the latest one.
     */
    private var otpCodeToken = ""

    private var phone = ""

    override fun getContentViewResId(): Int = R.layout.activity_verify_sms_code_layout

    override fun getTitleText(): String = ""


    override fun onDataBinding() {
        binding.listener = this
        isCheckMode = intent.getBooleanExtra(KEY_EXTRA_CHECK, false)
        // ifEmpty { null } ?: "" turns both a missing extra and an empty one into "".
        otpCodeToken = intent.getStringExtra(KEY_EXTRA_TOKE)?.run {
            ifEmpty { null }
        } ?: ""
        phone = intent.getStringExtra(KEY_EXTRA_PHONE)?.run {
            ifEmpty { null }
        } ?: ""
    }

    override fun initView() {
        findViewById<VerificationCodeInputView>(R.id.verify_code)
            .setOnInputListener(this)
        findViewById<FrameLayout>(R.id.fl_back)
            .setOnClickListener {
                onBackPressed()
            }
        // Each new token from a send restarts the 60-second countdown and stamps the send time.
        viewModel.otpTokenEvent.observe(this) {
            it?.let {
                otpCodeToken = it
                startCountDown()
                SPUtils.getInstance().put("sms_send_time", System.currentTimeMillis())
            }
        }
        // The checks read the original phone while the inserts shift the buffer, e.g.
        // "12345678901" becomes "123 45678901" and then "123 4567 8901".
        val newPhone = StringBuffer(phone)
        phone?.let {
            if (it.length >= 4 && it.toCharArray()[3] != ' ') {
                newPhone.insert(3, ' ')
            }
            if (it.length >= 9 && it.toCharArray()[8] != ' ') {
                newPhone.insert(8, ' ')
            }
        }
        val tipText = "${getString(R.string.verify_code_tip)} $newPhone"
        try {
            val typeFace: Typeface = Typeface.createFromAsset(assets, "fonts/Akrobat-SemiBold.ttf")
            findViewById<TextView>(R.id.tv_tip)?.run {
                val spannableString =
                    SpannableString(tipText)
                val typeFaceSpan = CustomTypefaceSpan(tipText, typeFace)
                // The typeface span always starts at index 9; if the text is shorter, setSpan
                // throws and the catch shows the plain tip.
                spannableString.setSpan(
                    typeFaceSpan,
                    9,
                    spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = spannableString
            }
            findViewById<TextView>(R.id.tv_tip)?.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            findViewById<TextView>(R.id.tv_tip)?.text = tipText
        }
        // With the key removed, the next resumeResendCountDown reads 0 and takes the full-restart
        // branch.
        SPUtils.getInstance().remove("sms_send_time")
        KeyboardUtils.showSoftInput(this)
    }

    private fun startCountDown(duration: Long = 60 * 1000L) {
        // Cancelling first keeps a single timer driving tv_resend; the button stays disabled until
        // onFinish.
        countDownTimer?.cancel()
        findViewById<TextView>(R.id.tv_resend).isEnabled = false
        oncountDown = true
        countDownTimer = object : CountDownTimer(duration, 1000L) {
            override fun onFinish() {
                oncountDown = false
                findViewById<TextView>(R.id.tv_resend).isEnabled = true
                findViewById<TextView>(R.id.tv_resend).text = getString(R.string.resend)
                findViewById<TextView>(R.id.tv_resend).setTextColor(
                    ContextCompat.getColor(this@VerifySmsCodeActivity, R.color.colorPrimary)
                )
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59,999 ms shows as "59s".
                val computedTime = millisUntilFinished / 1000
                val text = SpannableString("${computedTime.toInt()}s 后重新获取")
                // Only the last five characters, the text after the seconds, are greyed.
                text.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this@VerifySmsCodeActivity,
                            R.color.color_9E9E9E
                        )
                    ), text.length - 5, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                findViewById<TextView>(R.id.tv_resend).text = text
            }
        }
        countDownTimer?.start()
    }

    private fun resumeResendCountDown() {
        // Example: a send 20,000 ms ago resumes with 40,000 ms left; with no stored time (0) the
        // elapsed time exceeds 60 s.
        val lastSendSmsTime = SPUtils.getInstance().getLong("sms_send_time", 0L)
        val curSendSmsTime = System.currentTimeMillis()
        val spendTimeMillis = curSendSmsTime - lastSendSmsTime
        if (spendTimeMillis < 60 * 1000L) {
            startCountDown(60 * 1000L - spendTimeMillis)
        } else {
            findViewById<TextView>(R.id.tv_resend)?.text = getString(R.string.resend)
            // The expired or missing case runs a full 60-second countdown and restamps the time,
            // so a later onStart resumes from now.
            startCountDown()
            // 更新发送短信的时间
            SPUtils.getInstance().put("sms_send_time", System.currentTimeMillis())
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so the countdown continues from the stored send
        // time rather than from when the activity stopped.
        resumeResendCountDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        // Clearing the key means a later instance does not inherit this screen's countdown.
        SPUtils.getInstance().remove("sms_send_time")
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Called by the code input once the code is complete; navigation happens only inside the view
     * model's success callback.
     */
    override fun onComplete(code: String) {
        // 验证码输入完成
        if (isCheckMode) {
            // 验证校验手机号码时输入的短信验证码
            viewModel.verifyCheckSms(
                phone = phone,
                code = code
            ) {
                // 跳转到人脸验证页面
                val taskId = intent.getStringExtra("CHECK_ID")?.run {
                    ifEmpty { null }
                } ?: ""
                val url = intent.getStringExtra("CHECK_URL")?.run {
                    ifEmpty { null }
                } ?: ""
                // This local intent shadows the activity's; CHECK_ID and CHECK_URL are read before
                // it is built.
                val intent = Intent(this@VerifySmsCodeActivity, FaceVerifyActivity::class.java)
                intent.putExtra("CHECK_URL", url)
                intent.putExtra("CHECK_ID", taskId)
                intent.putExtra("SOURCE", 3)
                startActivity(intent)
                finish()
            }
        } else {
            // 验证登录短信验证码
            viewModel.login(
                phone = phone,
                otpCode = code,
                otpCodeToken = otpCodeToken,
                {
                    // Stays 0 when no currTabIndex extra was passed.
                    var preTabIndex = 0
                    intent?.let {
                        preTabIndex = it.getIntExtra("currTabIndex", 0)
                    }
                    //登录后跳到MainActivity
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    //之前在哪个tab页面，跳到哪个tab页面
                    val intent_main = Intent(this, MainActivity::class.java)
                    // Passes the tab the user came from on to MainActivity.
                    intent_main.putExtra("currTabIndex", preTabIndex)
                    startActivity(intent_main)
                    // Broadcasts the login on the default EventBus before this screen finishes.
                    EventBus.getDefault().post("EVENT_LOGIN_SUCCESS")
                    finish()
                }
            )
        }
    }

    override fun onInput() {

    }

    /**
     * 重新发送短信
     */
    override fun sendSms() {
        // Clears any partly entered code before a new SMS is requested.
        findViewById<VerificationCodeInputView>(R.id.verify_code).clearCode()
        if (isCheckMode) {
            // In check mode the countdown restarts only after the send succeeds.
            viewModel.sendCheckSms(phone = phone) {
                startCountDown()
                SPUtils.getInstance().put("sms_send_time", System.currentTimeMillis())
            }
        } else {
            // In login mode the countdown restarts through the otpTokenEvent observer once a new
            // token arrives.
            viewModel.sendSms(phone = phone)
        }
    }

    override fun showTips() {
        VerifySmsCodeDialog(this).show()
    }
}
