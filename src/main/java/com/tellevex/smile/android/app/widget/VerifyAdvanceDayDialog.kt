/*
 * Confirmation dialog that makes the user type the number of advance days back before going on.
 * Only an exact numeric match dismisses it and calls onCallback.onDone(). Empty input, a different
 * number and text that fails to parse all show the same long toast and leave the dialog open.
 * Cancel only closes it. The dialog is 80% of the screen width and ignores back presses and
 * outside taps.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

class VerifyAdvanceDayDialog(context: Context, advanceDays: Int, onCallback: VoidCallback) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_verify_advance_day_layout)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.width = (DensityUtil.getScreenWidth(context) * 0.8).toInt()
            window.attributes = lp
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            try {
                val text = findViewById<EditText>(R.id.tv_verify_day).text.toString()
                if(TextUtils.isEmpty(text)) {
                    ToastUtils.showLong("请输入正确的预支天数")
                } else if(advanceDays == text.toInt()) {
                    dismiss()
                    onCallback.onDone()
                } else {
                    ToastUtils.showLong("请输入正确的预支天数")
                }
            } catch (e: Exception) {
                // Any failure shows the same message and keeps the dialog open.
                e.printStackTrace()
                ToastUtils.showLong("请输入正确的预支天数")
            }
        }
    }
}
