/*
 * Lets the user supply two screenshots, a score image and a name image, for one of two score types
 * chosen by the flag extra (1 or 2), then uploads each and submits both. The front card offers a
 * gallery pick or a screen-capture route. The capture route checks overlay and op permissions,
 * empties the "refer" cache directory and starts MediaProjectionHelper's service; when request
 * 10086 returns OK, it creates a virtual display and launches the matching app, and onRestart
 * takes the first file in "refer". Both routes end in handlePickedPath, and the upload callback
 * stores the URL in scoreUrl or nameUrl according to flag and fileType. A card click must set
 * fileType first, and onConfirm submits only when both URLs are non-empty.
 */
package com.tellevex.smile.android.app.ui.task

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.callback.CardActionListener
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.databinding.ActivityReferScoreUploadLayoutBinding
import com.tellevex.smile.android.app.ui.result.ResultUploadScoreActivity
import com.tellevex.smile.android.app.uitl.BitmapUtil
import com.tellevex.smile.android.app.uitl.ClickEventService
import com.tellevex.smile.android.app.uitl.PathUtil
import com.tellevex.smile.android.app.uitl.PhotoAttrsUtil
import com.tellevex.smile.android.app.uitl.SettingsLauncher
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setImageUrl
import com.tellevex.smile.android.app.uitl.mediaprojection.notification.NotificationProvider
import com.tellevex.smile.android.app.uitl.mediaprojection.utils.MediaProjectionHelper
import com.tellevex.smile.android.app.uitl.mediaprojection.utils.NotificationHelper
import com.tellevex.smile.android.app.widget.PermissionDialog
import com.tellevex.smile.android.app.widget.UploadSampleDialog
import com.tellevex.smile.android.app.widget.UploadScoreSampleDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Implements CardActionListener so that the binding's listener, set in onDataBinding, routes the
 * layout's card and confirm actions to onCardFrontClick, onCardBackClick and onConfirm.
 */
