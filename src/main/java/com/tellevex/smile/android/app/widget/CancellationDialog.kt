/*
 * Builds a fixed notice dialog on a transparent window, 78% of the screen wide, whose only action
 * is a submit button that just dismisses it.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.uitl.DensityUtil

class CancellationDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_cancellation_layout)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = attributes
            // For a 1080 px wide screen this gives 842 px, since toInt truncates 842.4.
            wl.width = (DensityUtil.getScreenWidth(context) * 0.78).toInt()
            attributes = wl
        }
        // Neither the back key nor an outside tap closes it, so the submit button is the only way
        // out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 确认
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            dismiss()
        }
    }

}
