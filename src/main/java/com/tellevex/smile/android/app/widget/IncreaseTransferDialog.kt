/*
 * Shows a non-cancelable dialog, 80% of the reported screen width, whose texts and buttons depend
 * on an integer state and a limit string. The label is first set with the limit highlighted in the
 * primary color. State 2 then overwrites that label and turns the dialog into a task prompt with a
 * return-home link. States other than 1 and 2 disable the submit button. The dialog closes only
 * through the close icon, the submit button, or in state 2 the home link, and each of these
 * dismisses before any callback runs.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 提额弹框
 */
class IncreaseTransferDialog(context: Context, state: Int, limit: String, submitCallback: VoidCallback, homeCallback: VoidCallback) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_increase_transt_layout)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val param = it.attributes
            param.width = (DensityUtil.getScreenWidth(context) * 0.80).toInt()
            it.attributes = param
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<AppCompatImageView>(R.id.aiv_close).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            dismiss()
            submitCallback.onDone()
        }
        val textIncrease = findViewById<TextView>(R.id.tv_increase_label)
        val strBuilder = "您有1份\n${limit}元大礼包待领取"
        val increasePrefix = SpannableString(strBuilder)
        // The span runs from index 4 up to, but not including, length minus 6. With limit "500"
        // the string has 15 characters, so indices 4 to 8 are colored: the newline, the limit and
        // the character after it.
        increasePrefix.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), 4, increasePrefix.length - 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textIncrease.text = increasePrefix
        when (state) {
            // State 1 keeps the layout as set above, with the highlighted label.
            1 -> {}
            2 -> {
                // tv_increase_label
                val textAdd = findViewById<TextView>(R.id.tv_increase_label)
                val noDrawBuilder = SpannableString("还差1小步\n即可领取${limit}元预支金")
                // Here the span starts at index 10, where the limit begins, and stops 3 characters
                // before the end. With limit "500" the length is 17, so indices 10 to 13 cover the
                // limit and the next character.
                noDrawBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), 10, noDrawBuilder.length - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                textAdd.text = noDrawBuilder
                // tv_add_quto
                val txtQuto = findViewById<TextView>(R.id.tv_add_quto)
                txtQuto.visibility = View.VISIBLE
                txtQuto.text = "获取更多预备金"
                // btn_submit
                val btnSubmit = findViewById<Button>(R.id.btn_submit)
                btnSubmit.text = "做任务提升信用"
                // tv_increase_tips
                findViewById<TextView>(R.id.tv_increase_tips).text = "返回首页"
                findViewById<TextView>(R.id.tv_increase_tips).setOnClickListener {
                    dismiss()
                    homeCallback?.onDone()
                }
            }
            else -> {
                // Any state other than 1 or 2, including 0 and negatives, leaves submit visible
                // but disabled and half transparent.
                findViewById<Button>(R.id.btn_submit).run {
                    isEnabled = false
                    alpha = 0.5f
                    text = "提额审核中"
                }
            }
        }
    }
}
