/*
 * Builds a title-less purchase confirmation dialog over a transparent window background, sized to
 * 78% of the screen width that DensityUtil reports. The two optional tip strings replace the
 * layout's texts only when they are non-null. The submit button closes the dialog before it
 * notifies the callback through onSecond.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 确认购买会员提示框
 */
class ConfirmBuyMemberDialog(
    context: Context,
    contentTips: String?,
    blackBuyTips: String?,
    callback: DualActionCallback
) : Dialog(context) {
    init {
        // This dialog never calls setCancelable(false), so the back key can close it without any
        // callback running.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_confirm_buy_member_layout)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val param = it.attributes
            // The width is truncated to whole pixels, so a 1080 px screen gives 842.
            param.width = (DensityUtil.getScreenWidth(context) * 0.78).toInt()
            it.attributes = param
        }
        // A null tip leaves whatever text the layout already defines.
        contentTips?.run { findViewById<TextView>(R.id.tv_content_tips).text = this }
        blackBuyTips?.run { findViewById<TextView>(R.id.tv_black_buy_tips).text = this }
        // The no-op listener makes the arrow clickable but gives it no action.
        findViewById<AppCompatImageView>(R.id.aiv_buy_arrow).setOnClickListener(NoOpClickListener)
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            dismiss()
            callback?.onSecond()
        }
    }
}
