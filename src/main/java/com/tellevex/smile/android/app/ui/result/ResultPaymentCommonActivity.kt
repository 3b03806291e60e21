package com.tellevex.smile.android.app.ui.result

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.viewModelScope
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.http.ExceptionHandler
import com.tellevex.smile.android.app.http.RetrofitHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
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
 * @description 支付结果通用页
 */
abstract class ResultPaymentCommonActivity : ResultCommonActivity() {
    private val paySuccessQuery: suspend CoroutineScope.() -> Any? = {
        RetrofitHelper.create().queryAnonIndex("paySuccess")
    }

    /**
     * Handles the image download; OkHttp calls both methods on a background thread, not the UI
     * thread.
     */
    private class DownloadCallback(private val activity: ResultPaymentCommonActivity, private val title: String) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            // The dialog is a UI change, so it is posted to the main thread.
            activity.runOnUiThread {
                activity.viewModel
                    .uiChange()
                    .dismissDialog()
                    .call()
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // Only a 200 response goes on to decode and save the image.
            if (200 != response.code()) {
                return
            }
            val body = response.body() ?: return
            val inputStream = body.byteStream()
            // Decoding happens here on the OkHttp thread; only the file write is moved into the
            // flow.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            val saveDir: File = MyApp.getDownloadDir(activity, "smile_download")
            val saveFile = File(saveDir, activity.fileName + ".png")
            activity.viewModel.viewModelScope.launch {
                flow<File> {
                    var fos: FileOutputStream? = null
                    try {
                        fos = FileOutputStream(saveFile)
                        // PNG is lossless, so the quality value 100 is ignored.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        fos?.close()
                        try {
                            // The bitmap is not used after compress, so its pixel memory is
                            // released here.
                            bitmap?.recycle()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // A file is emitted only if it exists on disk, so collect may never run.
                        if (saveFile.exists()) {
                            emit(saveFile)
                        }
                    }
                }
                    .flowOn(Dispatchers.IO)
                    .onStart {
                    }
                    .onCompletion {
                        // Runs after success, error or cancellation, so the dialog is always
                        // dismissed once the flow ends.
                        activity.viewModel
                            .uiChange()
                            .dismissDialog()
                            .call()
                    }
                    .collect { file ->
                        if (!activity.isFinishing) {
                            // Skipped while the activity is finishing, since it cannot show a
                            // dialog then.
                            activity.showPostImageDialog(file, title)
                        }
                    }
            }
        }
    }

    private class ActionClickListener(private val action: () -> Unit) : View.OnClickListener {

        override fun onClick(v: View?) {
            action()
        }
    }

    private object QueryNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    private class NoOpCallback : VoidCallback {
        override fun onDone() {
        }
    }

    private object BottomBannerNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object BottomBannerErrorHandler : (ExceptionHandler.ResponseException) -> Unit {
        override fun invoke(error: ExceptionHandler.ResponseException) {
        }
    }
}
