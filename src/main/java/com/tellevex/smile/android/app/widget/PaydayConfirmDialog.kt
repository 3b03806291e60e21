/*
 * Asks the user to confirm an advance withdrawal. setPaydayInfo writes three caller-formatted
 * strings into the layout as given. The cancel view just closes the dialog. The submit button
 * calls onCallback.onDone() and then closes it.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 描述：预支提款确认
 */
class PaydayConfirmDialog(context: Context, onCallback: VoidCallback) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_small_advance_payday_confirm_layout)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = attributes
            // For example, 80% of a 1080 px screen is 864 px.
            wl.width = (DensityUtil.getScreenWidth(context) * 0.8).toInt()
            attributes = wl
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 取消
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
        // 确认提交
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // onDone runs before dismiss, the reverse of CommonDialog, so the callback runs while
            // the dialog is still showing.
            onCallback.onDone()
            dismiss()
        }
    }

    /**
     * 正常发薪日期和预支发薪日期
     */
    fun setPaydayInfo(
        paydayDesc: String,
        paydayMonth: String,
        paydayTip: String
    ) {
        // Each string replaces the text in its own view with no formatting, so the caller must
        // pass ready-to-show descriptions.
        findViewById<TextView>(R.id.tv_small_advance_d_payday).let {
            it.text = paydayDesc
        }
        findViewById<TextView>(R.id.tv_small_advance_d_next_payday).let {
            it.text = paydayMonth
        }
        findViewById<TextView>(R.id.tv_small_advance_payday_d_tip).let {
            it.text = paydayTip
        }
    }

}
