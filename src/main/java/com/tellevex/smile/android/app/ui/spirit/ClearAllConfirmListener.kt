/*
 * Runs once the clear-all dialog is confirmed. It gathers the id of every job in the activity's
 * collectedJobs list, asks the view model to remove them, and switches the screen to its empty
 * state inside the removal callback.
 */
package com.tellevex.smile.android.app.ui.spirit

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.CollectionUtils
import kotlinx.android.synthetic.main.activity_my_collect_layout.*

internal class ClearAllConfirmListener(private val clickListener: ClearAllClickListener) : VoidCallback {
    override fun onDone() {
        clickListener.activity.run {
            // When the list is empty no removal is requested, so the screen and toast stay as they
            // are.
            if (!CollectionUtils.isEmpty(collectedJobs)) {
                val ids = ArrayList<Int>()
                collectedJobs.mapTo(ids) { it.id }
                spiritViewModel.removeJobs(ids) {
                    // These three visibility changes match the empty branch of loadCollectedJobs.
                    tv_data_empty?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                    btn_right?.visibility = View.GONE
                    ToastUtils.showLong("已清空所有收藏")
                }
            }
        }
    }
}
