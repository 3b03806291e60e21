/*
 * Shows a full-width share menu anchored to the bottom of the screen. Each entry dismisses the
 * dialog and reports a fixed position code through PositionCallback.onPositionSelected, always
 * with null as the first argument.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

class ShareMenuDialog constructor(context: Context, onClickListener: PositionCallback, showImgTex: Boolean = true) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share_menu_layout)
        val window = this.window
        window?.let {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.CustomDialog_Animation)
            val params = window.attributes
            // Full screen width, BOTTOM gravity and y = 0 together pin the sheet flush to the
            // bottom edge, and the animation style applies to the window's entry and exit.
            params.width = DensityUtil.getScreenWidth(context)
            params.gravity = Gravity.BOTTOM
            params.y = 0
            window.attributes = params
        }
        // The back key and outside touches are disabled, so tv_cancel is the dialog's own way to
        // close without reporting anything.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // When showImgTex is false this entry is hidden and code -2 cannot be reported, although
        // its listener is still attached.
        findViewById<LinearLayout>(R.id.ll_imgtex).visibility = if (!showImgTex) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_imgtex).setOnClickListener {
            dismiss()
            // The codes are -2 for ll_imgtex, 0 for ll_wechat, 1 for ll_wxcircle and -1 for
            // ll_copyurl; receivers must match these exact values.
            onClickListener.onPositionSelected(null, -2)
        }
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            dismiss()
            onClickListener.onPositionSelected(null, 0)
        }
        findViewById<LinearLayout>(R.id.ll_wxcircle).setOnClickListener {
            dismiss()
            onClickListener.onPositionSelected(null, 1)
        }
        findViewById<LinearLayout>(R.id.ll_copyurl).setOnClickListener {
            dismiss()
            onClickListener.onPositionSelected(null, -1)
        }
    }
}
