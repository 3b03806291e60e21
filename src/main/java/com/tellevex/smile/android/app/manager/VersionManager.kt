/*
 * Checks the server for a newer app version, shows an upgrade prompt, and then either installs an
 * APK that was already downloaded or queues its download. checkVersionUpgrade requests version
 * info through the view model and hands a result flagged for update to showUpdateDialog, which
 * calls installOrDownload if the user accepts. The caller's SimpleCallback is told onComplete on
 * every path except a forced update, where the flow stays on the prompt. openUrlOrCopy is the
 * fallback when DownloadManager cannot queue the file.
 */
package com.tellevex.smile.android.app.manager

import android.app.Activity
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.VerifyVersionRes
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.callback.SimpleCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.AppInfoUtil
import com.tellevex.smile.android.app.widget.UpgradeDialog

import java.io.File

object VersionManager {

    /**
     * 检测新版本，并提示用户是否升级
     */
    fun checkVersionUpgrade(
            activity: Activity,
            viewModel: BaseViewModel,
            checkNewVersionListener: SimpleCallback
    ) {
        // The request sends the platform "android", the current version name and the channel. The
        // second lambda receives the response, and the third also calls onComplete, so the
        // listener finishes when no update is needed or the activity is finishing.
        viewModel.launchOnlyResponseNoCatch(
                {
                    RetrofitHelper.create()
                            .verifyVersion("android", AppUtils.getAppVersionName(), AppInfoUtil.getChannel())
                },
                { res ->
                    if (res.isUpdate && !activity.isFinishing) {
                        showUpdateDialog(activity, res, checkNewVersionListener)
                    } else {
                        checkNewVersionListener.onComplete()
                    }
                }, {
            checkNewVersionListener.onComplete()
        }, isShowDialog = false)
    }

    private fun showUpdateDialog(
            activity: Activity,
            res: VerifyVersionRes?,
            checkNewVersionListener: SimpleCallback
    ) {
        if (res == null) return
        val dialog = UpgradeDialog(
                activity,
                object : DualActionCallback {
                    override fun onFirst() {
                        // For a forced update the listener is not completed, so the caller stays
                        // waiting while the download runs; an optional update releases the caller
                        // at once.
                        if (res.forceUpdate) {
                            ToastUtils.showLong("正在下载新版本,请稍等")
                        } else {
                            checkNewVersionListener.onComplete()
                        }
                        installOrDownload(res.versionName, res.appUrl)
                    }

                    override fun onSecond() {
                        checkNewVersionListener.onComplete()
                    }
                })
        // For a forced update the cancel button is hidden, so onSecond, the only other path that
        // completes the listener, cannot be reached that way.
        dialog.setCancelButtonHidden(res.forceUpdate)
        dialog.setContent(res.description)
        if (!activity.isFinishing) {
            dialog.show()
        }
    }


    /**
     * The file name is built from versionName, so "2.1.0" gives smile_2.1.0.apk and a null name
     * gives smile_null.apk. The same name is used both to check for an earlier download and as the
     * download destination, which is how a finished download is found again on the next call.
     */
    fun installOrDownload(versionName: String?, appUrl: String?) {
        if (appUrl.isNullOrEmpty()) return

        val file = File(
                MyApp.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "smile_${versionName}.apk"
        )
        val uri = if (Build.VERSION.SDK_INT < 24) {
            Uri.fromFile(file)
        } else {
            FileProvider.getUriForFile(
                    MyApp.getApplication(),
                    "com.tellevex.smile.android.app.fileprovider", file
            )
        }
        if (file.exists()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The installer needs read access to the content URI, which it gets only through this
            // flag.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 给目标应用一个临时授权
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            MyApp.getApplication().startActivity(intent)
        } else {
            try {
                val downloadManager =
                        MyApp.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val request = DownloadManager.Request(Uri.parse(appUrl))
                request.setDestinationInExternalFilesDir(
                        MyApp.getApplication(), Environment.DIRECTORY_DOWNLOADS, "smile_${versionName}.apk"
                )
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                val id = downloadManager.enqueue(request)
                // The queued download id and its version are stored in "GLOBAL-PREF", so they
                // outlive this call.
                SPUtils.getInstance("GLOBAL-PREF").put("downloadId", id)
                SPUtils.getInstance("GLOBAL-PREF").put("maxVersion", versionName)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the DownloadManager service or request fails, the raw URL is handed to an
                // external viewer instead.
                openUrlOrCopy(appUrl)
            }
        }
    }

    private fun openUrlOrCopy(url: String) {
        try {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW" //执行的动作
            intent.data = Uri.parse(url) //执行的数据
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // When no activity is on top, the safe call skips startActivity without throwing, so
            // neither the browser nor the clipboard fallback happens.
            ActivityUtils.getTopActivity()?.startActivity(intent)
        } catch (e: Exception) {
            // This is reached when starting the viewer throws, for example when no app handles the
            // URL; the link is copied to the clipboard instead and the user is told to paste it
            // into a browser.
            val activity = ActivityUtils.getTopActivity()
            if (activity != null) {
                try {
                    val cmb =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setPrimaryClip(ClipData.newPlainText("smile_url", url))
                    ToastUtils.showLong("自动下载失败，已复制链接，请打开浏览器粘贴地址重新下载。")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


}
