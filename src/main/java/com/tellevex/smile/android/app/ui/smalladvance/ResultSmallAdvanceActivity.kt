/*
 * Shows the result of a small advance request and then offers either a next step to raise the
 * limit or ways to share it. The screen reads its values from the starting Intent. In the sharing
 * branch it fetches share data once, creates the WeChat API handle, and sends each menu choice to
 * one of three paths: copy the link, share a web page, or build a QR poster. A poster image is
 * reused from the cache when present; otherwise it is downloaded with OkHttp, written to disk on
 * the IO dispatcher, and then shown in a dialog. That dialog can save the image to the gallery or
 * share it to WeChat.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View

import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.ShareToThirdRes
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.ThreeActionCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.increase.IncreaseBasicInfoActivity
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.uitl.BitmapUtil
import com.tellevex.smile.android.app.widget.ImageShareDialog
import com.tellevex.smile.android.app.widget.ShareMenuDialog
import com.tellevex.smile.android.app.widget.LogoutDialog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_result_small_advance_confirm_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Field writes from network callbacks, such as shareInfo, happen before the user can act on them,
 * so the click handlers treat a null value as "not ready yet".
 */
class ResultSmallAdvanceActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    /**
     * Created only in the non-increase branch of initView, which is also the only branch that
     * wires up the share menu, so the share methods run only after it is set.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Stays null until shareToThird succeeds; until then the share button does nothing.
     */
    private var shareInfo: ShareToThirdRes? = null
    override fun getContentViewResId(): Int {
        return R.layout.activity_result_small_advance_confirm_layout
    }

    override fun initView() {
        // A missing or empty extra falls back to "--". For example, an AMOUNT of "" is shown as
        // "¥--".
        val model = intent.getStringExtra(KEY_EXTRA_PAY_MODEL)?.let {
            if (it.isEmpty())
                "--"
            else
                it
        } ?: "--"
        val time = intent.getStringExtra(KEY_EXTRA_TIME)?.let {
            if (it.isEmpty())
                "--"
            else
                it
        } ?: "--"
        val amount = intent.getStringExtra(KEY_EXTRA_AMOUNT)?.let {
            if (it.isEmpty())
                "--"
            else
                it
        } ?: "--"
        // A missing flag counts as false, so by default the screen takes the sharing branch.
        val increase = intent.getBooleanExtra(KEY_EXTRA_INCREASE, false)
        tv_coupon_time.text = time

        val sp = SpannableString("¥$amount")
        // The span covers index 0 to 1, so only the "¥" sign is drawn at 32dp. For "¥100", the
        // digits keep the TextView's own size.
        sp.setSpan(AbsoluteSizeSpan(32, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        tv_result_amount.text = sp
        tv_paymodel.text = model
        if (increase) {
            // Tips are optional; when they are empty, the hint view keeps its layout visibility.
            val tips = intent.getStringExtra(KEY_EXTRA_TIPS)?.let {
                if (it.isEmpty()) "" else it
            } ?: ""
            btn_next.text = "我要提额"
            if (tips.isNotEmpty()) {
                tv_add_quto.text = tips
                tv_add_quto.visibility = View.VISIBLE
            }
            btn_next.setOnClickListener {
                startActivity(Intent(this@ResultSmallAdvanceActivity, IncreaseBasicInfoActivity::class.java))
                // Finishing here removes this result screen from the back stack once the user
                // moves on to raise the limit.
                finish()
            }
        } else {

            wxApi = WXAPIFactory.createWXAPI(this@ResultSmallAdvanceActivity, "YOUR_WX_APP_ID",false)
            // Starts the fetch early so that shareInfo is usually ready by the time the share
            // button is tapped.
            shareToThird()
            btn_next.text = "炫耀一下"
            tv_add_quto.visibility = View.GONE
            btn_next.setOnClickListener {
                shareInfo?.let { share ->
                    showShareDialog(share)
                }
            }
        }
        btn_gohome.setOnClickListener {
            // Routed through onBackPressed so the home button and system back both open
            // MainActivity.
            onBackPressed()
        }
        // -------------添加应用评价功能---------------------

        LogoutDialog(this@ResultSmallAdvanceActivity, View.OnClickListener {
            // The dialog is shown every time initView runs. Any failure to open the store page,
            // such as no app handling market URIs, is ignored.
            try {
                val uri = Uri.parse("market://details?id=" + packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
            }
        }, true,null).show()

    }

    override fun onBackPressed() {
        // MainActivity is started before super finishes this activity, so back always lands on the
        // main screen and never on whatever was below.
        startActivity(Intent(this@ResultSmallAdvanceActivity, MainActivity::class.java))
        super.onBackPressed()
    }

    private fun shareToThird() {
        // Only the success callback is used; a failed request leaves shareInfo null, and sharing
        // stays disabled.
        viewModel.launchOnlyResponse({
            RetrofitHelper.create().getShareToThird()
        }, {
            shareInfo = it
        }, {
        }, {
        }, false)
    }


    private fun showShareDialog(shareInfo: ShareToThirdRes) {
        ShareMenuDialog(this, object : PositionCallback {
            override fun onPositionSelected(title: Any?, position: Int) {
                // The position chosen in the menu becomes the platform code used by
                // onShareChannelSelected.
                onShareChannelSelected(position, shareInfo)
            }
        }).show()
    }


    private fun copyToClipboard(text: String?) {
        // A null or empty link is skipped without a toast.
        if (text.isNullOrEmpty()) return
        try {
            val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("smile_shareUrl", text)
            manager.setPrimaryClip(clipData)
            // The success toast is only reached after setPrimaryClip returns without throwing.
            ToastUtils.showShort("复制成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onShareChannelSelected(sharePlatform: Int, shareInfo: ShareToThirdRes) {
        // -2 selects the QR poster path, -1 copies the link, and any other value is passed on as
        // the WeChat scene.
        if (sharePlatform == -2) {
            val shareUrl = shareInfo.shareUrl
            val qrCodeUrl = shareInfo.qrCodeUrl
            if (qrCodeUrl == null) return
            try {
                val split = shareUrl.split("?")
                // The query part of the share link becomes the cache name. For "page?id=7",
                // fileName becomes "id=7" and the file is "id=7.png". A link with no "?" throws
                // here, and fileName keeps its previous value.
                fileName = split[1]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Uses the same directory and name as QrCodeCallback, so a poster downloaded once is
            // found here on later taps.
            val file = File(MyApp.getNamedCacheDir(this@ResultSmallAdvanceActivity, "smile_download"), "$fileName.png")
            if (file.exists()) {
                showPostImageDialog(file, qrCodeUrl)
            } else {
                downloadQrCode(qrCodeUrl)
            }
        } else if (sharePlatform == -1) {
            copyToClipboard(shareInfo.shareUrl)
        } else {
            shareWebpageToWx(sharePlatform, shareInfo)
        }
    }


    private fun saveImageToGallery(file: File) {
        try {
            // insertImage returns null when it cannot store the image; that is turned into
            // FileNotFoundException so it goes through the same catch.
            MediaStore.Images.Media.insertImage(
                    MyApp.getApplication().contentResolver, file.path, file.name, null)
                ?: throw FileNotFoundException(file.path)
            // Asks the media scanner to index the file so it appears in gallery apps.
            sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtils.showShort("保存失败")
            // The toast has already been shown, so callers catch this exception type silently to
            // avoid a second message.
            throw e
        }
    }

    private fun getShareFileUri(context: Context, file: File?): String {
        return if (file != null && file.exists()) {
            val shareUri: Uri = if (Build.VERSION.SDK_INT > 23) {
                FileProvider.getUriForFile(
                    this,
                    packageName + ".fileprovider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
            // Grants read access on the URI to the WeChat package so it can open the image path it
            // receives.
            context.grantUriPermission("com.tencent.mm", shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareUri.toString()
        } else ""
    }

    private fun shareImageToWx(
        sharePlatform: Int,
        file: File
    ) {
        try {
            val wxImage = WXImageObject()
            wxImage.imagePath = getShareFileUri(
                this,
                file
            )
            val msg = WXMediaMessage(wxImage)
            // The image is decoded down toward 200x200, then scaled to exactly 200x200 for the
            // thumbnail. The decoded bitmap is recycled once the scaled copy exists.
            val decodeBmp = BitmapUtil.decodeFile(file, 200, 200)
            val bmp = Bitmap.createScaledBitmap(
                decodeBmp, 200, 200, true
            )
            decodeBmp.recycle()
            msg.thumbData = BitmapUtil.bmpToByteArray(bmp, true)
            val req = SendMessageToWX.Req()
            req.transaction = buildTransactionId("img")
            req.message = msg
            // The scene comes straight from the caller: 0 and 1 are the WeChat SDK values for a
            // chat session and the timeline.
            req.scene = sharePlatform
            wxApi!!.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun shareWebpageToWx(sharePlatform: Int, shareInfo: ShareToThirdRes) {
        try {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = shareInfo.shareUrl
            val msg = WXMediaMessage(webpage)
            msg.title = shareInfo.title
            msg.description = shareInfo.describe
            //缩略图
            val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            val thumbBmp = Bitmap.createScaledBitmap(
                thumb!!, 150, 150, true
            )
            thumb.recycle()
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
            val req = SendMessageToWX.Req()
            req.transaction = buildTransactionId("webpage")
            req.message = msg
            req.scene = sharePlatform
            wxApi!!.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildTransactionId(s: String?): String {
        // Appends the current time in milliseconds to the prefix. For "img" at 1700, the result is
        // "img1700"; a null prefix gives just "1700".
        return if (s == null) java.lang.String.valueOf(System.currentTimeMillis()) else s + java.lang.String.valueOf(System.currentTimeMillis())
    }



    //region 图片与分享链接为一体的形式
    private var fileName = "share_image.png"

    //依据URL拼接出来的二维码地址
    private fun downloadQrCode(qrCodeUrl: String?) {
        if (qrCodeUrl.isNullOrEmpty()) return
        // The loading dialog is shown before the request; each exit path in QrCodeCallback, or the
        // catch below, must dismiss it.
        viewModel.defUI.showDialog.call()
        val httpClient = OkHttpClient()
        val request = Request.Builder().url(qrCodeUrl).build()
        try {
            // enqueue runs the call on OkHttp's worker thread, and the result arrives in
            // QrCodeCallback.
            httpClient.newCall(request).enqueue(QrCodeCallback(qrCodeUrl))
        } catch (e: Exception) {
            viewModel.defUI.dismissDialog.call()
            e.printStackTrace()
        }
    }

    private fun showPostImageDialog(file: File, url: String) {
        val dialog = ImageShareDialog(this@ResultSmallAdvanceActivity)
        dialog.setUrls(file.path, url)
        dialog.setOnShareItemClickListener(object : ThreeActionCallback {

            override fun onCancel() {
                try {
                    // saveImageToGallery already shows its own failure toast for
                    // FileNotFoundException, so that case is swallowed here and other errors get
                    // the toast.
                    saveImageToGallery(file)
                    ToastUtils.showShort("保存成功")
                } catch (e: FileNotFoundException) {
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort("保存失败")
                }
            }

            override fun onOpen() {
                // Scene 0 shares the poster to a chat session, and the onClose action below uses
                // scene 1 for the timeline.
                shareImageToWx(0, file)
            }

            override fun onClose() {
                shareImageToWx(1, file)
            }
        })
        dialog.show()
    }

    /**
     * Inner class so it can reach the activity's viewModel, fileName and showPostImageDialog. Its
     * callbacks run on an OkHttp thread, not the main thread.
     */
    inner class QrCodeCallback(val url: String) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            dismissLoading()
        }

        private fun dismissLoading() {
            // Dialog state must change on the main thread, because these callbacks come from a
            // background thread.
            runOnUiThread {
                viewModel.defUI.dismissDialog.call()
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // Only status 200 is treated as success; every other path closes the response and
            // hides the loading dialog.
            if (response.code == 200) {
                val body = response.body
                if (body != null) {
                    val inputStream = body.byteStream()
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    // The stream has been fully read into the bitmap, so the response can be
                    // closed before the file is written.
                    response.close()
                    if (bitmap == null) {
                        dismissLoading()
                        return
                    }
                    val file = File(
                        MyApp.getNamedCacheDir(this@ResultSmallAdvanceActivity, "smile_download"),
                        "$fileName.png"
                    )
                    // viewModelScope collects on the main dispatcher, while flowOn moves the file
                    // writing below onto the IO dispatcher.
                    viewModel.viewModelScope.launch {
                        flow {
                            var fileOutputStream: FileOutputStream? = null
                            try {
                                fileOutputStream = FileOutputStream(file)
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                                fileOutputStream.flush()
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } finally {
                                fileOutputStream?.close()
                                try {
                                    // The bitmap has been written out by this point and is not
                                    // used again, so it is recycled.
                                    bitmap?.recycle()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                if (file.exists()) {
                                    // Emitting from finally means any file that exists is still
                                    // shown, even if compress or flush threw.
                                    emit(file)
                                }
                            }
                        }.flowOn(Dispatchers.IO)
                            .onStart {
                            }
                            .onCompletion {
                                // Runs whether or not a file was emitted, so the loading dialog is
                                // always closed.
                                viewModel.defUI.dismissDialog.call()
                            }
                            .collect {
                                // The download can finish after the user leaves, and showing a
                                // dialog on a finishing activity would fail.
                                if (!isFinishing) {
                                    showPostImageDialog(it, url)
                                }
                            }
                    }
                } else {
                    response.close()
                    dismissLoading()
                }
            } else {
                response.close()
                dismissLoading()
            }
        }
    }

    //endregion

    override fun onDataBinding() {
    }

    override fun getTitleText(): String {
        // Title shown by the base activity for this screen.
        return "小钱预支"
    }
    companion object {
        /**
         * Intent extra keys read in initView; the launching screen must use these same names.
         */
        const val KEY_EXTRA_PAY_MODEL = "MODEL"
        const val KEY_EXTRA_TIME = "TIME"
        const val KEY_EXTRA_AMOUNT = "AMOUNT"
        const val KEY_EXTRA_INCREASE = "INCREASE"
        const val KEY_EXTRA_TIPS = "TIPS"
    }
}
