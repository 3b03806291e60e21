/*
 * Bottom sheet for entering a code into a PwdEditText, with a send button that can be locked
 * behind a per-second countdown. setListeners only stores the listeners, and show() attaches them
 * each time the sheet appears, so they must be set before show(). startCountDown disables the send
 * button and rewrites its label every second until onFinish turns it back into an enabled resend
 * button. Closing through the icon clears the entry and then notifies onCallback.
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

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

class PwdInputDialog(context: Context, onCallback: VoidCallback) : Dialog(context) {

    /**
     * Held until show(); if setListeners was never called, show() attaches null listeners.
     */
    private var inputListener: PwdEditText.OnInputFinishListener? = null
    private var clickListener: View.OnClickListener? = null
    private var countDownTimer: CountDownTimer? = null
    private var counting = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_input_code_layout)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.CustomDialog_Animation)
            val lp = window.attributes
            lp.width = DensityUtil.getScreenWidth(context)
            lp.gravity = Gravity.BOTTOM
            lp.y = 0
            window.attributes = lp
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<AppCompatImageView>(R.id.aiv_close).setOnClickListener {
            dismiss()
            // Because dismiss() is overridden, this path also clears the typed code before
            // onDone() fires.
            onCallback.onDone()
        }
    }

    fun setListeners(inputListener: PwdEditText.OnInputFinishListener, clickListener: View.OnClickListener) {
        this.inputListener = inputListener
        this.clickListener = clickListener
    }

    override fun show() {
        super.show()
        findViewById<PwdEditText>(R.id.pwd_edit).setOnInputFinishListener(inputListener)
        findViewById<TextView>(R.id.tv_send).setOnClickListener(clickListener)
        findViewById<PwdEditText>(R.id.pwd_edit).requestFocus()
    }

    override fun dismiss() {
        super.dismiss()
        // The views stay reachable after super.dismiss(), so the entry is wiped and the next
        // show() starts blank.
        findViewById<PwdEditText>(R.id.pwd_edit).setText("")
    }

    /**
     * The default is 60,000 ms, with one tick every 1,000 ms; cancelling the old timer first stops
     * two timers from rewriting the label together.
     */
    fun startCountDown(mills: Long = 60 * 1000) {
        countDownTimer?.cancel()
        findViewById<TextView>(R.id.tv_send).isEnabled = false
        counting = true
        countDownTimer = object : CountDownTimer(mills, 1000) {
            override fun onFinish() {
                counting = false
                findViewById<TextView>(R.id.tv_send).isEnabled = true
                findViewById<TextView>(R.id.tv_send).text = context.getString(R.string.resend)
                findViewById<TextView>(R.id.tv_send).setTextColor(ContextCompat.getColor(context, R.color.color_00B050))
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, so 59,400 ms left shows as "59 s".
                val seconds = millisUntilFinished / 1000
                findViewById<TextView>(R.id.tv_send).text = "${seconds.toInt()} s"
                findViewById<TextView>(R.id.tv_send).setTextColor(ContextCompat.getColor(context, R.color.color_A0AFC3))
            }
        }
        countDownTimer!!.start()
    }
}
