/*
 * Inset bottom sheet for typing an SMS code into a VerificationCodeInputView, with a send button
 * guarded by a one-minute countdown. setListeners only stores the listeners; show() binds them,
 * focuses the input and raises the soft keyboard. sendVerifyCode saves the time a full countdown
 * starts under "sms_send_time" in SPUtils. Reopening the sheet within that minute therefore
 * resumes the remaining wait instead of starting a new one. dismiss() clears the code and stops
 * the timer.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

class SmsCodeInputDialog(context: Context, onCallback: VoidCallback) : Dialog(context) {

    private var inputListener: VerificationCodeInputView.OnCodeInputListener? = null
    private var clickListener: View.OnClickListener? = null
    private var countDownTimer: CountDownTimer? = null
    private var counting = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bottom_bind_bank_sms_input_layout)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.CustomDialog_Animation)
            val lp = window.attributes
            // The margin is taken off both sides and also lifts the sheet off the bottom edge.
            // With a 40 px margin on a 1080 px screen, the window is 1000 px wide and sits 40 px
            // up.
            val margin = DensityUtil.dipToPx(context, 16f)
            lp.width = DensityUtil.getScreenWidth(context) - margin * 2
            lp.gravity = Gravity.BOTTOM
            lp.y = margin
            window.attributes = lp
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<AppCompatImageView>(R.id.aiv_close_input).setOnClickListener {
            dismiss()
            // This goes through the overridden dismiss(), so the code is cleared and the countdown
            // cancelled before onDone().
            onCallback.onDone()
        }
    }

    fun setListeners(inputListener: VerificationCodeInputView.OnCodeInputListener, clickListener: View.OnClickListener) {
        this.inputListener = inputListener
        this.clickListener = clickListener
    }

    override fun show() {
        super.show()
        findViewById<VerificationCodeInputView>(R.id.verify_input_code).setOnInputListener(inputListener)
        findViewById<TextView>(R.id.tv_sms_send).setOnClickListener(clickListener)
        findViewById<VerificationCodeInputView>(R.id.verify_input_code).requestFocus()
        KeyboardUtils.showSoftInput()
    }

    override fun dismiss() {
        super.dismiss()
        findViewById<VerificationCodeInputView>(R.id.verify_input_code).clearCode()
        // Cancelling stops onTick and onFinish from touching the views while the sheet is hidden.
        // The button keeps whatever state the timer last gave it until a new countdown starts.
        countDownTimer?.cancel()
    }

    // Resumes the remaining countdown if a code was sent less than a minute ago.
    fun sendVerifyCode() {
        // A missing key yields 0, so the interval equals the whole current epoch time and a fresh
        // countdown starts.
        val lastSendTime = SPUtils.getInstance().getLong("sms_send_time", 0L)
        val now = System.currentTimeMillis()
        val interval = now - lastSendTime
        if (interval < 60 * 1000) {
            // Example: a send 20,000 ms ago gives a 40,000 ms countdown. The stored time is not
            // rewritten, so the minute still counts from the earlier send.
            startCountDown(60 * 1000 - interval)
        } else {
            startCountDown()
            // The time is saved only when a full countdown starts.
            SPUtils.getInstance().put("sms_send_time", System.currentTimeMillis())
        }
    }

    private fun startCountDown(mills: Long = 60 * 1000) {
        countDownTimer?.cancel()
        findViewById<TextView>(R.id.tv_sms_send).isEnabled = false
        counting = true
        countDownTimer = object : CountDownTimer(mills, 1000) {
            override fun onFinish() {
                counting = false
                findViewById<TextView>(R.id.tv_sms_send).isEnabled = true
                findViewById<TextView>(R.id.tv_sms_send).text = context.getString(R.string.resend)
                findViewById<TextView>(R.id.tv_sms_send).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }

            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                findViewById<TextView>(R.id.tv_sms_send).text = "${seconds.toInt()} s"
                findViewById<TextView>(R.id.tv_sms_send).setTextColor(ContextCompat.getColor(context, R.color.color_A0AFC3))
            }
        }
        countDownTimer!!.start()
    }
}
