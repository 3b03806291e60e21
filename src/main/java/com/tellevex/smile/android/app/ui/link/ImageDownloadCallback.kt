/*
 * Takes the OkHttp response for a share poster image and decodes it into a bitmap on OkHttp's
 * callback thread. It then writes the bitmap as a PNG into the smile_download cache directory, on
 * the IO dispatcher, inside the activity's viewModelScope. The saved file goes through a flow of
 * at most one element, collected on the scope's main dispatcher, to
 * WebActivity.showPostImageDialog. Every path, whether it succeeds or fails, ends by firing the
 * view model's dismissDialog event, which closes the loading dialog that
 * WebActivity.downloadShareImage opened.
 */
package com.tellevex.smile.android.app.ui.link

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.viewModelScope
import com.tellevex.smile.android.app.MyApp
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 图片下载回调处理类
 */
class ImageDownloadCallback(
    private val activity: WebActivity,
    private val url: String
) : Callback {

    /**
     * A network error only closes the loading dialog. dismissLoading hops to the UI thread because
     * OkHttp calls this method on its own thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        dismissLoading()
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response on every path. The early return inside this inline lambda leaves
        // onResponse and still closes the response.
        response.use {
        if (response.code == 200) {
            val body = response.body
            if (body != null) {
                val input = body.byteStream()
                // A body that is not a decodable image gives null here, and the method stops
                // without writing a file.
                val bitmap = BitmapFactory.decodeStream(input)
                if (bitmap == null) {
                    dismissLoading()
                    return
                }
                // This is the same path that handleShareAction checks before it downloads, so a
                // later share that gives the same shareFileName finds this file and skips the
                // download.
                val file =
                    File(MyApp.getNamedCacheDir(activity, "smile_download"), "${activity.shareFileName}.png")

                activity.viewModel.viewModelScope.launch {
                    flow {
                        var out: FileOutputStream? = null
                        // saved stays false when opening the file or compressing fails. In that
                        // case nothing is emitted, onCompletion still closes the dialog, and no
                        // poster dialog opens.
                        var saved = false
                        try {
                            out = FileOutputStream(file)
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                            out.flush()
                            saved = true
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            out?.close()
                            try {
                                bitmap?.recycle()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // 保存完成后把文件交给弹窗
                            if (saved && file.exists()) {
                                emit(file)
                            }
                        }
                    }.flowOn(Dispatchers.IO)
                        .onStart { }
                        .onCompletion {
                            activity.viewModel.defUI.dismissDialog.call()
                        }
                        .collect { savedFile ->
                            if (!activity.isFinishing) {
                                activity.showPostImageDialog(savedFile, url)
                            }
                        }
                }
            } else {
                dismissLoading()
            }
        } else {
            dismissLoading()
        }
        }
    }

    private fun dismissLoading() {
        activity.runOnUiThread {
            activity.viewModel.defUI.dismissDialog.call()
        }
    }
}
