/*
 * Screen for changing the bound phone number in two steps. Tapping send checks the old phone,
 * name, ID number, new phone and the agreement checkbox, requests an SMS code, keeps the userRefId
 * from the response and starts a one-minute resend countdown. Tapping submit checks the new phone,
 * code and checkbox, sends them with that userRefId to validSms, then opens FaceVerifyActivity.
 * Until a send response arrives, userRefId is still the empty string it starts with. The agreement
 * line gets two clickable spans that open in-app web pages.
 */
package com.tellevex.smile.android.app.ui.mine

import android.content.Intent
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.identity.FaceVerifyActivity

import kotlinx.android.synthetic.main.activity_modify_phone_layout.*

class ModifyPhoneActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    // Kept so that a new countdown or onDestroy can cancel the running one.
    private var timer: CountDownTimer? = null
    // Set true when a countdown starts and false in onFinish.
    private var counting: Boolean = false

    // Filled from the sendValidSms response, then passed to validSms and to FaceVerifyActivity.
    private var userRefId = ""
    override fun getTitleText() = getString(R.string.modify_bind_phone)
    override fun onDataBinding() {

    }

    override fun initView() {
        setupPrivacyAgreementLinks()
        findViewById<Button>(R.id.btn_submit).setOnClickListener(SubmitClickListener())
        findViewById<TextView>(R.id.tv_send).setOnClickListener(SendCodeClickListener())
    }

    // The link positions are hard-coded character indices, so the spans only line up while
    // modify_phone_privacy keeps its exact wording and length. An index past the string's end
    // makes setSpan throw.
    private fun setupPrivacyAgreementLinks() {
        val agreementText = getString(R.string.modify_phone_privacy)

        val spannableString = SpannableString(agreementText)

        // Fixed character ranges of the user agreement and privacy policy links in the text
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpManager.jumpInsideH5(getString(R.string.user_agreement_url), 1, false, false)
            }

            // Replaces the default link look with the primary color and no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@ModifyPhoneActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }

        }, 5, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpManager.jumpInsideH5(getString(R.string.privacy_agreement_url), 1, false, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@ModifyPhoneActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, 23, 31, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // ClickableSpan only gets taps when the TextView has LinkMovementMethod. A transparent
        // highlight removes the colored box shown while a link is pressed.
        tv_privacy.movementMethod = LinkMovementMethod.getInstance()
        tv_privacy.text = spannableString
        tv_privacy.highlightColor =
            ContextCompat.getColor(this, android.R.color.transparent)
    }

    // The default duration is 60 000 ms with a tick every 1000 ms. Any earlier timer is cancelled
    // first, so two timers never write to tv_send at once.
    private fun startCountdown(duration: Long = 1 * 60 * 1000) {
        timer?.cancel()
        // The send button stays disabled until onFinish, which blocks repeat SMS requests during
        // the countdown.
        tv_send.isEnabled = false
        counting = true
        timer = object : CountDownTimer(duration, 1000) {
            override fun onFinish() {
                counting = false
                tv_send.isEnabled = true
                tv_send.text = getString(R.string.resend)
                tv_send.setTextColor(ContextCompat.getColor(this@ModifyPhoneActivity, R.color.colorPrimary))
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 59 400 ms left shows as "59 s".
                val second = millisUntilFinished / 1000
                tv_send.text = "${second.toInt()} s"
                tv_send.setTextColor(ContextCompat.getColor(this@ModifyPhoneActivity, R.color.color_A0AFC3))
            }

        }
        timer?.start()
    }

    override fun getContentViewResId(): Int = R.layout.activity_modify_phone_layout

    // Cancelling before super stops ticks from touching the views after destroy. Afterwards the
    // "sms_send_time" entry is removed from the default SPUtils store.
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
        SPUtils.getInstance().remove("sms_send_time")
    }

    private inner class SubmitClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // All spaces are removed, so a number typed as "12 34" is sent as "1234".
            val phone = tv_phone_new.text.toString().trim().replace(" ", "").trim()
            if (phone.isEmpty()) {
                ToastUtils.showShort(R.string.new_input_phone_hint)
                return
            }

            val code = tv_code.text.toString().replace(" ", "").trim()
            if (code.isEmpty()) {
                ToastUtils.showShort(R.string.verify_code_hint)
                return
            }

            if (!checkbox.isChecked) {
                ToastUtils.showShort(R.string.privacy_tips)
                return
            }

            // The first block makes the validSms request with userRefId from the earlier send. The
            // second block, which launchOnlySuccess also receives, opens face verification with
            // source value 2.
            viewModel.launchOnlySuccess(
                {
                    val params = mapOf("newPhone" to phone, "code" to code, "userRefId" to userRefId)
                    RetrofitHelper.create().validSms(params)
                },
                {
                    val intent = Intent(this@ModifyPhoneActivity, FaceVerifyActivity::class.java)
                    intent.putExtra("NEWPHONE", phone)
                    intent.putExtra("userRefId", userRefId)
                    intent.putExtra("SOURCE", 2)
                    startActivity(intent)
                }
            )
        }
    }

    private inner class SendCodeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val phoneOld = tv_phone.text.toString().trim().replace(" ", "").trim()
            if (phoneOld.isEmpty()) {
                ToastUtils.showShort(R.string.old_input_phone_hint)
                return
            }

            val name = tv_name.text.toString().trim().replace(" ", "").trim()
            // The isEmpty check is already covered by length < 2, so one-character names are
            // rejected too.
            if (name.isEmpty() || name.length < 2) {
                ToastUtils.showShort(R.string.id_card_name_hint)
                return
            }

            val idCardNo = tv_idcard.text.toString().trim().replace(" ", "").trim()
            if (idCardNo.isEmpty()) {
                ToastUtils.showShort(R.string.id_card_num_hint)
                return
            }

            val phone = tv_phone_new.text.toString().trim().replace(" ", "").trim()
            if (phone.isEmpty()) {
                ToastUtils.showShort(R.string.new_input_phone_hint)
                return
            }

            if (!checkbox.isChecked) {
                ToastUtils.showShort(R.string.privacy_tips)
                return
            }

            val params = mapOf(
                "oldPhone" to phoneOld,
                "name" to name,
                "idCardNo" to idCardNo,
                "newPhone" to phone
            )
            // The countdown starts only inside this response block, after userRefId has been
            // stored. A failed request therefore leaves the send button enabled.
            viewModel.launchOnlyResp(
                { RetrofitHelper.create().sendValidSms(params) },
                {
                    userRefId = it.userRefId
                    startCountdown()
                })
        }
    }


}
