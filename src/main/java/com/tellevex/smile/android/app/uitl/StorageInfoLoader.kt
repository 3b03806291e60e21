package com.tellevex.smile.android.app.uitl

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import com.tellevex.smile.android.app.callback.StringPairCallback

object StorageInfoLoader {

    /**
     * Measures the internal storage on a background thread and passes the used and the total size,
     * formatted like "12.30 GB", to callback on that thread.
     */
    fun load(context: Context, callback: StringPairCallback) {
        val appContext = context.applicationContext
        Thread {
            try {
                val stat = StatFs(Environment.getDataDirectory().path)
                val total = stat.totalBytes
                val used = total - stat.availableBytes
                callback.onPair(
                    Formatter.formatFileSize(appContext, used),
                    Formatter.formatFileSize(appContext, total)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }
}
