/*
 * Opens a NoticeDialog in clear-favorites confirm mode on tap, handing it a
 * ClearAllConfirmListener that reaches the activity through this listener.
 */
package com.tellevex.smile.android.app.ui.spirit

import android.view.View
import com.tellevex.smile.android.app.widget.NoticeDialog

internal class ClearAllClickListener(val activity: MyCollectActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        NoticeDialog(activity, ClearAllConfirmListener(this)).run {
            showClearFavoritesConfirm()
            show()
        }
    }
}
