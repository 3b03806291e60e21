/*
 * Lets the user enter a new phone number, request an SMS code for it, and check that code before
 * opening ModifyMobileAuthActivity with the number. initView wires the privacy links, both click
 * listeners, two text watchers and the checkbox. The submit button is enabled only while both
 * fields have text and the agreement box is checked. Sending a code first validates the number,
 * then calls the API through the view model, and on success starts a 60-second countdown that
 * locks tv_send. The timer is cancelled in onDestroy.
 */
package com.tellevex.smile.android.app.ui.mine.personal

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.http.SmileApi
import com.tellevex.smile.android.app.manager.JumpManager

/**
*新手机验证activity
 */
class ModifyMobileVerifyActivity : BaseActivity<BaseViewModel, ViewDataBinding>()  {

    /**
     * Handles btn_submit. It reads both fields and, if neither is empty after removing spaces,
     * asks the server to check the code for that number.
     */
    private class SubmitClickListener(private val activity: ModifyMobileVerifyActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Spaces are removed anywhere in the input, so " 138 0000 " becomes "1380000". Only
            // emptiness is checked here, not the number's format.
            val newPhone = activity.findViewById<EditText>(R.id.tv_phone).text.toString().trim().replace(" ", "").trim()
            if (newPhone.isEmpty()) {
                ToastUtils.showShort(R.string.new_input_phone_hint)
                return
            }
            val smsCode = activity.findViewById<EditText>(R.id.tv_code).text.toString().replace(" ", "").trim()
            if (smsCode.isEmpty()) {
                ToastUtils.showShort(R.string.verify_code_hint)
                return
            }

            // The next screen opens only in the success callback, so a rejected code keeps the
            // user on this screen. The new number travels on as the NEWPHONE extra.
            activity.viewModel.launchOnlySuccess(block = {
                val data = mapOf("newPhone" to newPhone, "code" to smsCode)
                RetrofitHelper.create().validPhoneUpdateSms(data)
            }, success = {
                val intent2 = Intent(activity, ModifyMobileAuthActivity::class.java)
                intent2.putExtra("NEWPHONE", newPhone)
                activity.startActivity(intent2)
            })
        }
    }

    /**
     * Handles tv_send by requesting an SMS code for the number typed in tv_phone.
     */
    private class SendCodeClickListener(private val activity: ModifyMobileVerifyActivity) : View.OnClickListener {

        override fun onClick(view: View?) {
            val newPhone = activity.findViewById<EditText>(R.id.tv_phone).text.toString().trim().replace(" ", "").trim()
            // A code is requested only for a number that RegexUtils.isMobileExact accepts. The countdown starts only
            // after the request succeeds, so a failed send leaves tv_send clickable.
            if (!RegexUtils.isMobileExact(newPhone)) {
                ToastUtils.showShort(R.string.new_input_phone_hint)
                return
            }
            activity.viewModel.launchOnlySuccess(block = {
                RetrofitHelper.create().sendPhoneUpdateValidSms(newPhone)
            }, success = {
                activity.startCountDown()
            })
        }
    }

    private var countDownTimer: CountDownTimer? = null
    private var sending = false

    override fun getContentViewResId(): Int = R.layout.activity_modify_bind_mobile_layout
    override fun getTitleText(): String = getString(R.string.modify_bind_phone)

    /**
     * Each of the three listeners below calls refreshSubmitButton, so the button state follows
     * every edit to either field and every change to the checkbox.
     */
    override fun initView() {
        setupPrivacyAgreementLinks()

        findViewById<Button>(R.id.btn_submit).setOnClickListener(SubmitClickListener(this))
        findViewById<TextView>(R.id.tv_send).setOnClickListener(SendCodeClickListener(this))

        findViewById<EditText>(R.id.tv_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitButton()
            }
        })

        findViewById<EditText>(R.id.tv_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitButton()
            }
        })

        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, _ ->
            refreshSubmitButton()
        }
    }

    /**
     * Raw text is tested here, so a field holding only spaces still enables the button.
     * SubmitClickListener then strips the spaces and rejects the empty result.
     */
    private fun refreshSubmitButton() {
        val btnSubmit = findViewById<Button>(R.id.btn_submit)
        btnSubmit.isEnabled = findViewById<EditText>(R.id.tv_phone).text.isNotEmpty() && findViewById<EditText>(R.id.tv_code).text.isNotEmpty()
                && (findViewById<CheckBox>(R.id.checkbox).isChecked)
    }

    /**
     * Builds the tv_privacy text with two clickable ranges. Characters 5 to 22 open
     * user_agreement_url and characters 23 to 31 open privacy_agreement_url, both through
     * JumpManager.jumpInsideH5 with the same flags.
     */
    private fun setupPrivacyAgreementLinks() {
        // The fixed offsets need the modify_phone_privacy string to be at least 31 characters
        // long, otherwise setSpan throws.
        val ssb = SpannableString(getString(R.string.modify_phone_privacy))
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = getString(R.string.user_agreement_url)
                JumpManager.jumpInsideH5(url, 1, false, false)
            }

            // Draws the link text in colorPrimary with no underline, so it is set apart by colour
            // alone.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@ModifyMobileVerifyActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, 5, 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = getString(R.string.privacy_agreement_url)
                JumpManager.jumpInsideH5(url, 1, false, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@ModifyMobileVerifyActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, 23, 31, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight hides the pressed-state background.
        findViewById<TextView>(R.id.tv_privacy).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_privacy).text = ssb
        findViewById<TextView>(R.id.tv_privacy).highlightColor = ContextCompat.getColor(this, android.R.color.transparent)

    }

    /**
     * 开始倒计时
     */
    private fun startCountDown(millis: Long = 60 * 1000) {
        // Cancelling any running timer first keeps two countdowns from writing to tv_send at the
        // same time.
        countDownTimer?.cancel()
        val tvSend = findViewById<TextView>(R.id.tv_send)
        tvSend.isEnabled = false
        sending = true
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 59500 ms left shows "59 s".
                val second = millisUntilFinished / 1000
                tvSend.text = "${second.toInt()}" + " s"
                findViewById<TextView>(R.id.tv_send).setTextColor(ContextCompat.getColor(this@ModifyMobileVerifyActivity, R.color.color_9E9E9E))
            }

            // Makes tv_send clickable again, labels it with the resend string and restores
            // colorPrimary.
            override fun onFinish() {
                sending = false
                tvSend.isEnabled = true
                tvSend.text = getString(R.string.resend)
                findViewById<TextView>(R.id.tv_send).setTextColor(ContextCompat.getColor(this@ModifyMobileVerifyActivity, R.color.colorPrimary))
            }
        }
        countDownTimer?.start()
    }

    /**
     * Cancelling before super.onDestroy stops onTick and onFinish from touching views after the
     * activity is gone. The stored sms_send_time key is also removed from the default SPUtils
     * store.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
        SPUtils.getInstance().remove("sms_send_time")
    }

    override fun onDataBinding() {
    }
}
