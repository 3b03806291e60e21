package com.tellevex.smile.android.app.callback

import com.tellevex.smile.android.app.bean.NoticeRes

/**
 * Receives a NoticeRes object each time whatever holds this listener calls onNotice.
 */
interface NoticeCallback {
    fun onNotice(notice: NoticeRes)
}
