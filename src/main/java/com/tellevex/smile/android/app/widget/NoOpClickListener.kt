/*
 * Single shared click listener whose onClick ignores every click.
 */
package com.tellevex.smile.android.app.widget

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 空实现
    }
}
