/*
 * Upgrade prompt sized to 78% of the screen width, showing text supplied through setContent.
 * Confirm maps to onFirst() and cancel to onSecond() of the DualActionCallback, and both buttons
 * dismiss first. The dialog cannot be cancelled by back press or outside tap, so after
 * setCancelButtonHidden(true) confirm is the only way out.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

class UpgradeDialog(context: Context, dialogClickLintener: DualActionCallback) : Dialog(context) {
    
    init{
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.upgrade_layout)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = it.attributes
            // On a 1080 px screen this is 842.4, truncated to 842 px.
            lp.width = (DensityUtil.getScreenWidth(context) * 0.78).toInt()
            window!!.attributes = lp
        }

        findViewById<Button>(R.id.cancel_button).setOnClickListener {
            dismiss()
            dialogClickLintener.onSecond()
        }
        findViewById<Button>(R.id.confirm_button).setOnClickListener {
            dismiss()
            dialogClickLintener.onFirst()
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
    /**
     * The views exist from init onward, so this works whether it is called before or after show().
     */
    fun setContent(content:String){
        val textView: TextView = findViewById(R.id.upgrade_feature)
        textView.text = content
    }
    // Passing true hides the cancel button; false leaves it as it is.
    fun setCancelButtonHidden(hidden: Boolean) {
        if (hidden) {
            val cancelButton: Button = findViewById(R.id.cancel_button)
            // GONE also removes the button's space from the layout.
            cancelButton.visibility = View.GONE
        }
    }
}
