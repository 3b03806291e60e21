/*
 * Shows a bottom sheet with three actions for a bank entry. Cancel only closes it, while the
 * unbind and default entries close it and then report the choice through the TwoActionCallback.
 * Back presses and outside taps are disabled, so one of the three entries must be tapped to leave.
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
import com.tellevex.smile.android.app.callback.TwoActionCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

class BankOperationDialog(context: Context, onBankMenuClickListener: TwoActionCallback) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bank_opration_layout)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.CustomDialog_Animation)
            val lp = window.attributes
            lp.width = DensityUtil.getScreenWidth(context)
            lp.gravity = Gravity.BOTTOM
            lp.y = 0
            window.attributes = lp
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_unbind).setOnClickListener {
            dismiss()
            // tv_unbind maps to onSecondary() and tv_default to onPrimary(); swapping these ids in
            // the layout would swap which action the caller runs.
            onBankMenuClickListener.onSecondary()
        }
        findViewById<TextView>(R.id.tv_default).setOnClickListener {
            dismiss()
            onBankMenuClickListener.onPrimary()
        }
    }
}
