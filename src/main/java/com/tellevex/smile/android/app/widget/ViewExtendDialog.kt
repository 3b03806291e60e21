/*
 * Shows a non-cancelable dialog at 78% of the reported screen width that displays an old and a new
 * value and closes only via its submit button. Call showOldAndNew after construction to fill
 * tv_old and tv_now.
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
import com.tellevex.smile.android.app.uitl.DensityUtil

class ViewExtendDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_view_extend_layout)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val param = it.attributes
            param.width = (DensityUtil.getScreenWidth(context) * 0.78).toInt()
            it.attributes = param
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_submit).setOnClickListener { dismiss() }
    }

    /**
     * The strings are shown as given, with no formatting. The views exist once init has set the
     * content view, so this works before or after show().
     */
    fun showOldAndNew(old: String, now: String) {
        findViewById<TextView>(R.id.tv_old).text = old
        findViewById<TextView>(R.id.tv_now).text = now
    }
}
