/*
 * A reusable confirm/cancel dialog. The init block sizes the window and makes both buttons dismiss
 * it; confirm always calls onCallback.onDone(), while cancel does so only when callbackOnCancel is
 * true. The setter methods change the title, content and button text of the inflated layout after
 * construction. showRefundConfirm restyles the same views into a refund confirmation and replaces
 * the cancel button's listener.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.CalculateRefund
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 描述：通用的确认-取消
 */
class CommonDialog(
    context: Context,
    private val onCallback: VoidCallback,
    private val callbackOnCancel: Boolean = false
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common_layout)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = attributes
            wl.width = (DensityUtil.getScreenWidth(context) * 0.78).toInt()
            attributes = wl
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 取消
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            // With the default of false, cancelling only closes the dialog. With true, both
            // buttons end in the same onDone() call, so the caller cannot tell which one was
            // pressed.
            if (callbackOnCancel) {
                onCallback.onDone()
            }
        }
        // 确认
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dismiss()
            onCallback.onDone()
        }
    }

    /** 设置标题文字 */
    fun setTitleText(text: String?) {
        // A null text leaves the layout's default text in place; the other text setters below
        // follow the same rule.
        if (text != null) {
            findViewById<TextView>(R.id.tv_title).text = text
        }
    }

    /** 设置内容 */
    fun setContentText(text: String?) {
        if (text != null) {
            findViewById<TextView>(R.id.tv_content).text = text
        }
    }

    /**
     * Besides setting the text, this can center tv_content both inside its parent and within its
     * own bounds. The cast requires tv_content's parent to be a LinearLayout. With isCentered
     * false, only the text changes.
     */
    fun setContentTextCentered(text: String?, isCentered: Boolean) {
        text?.run { findViewById<TextView>(R.id.tv_content).text = text }
        if (isCentered) {
            var lytParam = findViewById<TextView>(R.id.tv_content).layoutParams as LinearLayout.LayoutParams
            lytParam.gravity = Gravity.CENTER
            findViewById<TextView>(R.id.tv_content).layoutParams = lytParam
            findViewById<TextView>(R.id.tv_content).gravity = Gravity.CENTER
        }
    }

    /** 设置取消按钮文字 */
    fun setCancelText(text: String?) {
        if (text != null) {
            findViewById<Button>(R.id.btn_cancel).text = text
        }
    }

    /** 设置确认按钮文字 */
    fun setConfirmText(text: String?) {
        if (text != null) {
            findViewById<Button>(R.id.btn_confirm).text = text
        }
    }

    /**
     * 设置单按钮文字（隐藏取消按钮）
     */
    fun setSingleButtonText(text: String?) {
        // Hiding both the spacer and the cancel button leaves the confirm button alone in the row.
        // A null text hides nothing, so both buttons stay visible.
        if (text != null) {
            findViewById<Space>(R.id.space).visibility = View.GONE
            findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
            findViewById<Button>(R.id.btn_confirm).text = text
        }
    }

    /** 退费确认对话框 */
    fun showRefundConfirm(
        bean: CalculateRefund,
        onCancelClick: () -> Unit
    ) {
        // Each ?.run block restyles one view and is skipped when findViewById returns null. The
        // title gets fixed text, a 20sp bold face and a 24dp top margin converted to pixels by
        // DensityUtil.
        findViewById<TextView>(R.id.tv_title)?.run {
            text = "退费确认"
            textSize = 20f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ContextCompat.getColor(context, R.color.color_212121))
            (layoutParams as LinearLayout.LayoutParams).let {
                it.topMargin = DensityUtil.dipToPx(context, 24f)
            }
        }
        findViewById<TextView>(R.id.tv_content)?.run {
            setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            (layoutParams as LinearLayout.LayoutParams).let {
                it.topMargin = DensityUtil.dipToPx(context, 23f)
            }
            // Example: leftDays 30 and memberRefund "99" give two lines. A coupon line is appended
            // only when couponRefund is non-empty, and the withdrawal hint always follows after a
            // blank line.
            val str = "您当前的会员剩余天数：${bean.leftDays}天\n" +
                    "退费金额：${bean.memberRefund}元"
            val builder = SpannableStringBuilder(str)
            if (!TextUtils.isEmpty(bean.couponRefund)) {
                builder.append("\n预支神券退还金额：${bean.couponRefund}元")
            }
            builder.append("\n\n退费后，在【我的】-【我的奖励】提现")
            text = builder
        }
        findViewById<Button>(R.id.btn_cancel)?.run {
            text = "取消"
            // This replaces the listener set in init. After this call, cancel runs onCancelClick
            // and never onCallback, whatever callbackOnCancel is. Confirm keeps its init listener
            // and still calls onCallback.onDone().
            setOnClickListener { dismiss(); onCancelClick() }
        }
        findViewById<Button>(R.id.btn_confirm)?.run {
            text = "确认退费"
        }
    }
}
