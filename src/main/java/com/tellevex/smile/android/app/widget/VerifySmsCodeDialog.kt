/*
 * Notice dialog sized to 64% of the screen width whose single tv_know text only dismisses it, with
 * no callback. Back presses and outside taps do not close it.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.uitl.DensityUtil

class VerifySmsCodeDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_verify_sms_code)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            // On a 1080 px screen this gives 691 px (691.2 truncated).
            lp.width = (DensityUtil.getScreenWidth(context) * 0.64).toInt()
            window.attributes = lp
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tv_know).setOnClickListener {
            dismiss()
        }
    }
}
