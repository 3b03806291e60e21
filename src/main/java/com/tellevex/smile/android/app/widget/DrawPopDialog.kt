/*
 * Shows a title-less dialog on a transparent background that the user can close only through its
 * bottom button, which just dismisses it.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import com.tellevex.smile.android.app.R

class DrawPopDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_draw_pop_layout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The back key and outside touches are both disabled, so btn_drop_bottom is the sole way
        // out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_drop_bottom).setOnClickListener { dismiss() }
    }
}
