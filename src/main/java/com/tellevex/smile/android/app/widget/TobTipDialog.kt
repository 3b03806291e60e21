/*
 * Shows a tip that cannot be cancelled and is 78% of the screen width. It names the user's
 * organization through shortName and closes only through its confirm button, which then calls
 * VoidCallback.onDone.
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

class TobTipDialog constructor(context: Context, shortName: String, onCallback: VoidCallback) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_home_tob_tip_layout)
        val window = this.window
        window?.let {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            // For example, a 1080 px screen gives (1080 × 0.78).toInt() = 842 px.
            layoutParams.width = (DensityUtil.getScreenWidth(context) * 0.78).toInt()
            window.attributes = layoutParams
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // The message is fixed in code rather than read from string resources, and shortName is
        // inserted into it as given.
        findViewById<TextView>(R.id.tv_tob_name).text = "您是${shortName}的用户，请从您的企业页面进入使用此服务。"
        // Dismisses before onDone, so the callback runs after the dialog has closed.
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dismiss()
            onCallback.onDone()
        }
    }
}
