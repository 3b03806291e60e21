/*
 * Shows a non-cancelable two-button prompt at 78% of the reported screen width. When showRate is
 * true, it swaps the prompt text and size and the confirm label, and reveals tv_content1. Both
 * buttons dismiss the dialog before they call their listener. The cancel listener may be null.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 退出登录的提示框
 */
class LogoutDialog(context: Context, onClickListener: View.OnClickListener,showRate:Boolean=false,cancelListener:View.OnClickListener?) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_logout_layout)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val param = it.attributes
            param.width = (DensityUtil.getScreenWidth(context) * 0.78).toInt()
            it.attributes = param
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The rating variant changes only texts, text size and visibility, so the listeners below
        // behave the same in both modes.
        if (showRate){
            val  tv_content = findViewById<TextView>(R.id.tv_content)
            tv_content.text="喜欢“示例应用”吗？"
            tv_content.setTextSize(18f)
            val  tv_sure = findViewById<TextView>(R.id.tv_sure)
            tv_sure.text="去评价"
            val  tv_content1 = findViewById<TextView>(R.id.tv_content1)
            tv_content1.visibility=View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {

            dismiss()
            // With a null cancelListener the click still dismisses the dialog, and the clicked
            // view is passed on as it.
            cancelListener?.onClick(it)
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            // The back key and outside touches are disabled, so these two handlers are the only
            // ways the dialog closes.
            onClickListener.onClick(it)
        }
    }
}
