/*
 * Forwards any click to the callback's onSecond, ignoring which view was clicked and dismissing
 * nothing.
 */
package com.tellevex.smile.android.app.widget

import android.view.View
import com.tellevex.smile.android.app.callback.DualActionCallback

internal class CancelClickListener(private val callback: DualActionCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.onSecond()
    }
}