class UploadReferScoreActivity : BaseActivity<UploadReferScoreViewModel, ActivityReferScoreUploadLayoutBinding>(),
    CardActionListener {
    /**
     * Created in initView and later dereferenced with !!, so nothing that uses it may run before
     * initView.
     */
    private var api: IWXAPI? = null
    /**
     * Built in initView; compressImage rebuilds it if it is still null.
     */
    private var bitmapUtil: BitmapUtil? = null

    /**
     * Read from KEY_EXTRA_FLAG, defaulting to 1. The value 1 selects the ZM branches and 2 the WX
     * branches. Elsewhere a value other than 1 counts as WX when fileType is chosen, but
     * getTitleText treats any value other than 2 as sesame.
     */
    var flag = 1
    /**
     * Set only by the card clicks, before any dialog opens. It decides whether an upload fills the
     * score slot or the name slot, and whether onRestart handles a capture at all.
     */
    var fileType = ""
    /**
     * Set as a side effect of getTitleText and sent as the first argument of submitScores.
     */
    private var scoreType = TYPE_SCORE_SESAME
    /**
     * Both URLs start empty and are filled by the upload callback; onConfirm refuses to submit
     * while either one is empty.
     */
    var nameUrl = ""
    var scoreUrl = ""

    /**保存评分和姓名照片的基本信息*/
    private var nameAttrs = ""
    /**
     * Filled by readPhotoAttrs before compression, so both values describe the picked file rather
     * than the compressed copy.
     */
    private var scoreAttrs = ""

    /**非空时 onRestart 才读取截屏目录中的图片*/
    private var pendingPath = ""

    /**true 为相册选择截图，false 为悬浮窗截图*/
    private var isAlbum = true

    /**true 为检测截屏目录存在图片，false 为检测失败*/
    var identify = "false"
    override fun getContentViewResId(): Int {
        return R.layout.activity_refer_score_upload_layout
    }

    override fun onDataBinding() {
        binding.apply {
            listener = this@UploadReferScoreActivity
        }
        // Only onDataBinding reads flag, so onNewIntent does not change it.
        flag = intent.getIntExtra(KEY_EXTRA_FLAG, 1)

    }

    /**
     * Besides returning the title, this sets scoreType and, for the sesame case, swaps icons, tip
     * texts, card backgrounds and the submit button background to the ZM resources. It relies on
     * flag already being read; if it runs before onDataBinding, flag is still 1 and the sesame
     * branch runs.
     */
    override fun getTitleText(): String {
        if (flag == TYPE_REFER_SCORE_WX) {
            scoreType = TYPE_SCORE_WECHAT
            return getString(R.string.upload_wx_score_title)
        } else {
            scoreType = TYPE_SCORE_SESAME
            findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_zfb_icon)
            findViewById<TextView>(R.id.tv_score_account_type).text =
                getString(R.string.upload_zm_account_login_tips)
            findViewById<TextView>(R.id.tv_score_account_type_tips).text =
                getString(R.string.upload_zm_account_login_small_tips)
            findViewById<AppCompatImageView>(R.id.aiv_upload).setImageResource(R.drawable.ic_zfb_upload)
            findViewById<AppCompatImageView>(R.id.aiv_score).setBackgroundResource(R.drawable.ic_zf_score_bg)
            findViewById<AppCompatImageView>(R.id.aiv_account).setBackgroundResource(R.drawable.ic_zm_account_bg)

            findViewById<TextView>(R.id.tv_score_tip).text =
                getString(R.string.upload_zm_score_tips)
            findViewById<TextView>(R.id.tv_account_tip).text =
                getString(R.string.upload_zm_account_title)

            findViewById<Button>(R.id.btn_submit).setBackgroundResource(R.drawable.bg_upload_zfb_score_btn)
            return getString(R.string.upload_zm_score_title)
        }
    }

    override fun initView() {
        // The SDK handle is used later to check that the app is installed and to send the mini
        // program launch request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        bitmapUtil = BitmapUtil(this)


        // Empties the "refer" directory at startup so that a stale file cannot be taken for a new
        // capture in onRestart.
        saveFileInBackground(MyApp.getNamedCacheDir(this, "refer"))

        // The close control only hides the tips block; nothing here shows it again.
        findViewById<FrameLayout>(R.id.aiv_msg_close).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
        }


    }

    /**
     * //上传芝麻评分和姓名照片
     * @param selectImgFile 原图
     */
    private fun compressImage(selectImgFile: File) {
        if (!selectImgFile.exists()) return
        // Rebuilds the helper in case initView has not run.
        if (bitmapUtil == null) {
            bitmapUtil = BitmapUtil(this)
        }
        // 1024000 / 10 * 3 = 307200 is the size argument. The output goes to a copy in the app
        // cache, leaving the source untouched.
        bitmapUtil!!.compressImage(
            selectImgFile,
            1024000 / 10 * 3,
            10,
            File(MyApp.getAppCacheDir(this), selectImgFile.name),
            object : BitmapUtil.CompressCallback {
                // Only the progress dialog is dismissed on error. The URL fields keep their
                // earlier values, so a failed re-upload leaves the previous image in place.
                override fun onError(errorCode: Int) {
                    viewModel.defUI.dismissDialog.call()
                }

                override fun onStart() {

                    viewModel.defUI.showDialog.call()

                }

                override fun onSuccess(resultFile: File) {

                    // identify is passed through as "true" for a capture and "false" for a gallery
                    // pick. The URL goes to a slot chosen by flag and fileType; for example, flag
                    // 2 with "wechatName" takes the else branch, so nameUrl is set and aiv_account
                    // shows the image.
                    viewModel.uploadFile(fileType, identify,
                        resultFile, { url ->

                            when (flag) {
                                TYPE_REFER_SCORE_ZM -> {
                                    if (fileType == TYPE_FILE_SESAME_SCORE) {
                                        scoreUrl = url
                                        // DiskCacheStrategy.NONE stops Glide from writing this
                                        // image to its disk cache.
                                        findViewById<AppCompatImageView>(R.id.aiv_score).setImageUrl(url, DiskCacheStrategy.NONE, true)
                                    } else {
                                        nameUrl = url
                                        findViewById<AppCompatImageView>(R.id.aiv_account).setImageUrl(url, DiskCacheStrategy.NONE, true)
                                    }
                                }
                                TYPE_REFER_SCORE_WX -> {
                                    if (fileType == TYPE_FILE_WECHAT_SCORE) {
                                        scoreUrl = url
                                        findViewById<AppCompatImageView>(R.id.aiv_score).setImageUrl(url, DiskCacheStrategy.NONE, true)
                                    } else {
                                        nameUrl = url
                                        findViewById<AppCompatImageView>(R.id.aiv_account).setImageUrl(url, DiskCacheStrategy.NONE, true)
                                    }
                                }
                            }

                        }) {

                    }
                }

            })

    }

    /**
     * 真是打开本地图片的地方
     */
    private fun openAlbum() {
        // 两个权限都要授权才行
        if ((ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
                    != PackageManager.PERMISSION_GRANTED)
            ||
            (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                    != PackageManager.PERMISSION_GRANTED)
        ) {
            // On grant, onRequestPermissionsResult calls openAlbum again. That second call passes
            // this check and shows the sample dialog.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                REQUEST_PERMISSION_ALBUM
            )
        } else {
            // The gallery route clears pendingPath and sets isAlbum, so a later onRestart does not
            // read the capture directory.
            isAlbum = true
            pendingPath = ""
            //读取SD卡图片
            UploadSampleDialog(this, flag, fileType, object : VoidCallback {
                override fun onDone() {
                    val albumIntent = Intent(Intent.ACTION_PICK)
                    albumIntent.type = "image/*"
                    startActivityForResult(albumIntent, REQUEST_CODE_ALBUM)
                    ClickEventService.onUploadSocreEvent(this@UploadReferScoreActivity, flag, fileType, true)
                }
            }).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handled before the resultCode check because the decision here comes from
        // canDrawOverlays, not from the result. After a 500 ms delay, the dialog appears only if
        // permission is still missing; capture is not restarted, so the user must tap again.
        if (requestCode == REQUEST_PERMISSION_MANAGE_OVERLAY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Handler().postDelayed({
                    if (!Settings.canDrawOverlays(this@UploadReferScoreActivity)) {
                        showOverlayPermissionDialog()
                    }
                }, 500)

            }

            return
        }

        // A result that is not OK at 10086 means no virtual display will be made, so the service
        // started in onFirst is stopped.
        if (resultCode != Activity.RESULT_OK) {//判断结果
            if (requestCode == 10086) {
                doServiceStop()
            }
            return
        }

        when (requestCode) {
            REQUEST_CODE_ALBUM -> {
                data ?: return
                // A gallery pick is marked "false" for the upload. onRestart sets "true" for
                // captures.
                identify = "false"

                handlePickedPath(PathUtil.getPathFromUri(this, data.data))
            }
            // The result screen was opened by onConfirm; its OK closes this screen with OK as
            // well.
            REQUEST_CODE_RESULT -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // 10086 is the request code passed to createVirtualDisplay. Once the display exists,
            // launchScoreApp opens the app that matches flag, and onRestart reads the capture
            // from the "refer" directory.
            10086 -> {
                //创建对应的虚拟显示
                MediaProjectionHelper.getInstance().createVirtualDisplay(requestCode, resultCode, data, true, true)
                pendingPath = MyApp.getNamedCacheDir(this, "refer").path
                launchScoreApp()
            }
        }
    }

    /**
     * Null and empty paths are dropped. Attributes are read from the picked file itself.
     */
    private fun handlePickedPath(path: String?) {
        // PathUtil may return null when a Uri cannot be resolved. An empty path is also ignored,
        // so no upload starts.
        path ?: return
        if (path.isEmpty()) return
        val image = File(path)
        readPhotoAttrs(path)// 读取照片属性
        compressImage(image)
    }

    private fun readPhotoAttrs(path: String) {
        val img = File(path)
        if (!img.exists()) {
            return
        }
        // Uses the same flag and fileType routing as the upload callback, so scoreAttrs and
        // nameAttrs match scoreUrl and nameUrl. A flag other than 1 or 2 stores nothing.
        when (flag) {
            TYPE_REFER_SCORE_ZM -> {
                if (fileType == TYPE_FILE_SESAME_SCORE) {
                    scoreAttrs = PhotoAttrsUtil.getPhotoAttrs(path)
                } else {
                    nameAttrs = PhotoAttrsUtil.getPhotoAttrs(path)
                }
            }
            TYPE_REFER_SCORE_WX -> {
                if (fileType == TYPE_FILE_WECHAT_SCORE) {
                    scoreAttrs = PhotoAttrsUtil.getPhotoAttrs(path)
                } else {
                    nameAttrs = PhotoAttrsUtil.getPhotoAttrs(path)
                }
            }
        }
    }

    /**
     * Only the album request is handled here. The check is re-run by calling openAlbum, which
     * requests again if something is still denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both entries must be granted. Index 1 relies on the two permissions being requested in
        // the order used in openAlbum.
        if (requestCode == REQUEST_PERMISSION_ALBUM && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
            grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {
            openAlbum()
        }
    }

    override fun onCardFrontClick() {
        // The front card is always a score image: flag 1 gives "sesameScore", and any other flag
        // gives "wechatScore".
        fileType = if (flag == TYPE_REFER_SCORE_ZM)
            TYPE_FILE_SESAME_SCORE
        else TYPE_FILE_WECHAT_SCORE

        showScoreSourceDialog()
    }


    override fun onCardBackClick() {
        // The back card is the name image and always goes straight to the gallery; the capture
        // route is offered only for score images.
        fileType = if (flag == TYPE_REFER_SCORE_ZM)
            TYPE_FILE_SESAME_NAME
        else TYPE_FILE_WECHAT_NAME

        openAlbum()
    }


    override fun onConfirm() {
        // Shows a short toast and returns without calling the view model.
        if (nameUrl.isEmpty() || scoreUrl.isEmpty()) {
            ToastUtils.showShort("请先上传您的截图")
            return
        }
        // On success the result screen opens with flag under "FLAG"; its return is handled in
        // onActivityResult.
        viewModel.submitScores(scoreType, nameUrl, scoreUrl, nameAttrs, scoreAttrs) {
            val intent = Intent(this@UploadReferScoreActivity, ResultUploadScoreActivity::class.java)
            intent.putExtra("FLAG", flag)
            startActivityForResult(intent, REQUEST_CODE_RESULT)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent)

        LogUtils.d("====================onNewIntent")

    }

    /**
     * flag 1 opens the app through openAlipay; every other value goes to the mini program launch.
     */
    private fun launchScoreApp() {
        if (flag == TYPE_REFER_SCORE_ZM) {
            openAlipay()
        } else {
            launchWechatMiniProgram()
        }
    }

    private fun showScoreSourceDialog() {
        val settingsHelper = SettingsLauncher(this)
        // Without storage permission, or below API level M, the capture choice is skipped and the
        // gallery flow with its own permission request is used.
        if (!settingsHelper.checkStoragePermission()) {
            openAlbum()
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openAlbum()
            return
        }

        // Cleared so that only a 10086 result that creates a display can make onRestart read the
        // directory.
        pendingPath = ""
        UploadScoreSampleDialog(this, flag, fileType, object : DualActionCallback {
            override fun onFirst() {
                //启动截屏
                if (flag == TYPE_REFER_SCORE_WX) {
                    // The install check runs only for WX. If the check itself throws, the flow
                    // continues.
                    try {
                        if (!api!!.isWXAppInstalled) {
                            ToastUtils.showLong("没有找到微信应用，请先安装")
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                // requestOverlayPermission returns false whenever it had to open settings, so the
                // user must tap capture again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!requestOverlayPermission()) {
                        LogUtils.d("====================clickToCapture requestOverlayPermission false")
                        return
                    }
                }

                // Even with overlay permission, a failed op check stops the flow and shows the
                // settings dialog.
                if (!SettingsLauncher(this@UploadReferScoreActivity).checkOpPermission()) {
                    LogUtils.d("====================clickToCapture checkOpPermission false")
                    showOverlayPermissionDialog()
                    return
                }
                // isAlbum false is what lets onRestart treat the next return to this screen as the
                // end of a capture.
                isAlbum = false
                // Empties "refer" before capture so that the first file onRestart finds is the new
                // one.
                saveFileInBackground(MyApp.getNamedCacheDir(this@UploadReferScoreActivity, "refer"))
                // The notification engine is set before the service starts.
                initNotifycation()
                doServiceStart()
                ClickEventService.onUploadSocreEvent(this@UploadReferScoreActivity, flag, fileType, false)
            }

            override fun onSecond() {
                isAlbum = true
                val albumIntent = Intent(Intent.ACTION_PICK)
                albumIntent.type = "image/*"
                startActivityForResult(albumIntent, REQUEST_CODE_ALBUM)
                ClickEventService.onUploadSocreEvent(this@UploadReferScoreActivity, flag, fileType, true)
            }

        }).show()
    }

    /**
     * Returns true only when overlay drawing is already allowed. Otherwise it opens the system
     * settings screen, or this screen's dialog if that launch throws, and returns false.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestOverlayPermission(): Boolean {
        //先检测权限
        if (!Settings.canDrawOverlays(this)) {
            try {
                startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        android.net.Uri.parse("package:$packageName")
                    ),
                    REQUEST_PERMISSION_MANAGE_OVERLAY
                )
            } catch (e: Exception) {
                e.printStackTrace()
                showOverlayPermissionDialog()
            }
            return false
        }
        return true
    }

    private fun showOverlayPermissionDialog() {
        try {
            // Skips the dialog while the activity is finishing. The dialog's confirm opens
            // permission settings through SettingsLauncher.
            if (!isFinishing()) {
                val permissionDialog = PermissionDialog(this, object : VoidCallback {
                    override fun onDone() {
                        SettingsLauncher(this@UploadReferScoreActivity).openPermissionSettings()
                    }
                })
                permissionDialog.setDialogTitle(getString(R.string.permission_overlay_title))
                permissionDialog.setDialogContent(getString(R.string.permission_overlay_content))
                permissionDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openAlipay() {
        try {
            val uri = Uri.parse("alipays://platformapi/startapp?appId=20000118")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            e.printStackTrace()
            // Stops the capture service because no other app will open to be captured, then shows
            // a toast.
            doServiceStop()
            ToastUtils.showLong("没有找到支付宝应用，请先安装")
        }
    }

    //创建前台通知
    private fun initNotifycation() {

        // Provides the Notification object that MediaProjectionHelper receives: ongoing, with the
        // same text as ticker and content and the default sound, vibration and lights.
        MediaProjectionHelper.getInstance().setNotificationEngine(object : NotificationProvider {
            override fun getNotification(): Notification {
                val notificationMsg = "示例助手获取屏幕内容服务"
                return NotificationHelper.getInstance().buildSystemNotification()
                    .setOngoing(true)
                    .setTicker(notificationMsg)
                    .setContentText(notificationMsg)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build()
            }

        })
    }

    private fun doServiceStart() {

        LogUtils.d("====================doServiceStart")

        MediaProjectionHelper.getInstance().startService(this)
    }

    private fun doServiceStop() {

        LogUtils.d("====================doServiceStop")
        MediaProjectionHelper.getInstance().stopService(this)
    }

    override fun onDestroy() {

        // Stops the capture service before super.onDestroy so that it does not outlive this
        // screen.
        doServiceStop()

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("====================onResume")
    }

    override fun onRestart() {
        super.onRestart()
        LogUtils.d("====================onRestart isAlbum=$isAlbum")
        // Runs only after the capture route, and only for score file types. isAlbum is reset at
        // once, so a later restart does not run this again.
        if (!isAlbum) {
            if (fileType == TYPE_FILE_SESAME_SCORE || fileType == TYPE_FILE_WECHAT_SCORE) {
                isAlbum = true
                //停止服务
                doServiceStop()
                //获取截屏返回的图片路径
                if (pendingPath.isNotEmpty()) {
                    val dir = MyApp.getNamedCacheDir(this, "refer")
                    LogUtils.d("====================onRestart " + dir.listFiles().size)
                    if (dir.exists()) {
                        if (dir.listFiles().isNotEmpty()) {
                            identify = "true"
                            // Takes the first entry that listFiles returns. The directory was
                            // emptied before capture, so one file is expected; for example, flag 1
                            // with "sesameScore" and one file gives identify "true" and an upload
                            // into scoreUrl.
                            val image = dir.listFiles()[0]
                            handlePickedPath(image.path)
                        }
                    }
                }
            }
        }
    }

    /**
     * 启动微信小程序
     */
    private fun launchWechatMiniProgram() {
        // The fallback runs only if sendReq throws. If sendReq returns false, nothing else
        // happens.
        try {
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID" //填小程序原始id
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api!!.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
            // Second try through a content provider query, passing the IDs and page path as
            // selection arguments. The cursor is closed at once; only a throw counts as failure,
            // which stops the service and shows a toast.
            try {
                val settingUri =
                    Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram")
                val settingsCursor = contentResolver.query(
                    settingUri, null, null,
                    arrayOf("YOUR_WECHAT_APP_ID", "YOUR_MINI_PROGRAM_ID", "pages/index/index", "0"), null
                )
                settingsCursor?.close()
            } catch (e: Exception) {
                e.printStackTrace()
                doServiceStop()
                ToastUtils.showLong("没有找到微信应用，请先安装")
            }
        }
    }


    /**
     * Runs FileUtils.deleteAllInDir on the IO dispatcher inside viewModelScope. The empty collect only drives the flow.
     * The try/catch covers launching, not errors thrown inside the flow.
     */
    private fun saveFileInBackground(file: File) {
        try {
            viewModel.viewModelScope.launch {
                flow {
                    FileUtils.deleteAllInDir(file)
                    emit(true)
                }.flowOn(Dispatchers.IO).collect {
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * flag values read from KEY_EXTRA_FLAG.
         */
        const val TYPE_REFER_SCORE_ZM = 1
        const val TYPE_REFER_SCORE_WX = 2

        /**
         * fileType values. The two score names share their strings with the TYPE_SCORE constants.
         */
        const val TYPE_FILE_WECHAT_SCORE = "wechatScore"
        const val TYPE_FILE_SESAME_SCORE = "sesameScore"

        const val TYPE_FILE_WECHAT_NAME = "wechatName"
        const val TYPE_FILE_SESAME_NAME = "sesameName"

        const val TYPE_SCORE_WECHAT = "wechatScore"
        const val TYPE_SCORE_SESAME = "sesameScore"

        /**
         * Intent extra key read in onDataBinding; the result screen gets "FLAG" instead.
         */
        const val KEY_EXTRA_FLAG = "VIEW_FLAG"
        /**
         * 从相册选择图片的意图标志
         */
        const val REQUEST_CODE_ALBUM = 0x138A

        /**
         * 提交服务器成功返回
         */
        const val REQUEST_CODE_RESULT = 0x138B

        /**
         * 相册权限开启
         */
        const val REQUEST_PERMISSION_ALBUM = 0x0066

        /// 开启悬浮窗Code
        const val REQUEST_PERMISSION_MANAGE_OVERLAY = 0x138C

    }
}
