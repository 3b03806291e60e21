/*
 * Shows a full-width bottom sheet with a sample image loaded from the given URL, a close icon and
 * a submit button. Back presses and outside taps are ignored, so the sheet closes only through one
 * of those two controls. Only submit reports back, through onCallback.onDone().
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setImageUrl

class BankIncomeUploadDialog(context: Context, url: String, onCallback: VoidCallback) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upload_bank_income_layout)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.CustomDialog_Animation)
            val lp = window.attributes
            // Full screen width, bottom gravity and a y of 0 pin the window flush against the
            // bottom edge of the screen.
            lp.width = DensityUtil.getScreenWidth(context)
            lp.gravity = Gravity.BOTTOM
            lp.y = 0
            window.attributes = lp
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<AppCompatImageView>(R.id.aiv_sample).setImageUrl(url, DiskCacheStrategy.NONE, true)

        findViewById<AppCompatImageView>(R.id.aiv_close).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            dismiss()
            // The dialog is dismissed before onDone() runs, so the callback finds it already
            // closed; the close icon dismisses without calling back at all.
            onCallback.onDone()
        }
    }
}
