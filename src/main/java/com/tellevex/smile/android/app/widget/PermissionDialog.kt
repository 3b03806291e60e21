/*
 * Asks the user to confirm or cancel in a non-cancelable dialog that is 78% of screen width wide.
 * Both buttons dismiss the dialog first and then report through their callback. The cancel
 * callback is optional, so without it cancelling only closes the dialog. The title and body text
 * can be replaced after construction with the two setters.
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

class PermissionDialog(
    context: Context,
    onCallback: VoidCallback,
    cancelCallback: VoidCallback? = null
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_permission_layout)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            val width = DensityUtil.getScreenWidth(context)
            layoutParams.width = (width * 0.78).toInt()
            attributes = layoutParams
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            cancelCallback?.onDone()
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dismiss()
            onCallback.onDone()
        }
    }

    /**
     * The safe call skips the update when findViewById finds no tv_title in the layout.
     */
    fun setDialogTitle(string: String) {
        findViewById<TextView>(R.id.tv_title)?.text = string
    }

    fun setDialogContent(string: String) {
        findViewById<TextView>(R.id.tv_content)?.text = string
    }
}
