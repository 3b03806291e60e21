/*
 * Prompt sized to 80% of the screen width with a go text and a cancel text. Go closes the dialog
 * and calls onCallback.onDone(); cancel only closes it. Back presses and outside taps are ignored.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

class ToScoreDialog(context: Context, onCallback: VoidCallback) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_to_score_layout)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            // The product is truncated to an Int, so a 1080 px wide screen gives 864 px.
            lp.width = (DensityUtil.getScreenWidth(context) * 0.8).toInt()
            window.attributes = lp
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tv_to_score_go).setOnClickListener {
            dismiss()
            onCallback.onDone()
        }
        findViewById<TextView>(R.id.tv_to_score_cancel).setOnClickListener {
            dismiss()
        }
    }
}
