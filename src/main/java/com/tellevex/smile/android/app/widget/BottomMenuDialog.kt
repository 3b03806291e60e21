/*
 * Shows a full-width sheet pinned to the bottom of the screen with three choices, all wired in
 * init so the dialog is ready once built. Cancel only closes it. The camera and album rows close
 * it first and then call onStart or onStop on the StartStopCallback passed to the constructor.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.StartStopCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 描述：摄像头和相册选择
 */
class BottomMenuDialog(context: Context, onClickListener: StartStopCallback) : Dialog(context) {

    init {
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bottom_menu_layout)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.CustomDialog_Animation)
            val wl = attributes
            // Full screen width plus BOTTOM gravity and a y offset of 0 keep the sheet flush with
            // the bottom edge; reassigning attributes applies the changes.
            wl.width = DensityUtil.getScreenWidth(context)
            wl.gravity = Gravity.BOTTOM
            wl.y = 0
            attributes = wl
        }
        // The back key and outside taps cannot close it, so one of the three rows must be chosen.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 取消
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // 摄像头
        findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            dismiss()
            onClickListener.onStart()
        }
        // 相册
        findViewById<TextView>(R.id.tv_album).setOnClickListener {
            dismiss()
            onClickListener.onStop()
        }
    }

}
