/*
 * Shows a coupon description and its exchange code in a non-cancelable dialog sized to 80% of
 * screen width and 55% of screen height. The submit button closes the dialog and then runs the
 * callback, while tv_know only closes it.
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

class PrivilegeCouponDialog(
    context: Context,
    desc: String?,
    exchangeCode: String?,
    onCallback: VoidCallback
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_privilege_coupon_layout)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            val width = DensityUtil.getScreenWidth(context)
            val height = DensityUtil.getScreenHeight(context)
            layoutParams.width = (width * 0.8).toInt()
            // On a screen 2340 px tall, 0.55 gives a height of 1287 px.
            layoutParams.height = (height * 0.55).toInt()
            attributes = layoutParams
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A null description or code shows as empty text, and the code line still keeps its label
        // prefix.
        findViewById<TextView>(R.id.tv_desc_coupon).text = desc ?: ""
        findViewById<TextView>(R.id.tv_desc_coupon_id).text = "兑换码： ${exchangeCode ?: ""}"
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            dismiss()
            onCallback.onDone()
        }
        findViewById<TextView>(R.id.tv_know).setOnClickListener { dismiss() }
    }
}
