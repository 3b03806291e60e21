/*
 * Shows a web page in a WebView. Behaviour comes from intent extras that onDataBinding reads and
 * initView then uses, so that order is required. The page is either a URL passed through
 * AppInfoUtil.getRealUrl or, in request mode, loan contract HTML fetched through the view model.
 * Pages talk to the app through the "smileApp" JavaScript bridge. Its methods run on the WebView's
 * bridge thread and post UI work with runOnUiThread. The @Volatile outsidePage flag, set at each
 * page start, withholds the session and phone calls from pages on another host. File inputs are
 * served by camera capture or the gallery picker, with the pending callback kept across permission
 * requests and activity results. Sharing runs from the share dialog to one of three actions:
 * copying a link, a poster taken from the cache or downloaded through ImageDownloadCallback, or a
 * webpage message through the WeChat SDK.
 */
package com.tellevex.smile.android.app.ui.link

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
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
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.bean.PartTimeJumpBean
import com.tellevex.smile.android.app.bean.PushNativePageBean
import com.tellevex.smile.android.app.bean.ShareToThirdRes
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.ThreeActionCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.ui.advance.ExtendTimeActivity
import com.tellevex.smile.android.app.ui.advance.RepayFeeActivity
import com.tellevex.smile.android.app.ui.bill.BillActivity
import com.tellevex.smile.android.app.uitl.AppInfoUtil
import com.tellevex.smile.android.app.uitl.BitmapUtil
import com.tellevex.smile.android.app.uitl.CheckPermissionsUtils
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.ImageShareDialog
import com.tellevex.smile.android.app.widget.ShareMenuDialog
import kotlinx.android.synthetic.main.activity_web.*
import java.io.File
import java.io.FileNotFoundException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class WebActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    /**
     * When true, no URL is read, and initView loads the loan contract HTML instead.
     */
    private var requestMode = false
    /**
     * When true, both the back key and finishWithResult set RESULT_OK before closing.
     */
    private var needResult = false

    //是否隐藏title_bar,全屏显示
    private var hideTitleBar = false//false：默认显示
    /**
     * Passed to AppInfoUtil.getRealUrl. Also makes initView create wxApi.
     */
    private var needLogin = false

    /**
     * Shows btn_right as a share button for the current page.
     */
    private var needShare = false
    /**
     * Created in initView, or later by checkWechatInstalled. The share methods use it with !! only
     * after that check has run.
     */
    private var wxApi: IWXAPI? = null
    /**
     * When true, back skips the WebView history and goes straight to closing the page.
     */
    private var blockBackNavigation = false

    //收藏页面，显示“清空所有”按钮
    private var needCollect = false

    /**
     * The geolocation prompt that is waiting while the location permission request is open.
     * onRequestPermissionsResult answers it.
     */
    var mGeoLocationRequestOrigin: String? = null
    var mGeoLocationCallback: GeolocationPermissions.Callback? = null
    /**
     * The output URI of the video capture. onActivityResult uses it when the camera returns no
     * data URI.
     */
    private var compatUri: Uri? = null
    /**
     * The output URI of the photo capture, which onActivityResult always uses for that request.
     */
    private var compatImageUri: Uri? = null
    /**
     * A single-URI chooser callback, answered only below Lollipop.
     */
    private var compatLegacyFilePathCallback: ValueCallback<Uri>? = null
    /**
     * The pending file chooser callback. It is answered once with a result or null, then set to
     * null so that the next chooser can be stored.
     */
    private var compatFilePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * The URL extra as given. It is the host reference for outsidePage and the base of the title
     * bar share link.
     */
    private var url = ""

    // True while the page on show is on another host than the one the app opened, reached by a
    // link; such a page gets neither the session nor a phone call from the bridge.
    @Volatile
    private var outsidePage = false
    /**
     * Read from the USER-PREF preferences in initView, and read again by getUserSession when it is
     * empty.
     */
    private var userSession = ""
    /**
     * The base name of the poster file in the smile_download cache dir, without the ".png" that is
     * added on use. handleShareAction writes it and ImageDownloadCallback reads it.
     */
    var shareFileName = "share_image.png"
    /**
     * Unlike the other flags, this one defaults to true when the extra is absent.
     */
    private var needParams = true

    //定位权限
    private var permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override fun onDataBinding() {
        needResult = intent.getBooleanExtra(KEY_EXTRA_RESULT, false)
        requestMode = intent.getBooleanExtra(KEY_EXTRA_REQUEST, false)
        hideTitleBar = intent.getBooleanExtra(KEY_EXTRA_TITLE_HIDE, false)
        needLogin = intent.getBooleanExtra(KEY_EXTRA_NEED_LOGIN, false)
        needShare = intent.getBooleanExtra(KEY_EXTRA_NEED_SHARE, false)
        needCollect = intent.getBooleanExtra(KEY_EXTRA_NEED_COLLECT, false)
        needParams = intent.getBooleanExtra(KEY_EXTRA_NEED_PARAMS, true)
        if (!requestMode) {
            // takeIf with ?: turns both a missing extra and an empty string into "".
            url = intent.getStringExtra(KEY_EXTRA_URL)?.takeIf { it.isNotEmpty() } ?: ""
        }
    }

    override fun initView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.setGeolocationEnabled(true)
        webView.settings.useWideViewPort = true
        // Every load goes to the network and bypasses the HTTP cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets an https page load http subresources the way a browser would.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Pages reach JumpAppInterFace as window.smileApp.
        webView.addJavascriptInterface(JumpAppInterFace(), "smileApp")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // With the title bar hidden, the loading dialog stands in for the progress bar. It
                // is shown on every progress tick and dismissed at 100.
                if (hideTitleBar) {
                    viewModel.defUI.showDialog.call()
                }
                progressBar_webView.progress = newProgress
                if (newProgress == 100) {
                    progressBar_webView.visibility = View.GONE
                    if (hideTitleBar) {
                        viewModel.defUI.dismissDialog.call()
                    }
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            //处理上传文件和视频兼容
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                try {
                    // A null fileChooserParams throws here. The catch below turns that into a
                    // fall-through to the base class.
                    val isCapture = fileChooserParams!!.isCaptureEnabled
                    val acceptTypes = fileChooserParams.acceptTypes
                    if (acceptTypes != null && acceptTypes.isNotEmpty()) {
                        // Pages whose URL contains this fragment go straight to the gallery
                        // picker. If storage permission is missing, onRequestPermissionsResult
                        // opens the picker once access is granted, or answers the callback with
                        // null.
                        if (webView!!.url.contains("yzf.qq")) {
                            //yzf.qq 页面直接打开相册
                            openImagePicker()
                            compatFilePathCallback = filePathCallback
                            return true
                        }
                        var hasVideo = false
                        acceptTypes.forEach {
                            if (it.contains("video"))
                                hasVideo = true
                        }
                        if (hasVideo && isCapture) {
                            if (startVideoCapture()) {
                                compatFilePathCallback = filePathCallback
                                return true
                            }
                        }
                        var hasImage = false
                        acceptTypes.forEach {
                            if (it.contains("image"))
                                hasImage = true
                        }
                        if (hasImage && isCapture) {
                            if (startImageCapture()) {
                                compatFilePathCallback = filePathCallback
                                return true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached when no capture or picker was started, so this class will not call
                // filePathCallback itself.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?,
            ) {
                // checkLocationPermission requests any missing permission as a side effect. When
                // it returns false, the callback is stored and answered after the permission
                // result.
                if (checkLocationPermission()) {
                    // Grants the origin for this prompt only, without remembering it
                    // (retain=false).
                    callback?.invoke(origin, true, false)
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                    return
                }
                mGeoLocationCallback = callback
                mGeoLocationRequestOrigin = origin
            }
        }
        val webClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                outsidePage = Uri.parse(url ?: "").host != Uri.parse(this@WebActivity.url).host
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (view != null) {
                    if (!TextUtils.isEmpty(view.title)) {
                        // Titles containing "http" or "?" look like a URL rather than a page
                        // title, so the previous title stays.
                        if (view.title!!.contains("http") or view.title!!.contains("?")) {
                            return
                        }
                        tv_page_title.text = view.title
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return false

                // 处理非HTTP/HTTPS协议
                if (!url.startsWith("https:") && !url.startsWith("http:")) {
                    try {
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                            return true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return false
            }
        }
        webView.webViewClient = webClient

        // 设置文件下载监听
        webView.setDownloadListener { s, s2, s3, s4, l ->
            try {
                // Only the download URL, the first argument, is used. It is handed to any app that
                // views it, and nothing happens when no app resolves.
                val uri = Uri.parse(s)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            } catch (e: Exception) {
                ToastUtils.showShort("can't download")
            }
        }

        image_back.setOnClickListener {
            onBackPressed()
        }
        btn_finish.setOnClickListener {
            finishWithResult()
        }
        if (needLogin) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        }
        // This runs before the share setup. When both needCollect and needShare are set, the share
        // listener set below replaces the clear-all listener on btn_right.
        setupClearAllFavButton()
        if (needShare) {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
            }
            btn_right?.visibility = View.VISIBLE
            btn_right?.setOnClickListener {
                val shareRes = ShareToThirdRes(
                    this.url + (if (this.url.contains("?")) "&" else "?") + "share=0",
                    intent?.getStringExtra(KEY_EXTRA_NEED_SHARE_TITLE)?.takeIf { it.isNotEmpty() }
                        ?: "",
                    intent?.getStringExtra(KEY_EXTRA_NEED_SHARE_CONTENT)?.takeIf { it.isNotEmpty() }
                        ?: ""
                    , ""
                )
                showShareDialog(shareRes, false)
            }
        }
        if (hideTitleBar) {
            setStatusBarTranslucent()
            //更改状态栏字色
            StatusBarUtil.setStatusBarDarkTheme(this, false)
            rl_web_bar.visibility = View.GONE
            progressBar_webView.visibility = View.GONE
        }
        if (!requestMode) {
            // The session is cached before the page loads, so the page's first getUserSession call
            // needs no preferences read.
            userSession =
                SPUtils.getInstance("USER-PREF").getString("USER-SESSION")
            val jumpUrl = AppInfoUtil.getRealUrl(url, needLogin, needParams)
            // On agreement pages the long press is consumed, which suppresses the WebView's
            // default long-press handling.
            if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("agreement")) {
                webView.setOnLongClickListener {
                    true
                }
            }
            webView.loadUrl(jumpUrl)
        } else {
            loadData()
        }
    }

    private fun setupClearAllFavButton() {
        // Only restyles btn_right. Whether it is visible is left to showCollectButton, which the
        // page drives through the bridge.
        if (needCollect) {
            val marginDp = DensityUtil.dipToPx(this, 4f)
            btn_right?.apply {
                text = "清空所有"
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_del_collect, 0, 0, 0)
                setTextColor(Color.BLACK)
                compoundDrawablePadding = marginDp
                setOnClickListener {
                    clearAllFavorites()
                }
            }
        }
    }

    private fun clearAllFavorites() {
        if (ClickUtil.isFastDoubleClick()) {
            return
        }
        // The JavaScript is posted to the WebView's thread and calls the page's cancelAllFav
        // function. The double-click guard keeps it from running twice on a quick double tap.
        webView?.post {
            webView?.loadUrl("javascript:cancelAllFav()")
        }
    }

    //开通会员成功后刷新页面
    override fun handleEvent(msg: MessageEvent) {
        // A successful membership purchase reloads the page so that it shows the new state.
        if ("EVENT_MEMBERSHIP_SUCCESS" == msg.event) {
            webView.reload()
        }
    }


    override fun getTitleText() = ""

    /**
     * Hiding makes the status bar translucent with dark status bar text and hides the bar and
     * progress bar. Showing restores only the title bar, not the progress bar.
     */
    private fun setTitleBarHidden(hidden: Boolean) {
        try {
            if (hidden) {
                setStatusBarTranslucent()
                //更改状态栏字色
                StatusBarUtil.setStatusBarDarkTheme(this, true)
                rl_web_bar.visibility = View.GONE
                progressBar_webView.visibility = View.GONE
            } else {
                setStatusBarDarkTheme()
                rl_web_bar.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadLoanHtml() {
        val loanRefId =
            intent?.getStringExtra(KEY_EXTRA_LOANREFID)?.takeIf { it.isNotEmpty() } ?: ""
        viewModel.launchOnlyResponse({
            RetrofitHelper.create().queryContractLoan(loanRefId)
        }, {
            // The HTML loads with a null base URL, so it has no host. The outsidePage check in
            // onPageStarted depends on that.
            webView.loadDataWithBaseURL(null, it.htmlContent, "text/html", "utf-8", null)
        })
    }

    private fun loadData() {
        loadLoanHtml()
    }

    /**
     * The WebView is torn down before super, while the view and its parent still exist.
     */
    override fun onDetachedFromWindow() {
        destroyWebView()
        super.onDetachedFromWindow()
    }

    /**
     * The order matters. The view is detached first, then loading stops, JavaScript is turned off
     * so the bridge gets no more calls, and finally destroy runs, with any error it throws
     * ignored.
     */
    private fun destroyWebView() {
        if (webView != null) {
            if (webView.parent != null) {
                (webView.parent as ViewGroup).removeView(webView)
            }

            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()

            try {
                webView.destroy()
            } catch (ex: Throwable) {
            }
        }
    }

    private fun callPhone2(phone: String?) {
        // Null or empty numbers are ignored.
        if (TextUtils.isEmpty(phone)) {
            return
        }
        val permission = Manifest.permission.CALL_PHONE
        val perStatus = ContextCompat.checkSelfPermission(this, permission)
        // Without CALL_PHONE this only asks for it, under request code 111.
        // onRequestPermissionsResult has no branch for 111, so the page has to call again after
        // the grant.
        if (perStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), 111)
        } else {
            val intent = Intent()
            intent.action = Intent.ACTION_CALL
            intent.data = Uri.parse("tel:$phone")
            startActivity(intent)
        }
    }

    /**
     * 打开系统浏览器
     */
    private fun openInExternalApp(url: String) {
        // Opens the URL in any app that handles ACTION_VIEW for it. It does nothing when none
        // resolves or the URL fails to parse.
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every method here runs on the WebView's bridge thread, not the main thread. That is why UI
     * work is wrapped in runOnUiThread and outsidePage is volatile.
     */
    inner class JumpAppInterFace {
        @JavascriptInterface
        fun getUserSession(): String {
            // Pages on another host get an empty session.
            if (outsidePage) {
                return ""
            }
            if (TextUtils.isEmpty(userSession)) {
                userSession =
                    SPUtils.getInstance("USER-PREF").getString("USER-SESSION")
            }
            return userSession
        }

        //打电话
        @JavascriptInterface
        fun callPhone(data: String) {
            if (outsidePage) {
                return
            }
            try {
                // Expects JSON such as {"phone":"123"}. A missing key or a non-string value
                // throws, and the catch ignores it.
                val jsonObject = JSONObject(data)
                val phone: String = jsonObject.get("phone") as String
                runOnUiThread {
                    callPhone2(phone)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //跳转页面
        @JavascriptInterface
        fun pushNativePage(data: String) {
            if (ClickUtil.isFastDoubleClick()) {
                return
            }
            val gson = Gson()
            val bean = gson.fromJson(data, PushNativePageBean::class.java)
            // JumpManager maps the page name to an intent, or to null when there is nothing to
            // open.
            val intent: Intent? = JumpManager.jumpNative(this@WebActivity, bean.pageName)
            var needFinishPage = false
            try {
                if (intent != null && intent.component != null &&
                    intent.component!!.className != null
                ) {
                    //如果跳转去处理页面，关闭当前web页面
                    if ((intent.component!!.className == RepayFeeActivity::class.java.name)
                        || (intent.component!!.className == ExtendTimeActivity::class.java.name)
                    ) {
                        //填入loanRefId
                        if (bean.params != null && !bean.params.loanRefId.isNullOrEmpty()) {
                            intent.putExtra("loanInfo", bean.params.loanRefId)
                        }
                        needFinishPage = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If reading the intent fails, the same intent is pointed at BillActivity instead.
                intent?.setClass(this@WebActivity, BillActivity::class.java)
            }
            // The new page starts before this one finishes. needFinishPage is final by the time
            // this posted block runs.
            runOnUiThread {
                if (intent != null) {
                    startActivity(intent)
                }
                if (needFinishPage) {
                    finishWithResult()
                }
            }
        }

        //微信分享
        @JavascriptInterface
        fun shareWechat(data: String) {
            if (ClickUtil.isFastDoubleClick()) {
                return
            }
            try {
                val gson = Gson()
                // The page's JSON is parsed into ShareToThirdRes. The dialog then opens with the
                // default hidePoster=true.
                val shareWebpage = gson.fromJson(data, ShareToThirdRes::class.java)
                runOnUiThread {
                    if (shareWebpage != null) {
                        showShareDialog(shareWebpage)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //用浏览器
        @JavascriptInterface
        fun jumpBrowser(data: String) {
            // This is the same as openWebkit except for the double-click guard.
            if (ClickUtil.isFastDoubleClick()) {
                return
            }
            if (!TextUtils.isEmpty(data)) {
                runOnUiThread {
                    openInExternalApp(data)
                }
            }
        }

        //用浏览器
        @JavascriptInterface
        fun openWebkit(url: String) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            runOnUiThread { openInExternalApp(url) }
        }

        @JavascriptInterface
        fun onBack() {
            // Closes the page no matter what history there is, unlike onBackPressed.
            runOnUiThread { finishWithResult() }
        }

        @JavascriptInterface
        fun hideTitleBar() {
            // This try only covers posting the block. setTitleBarHidden catches its own errors.
            try {
                runOnUiThread {
                    setTitleBarHidden(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun showTitleBar() {
            try {
                runOnUiThread {
                    setTitleBarHidden(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun showCancelAllFav(data: String) {
            try {
                runOnUiThread {
                    showCollectButton(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //没有登录，跳转登录
        @JavascriptInterface
        fun login() {
            runOnUiThread {
                navigateToLogin()
            }
        }
    }

    private fun checkLocationPermission(): Boolean {
        //android 10+设备且targetSdkVersion大于28时，需要获取后台定位权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && MyApp.getApplication().applicationInfo.targetSdkVersion > Build.VERSION_CODES.P) {
            // On Android 10+ with a target SDK above 28, the background permission is added to the
            // list. The loop below then leaves it out of the request.
            permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                BACKGROUND_LOCATION_PERMISSION
            )
        }
        //将后台定位权限从列表去除
        val denyList = ArrayList<String>()
        // Collects only the denied coarse and fine permissions. For example, coarse granted and
        // fine denied requests [fine] and returns false, and both granted returns true with no
        // request.
        for (string in permissions) {
            if (ContextCompat.checkSelfPermission(this, string) != PackageManager.PERMISSION_GRANTED
                && BACKGROUND_LOCATION_PERMISSION != string
            ) {
                denyList.add(string)
            }
        }
        if (denyList.size > 0) {
            ActivityCompat.requestPermissions(
                this,
                denyList.toTypedArray(),
                PERMISSON_REQUESTCODE_LOCATION
            )
            return false
        }
        return true
    }

    override fun onBackPressed() {
        // Page history is walked back before the activity closes.
        if (!blockBackNavigation && webView.canGoBack()) {
            webView.goBack()
            return
        }
        if (needResult) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun finishWithResult() {
        if (needResult) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            1001 -> {
                // Only the first result is checked: CAMERA for capture requests,
                // WRITE_EXTERNAL_STORAGE for the picker. On denial the pending chooser gets null
                // so that the page can open it again.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showLong("请开启相机权限")
                    compatFilePathCallback?.onReceiveValue(null)
                    compatFilePathCallback = null
                } else if (compatFilePathCallback != null) {
                    // A grant always opens the gallery picker, whichever method asked for the
                    // permission.
                    openImagePicker()
                }
                // This branch returns early, so the super call below runs only for other codes.
                return
            }
            PERMISSON_REQUESTCODE_LOCATION -> {
                if (!CheckPermissionsUtils().verifyPermissions(grantResults)) {
                    // The stored prompt is answered with allow=false on denial, and with
                    // allow=true and retain=true on a grant.
                    if (mGeoLocationCallback != null) {
                        mGeoLocationCallback!!.invoke(mGeoLocationRequestOrigin, false, false)
                    }
                } else {
                    mGeoLocationCallback?.invoke(mGeoLocationRequestOrigin, true, true)
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun getFileUriString(context: Context, file: File?): String {
        if (file != null && file.exists()) {
            // Above Android M the file is shared as a FileProvider content URI under the authority
            // "<package>.fileprovider", and below that as a file URI.
            val uri = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            //给目标引用程序授权
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return uri.toString()
        }
        // An empty string stands for a missing file.
        return ""
    }

    /**
     * 复制文本到剪贴板（自动过滤空值）
     * @param shareInfo 待复制的内容
     */
    private fun copyToClipboard(shareInfo: String?) {
        // Null or empty input does nothing and shows no toast.
        if (shareInfo.isNullOrEmpty()) return
        try {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).run {
                setPrimaryClip(ClipData.newPlainText("smile_shareUrl", shareInfo))
                ToastUtils.showShort("复制成功")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示分享对话框
     * @param shareRes 分享数据
     */
    private fun showShareDialog(shareRes: ShareToThirdRes, hidePoster: Boolean = true) {
        // The dialog reports the chosen position, and handleShareAction decides the action from
        // it. Bridge calls use the default hidePoster=true.
        val dialog = ShareMenuDialog(this, object : PositionCallback {
            override fun onPositionSelected(model: Any?, position: Int) {
                handleShareAction(position, shareRes)
            }
        }, hidePoster)
        dialog.show()
    }

    /**
     * 分享图片到微信（使用 smile_download 目录）
     * @param scene SendMessageToWX.Req.WXSceneSession=0, WXSceneTimeline=1
     * @param imageFile 图片文件（已保存在 smile_download 目录）
     */
    private fun shareImageToWechat(scene: Int, imageFile: File?) {
        try {
            // wxApi is non-null after this check, so the !! below cannot fail.
            if (!checkWechatInstalled()) {
                return // 微信未安装，直接返回
            }

            val imageObject = WXImageObject().apply {
                // imagePath receives a URI string from getFileUriString, which is "" when the file
                // is missing.
                imagePath = getFileUriString(this@WebActivity, imageFile)
            }

            val wxMediaMessage = WXMediaMessage(imageObject).apply {
                // 从 File 生成压缩缩略图
                val thumbBmp = BitmapUtil.decodeFile(imageFile, 200, 200)
                val thumb = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true)
                thumbBmp.recycle()
                thumbData = BitmapUtil.bmpToByteArray(thumb, true)
            }

            val req = SendMessageToWX.Req().apply {
                transaction = generateTransactionId("img")
                message = wxMediaMessage
                this.scene = scene
            }
            wxApi!!.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 分享网页到微信
     * @param scene SendMessageToWX.Req.WXSceneSession=0, WXSceneTimeline=1
     * @param shareRes 分享数据
     */
    private fun shareWebpageToWechat(scene: Int, shareRes: ShareToThirdRes) {
        try {
            if (!checkWechatInstalled()) {
                return // 微信未安装，直接返回
            }

            val webpageObject = WXWebpageObject().apply {
                // The link is shared as a webpage, with the app's launcher icon, scaled to
                // THUMB_SIZE (150) px square, as the thumbnail.
                webpageUrl = shareRes.shareUrl
            }
            val wxMediaMessage = WXMediaMessage(webpageObject).apply {
                title = shareRes.title
                description = shareRes.describe
                val bmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
                bmp.recycle()
                thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
            }

            val req = SendMessageToWX.Req().apply {
                // The transaction is "webpage" followed by the current time in milliseconds.
                transaction = generateTransactionId("webpage")
                message = wxMediaMessage
                this.scene = scene
            }
            wxApi!!.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查微信是否安装
     */
    private fun checkWechatInstalled(): Boolean {
        // Creates the API object on first use. A toast tells the user when the app is missing.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        }
        if (wxApi!!.isWXAppInstalled) {
            return true
        }
        ToastUtils.showLong("请安装微信")
        return false
    }

    /**
     * 显示海报弹窗
     * @param file 图片文件
     * @param shareUrl 分享链接
     */
    internal fun showPostImageDialog(file: File, shareUrl: String) {
        // Both callers pass the image URL, qrCodeUrl, as shareUrl: handleShareAction when the
        // poster is cached, and ImageDownloadCallback after a download.
        ImageShareDialog(this).apply {
            setUrls(file.path, shareUrl)
            setOnShareItemClickListener(object : ThreeActionCallback {
                override fun onCancel() {
                    //保存图片
                    try {
                        // saveImageToGallery rethrows FileNotFoundException. The empty catch then
                        // skips the success toast, and it does the same for any other exception
                        // from the save.
                        saveImageToGallery(file)
                        ToastUtils.showShort("保存成功")
                    } catch (e: Exception) {
                    }
                }

                override fun onOpen() {
                    //分享到微信
                    shareImageToWechat(0, file)
                }

                override fun onClose() {
                    //分享到朋友圈
                    shareImageToWechat(1, file)
                }
            })
            show()
        }
    }

    /**
     * 保存图片到系统相册
     * @param imageFile 图片文件
     */
    private fun saveImageToGallery(imageFile: File) {
        // insertImage copies the file into the MediaStore images collection. The broadcast then
        // asks the media scanner to index the file's own path.
        try {
            // 使用系统 Media Store 保存到相册
            MediaStore.Images.Media.insertImage(
                MyApp.getApplication().contentResolver,
                imageFile.path, imageFile.name, null
            )

            // 通知系统更新媒体库
            sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://${imageFile.path}"))
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtils.showShort("保存失败")
            throw e
        }
    }

    /**
     * 处理分享操作
     * @param itemType 分享项类型（-1=复制链接，-2=海报，其他=微信分享）
     * @param shareRes 分享数据
     */
    private fun handleShareAction(itemType: Int, shareRes: ShareToThirdRes) {
        // Any other position is passed on unchanged as the share scene.
        when (itemType) {
            -1 -> copyToClipboard(shareRes.shareUrl)
            -2 -> {
                val shareUrl = shareRes.shareUrl
                val shareImageUrl = shareRes.qrCodeUrl
                if (null != shareImageUrl) {
                    try {
                        val name = shareUrl.split("?").getOrNull(1) ?: shareUrl.hashCode().toString()
                        val baseDir =
                            File(MyApp.getNamedCacheDir(this, "smile_download"), ".").canonicalFile
                        // The name is kept only when "<name>.png" lands directly in the cache dir.
                        // A query such as "a/b" resolves into a subfolder and is rejected, so the
                        // previous shareFileName stays.
                        if (File(baseDir, "$name.png").canonicalFile.parentFile == baseDir) {
                            shareFileName = name
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val file =
                        File(MyApp.getNamedCacheDir(this, "smile_download"), "$shareFileName.png")
                    // A poster already downloaded under this name is reused. Otherwise it is
                    // downloaded first. A null qrCodeUrl does nothing.
                    if (file.exists()) {
                        showPostImageDialog(file, shareImageUrl)
                    } else {
                        downloadShareImage(shareImageUrl)
                    }
                }
            }
            else -> shareWebpageToWechat(itemType, shareRes)
        }
    }

    /**
     * 生成事务 ID
     * @param prefix 前缀
     */
    private fun generateTransactionId(prefix: String?): String {
        // With a null prefix the transaction ID is just the current time in milliseconds.
        return prefix?.let { it + System.currentTimeMillis() } ?: System.currentTimeMillis().toString()
    }

    companion object {
        const val KEY_EXTRA_URL = "url"
        const val KEY_EXTRA_REQUEST = "request"
        const val KEY_EXTRA_RESULT = "NEED"
        const val KEY_EXTRA_TITLE_HIDE = "hideTitleBar"
        const val KEY_EXTRA_NEED_LOGIN = "needLogin"
        const val KEY_EXTRA_NEED_PARAMS = "needParams"
        const val KEY_EXTRA_NEED_SHARE = "needShare"
        const val KEY_EXTRA_NEED_SHARE_CONTENT = "SHARE_CONTENT"
        const val KEY_EXTRA_NEED_SHARE_TITLE = "SHARE_TITLE"
        const val KEY_EXTRA_NEED_COLLECT = "needCollect"
        const val KEY_EXTRA_LOANREFID = "loanRefId"

        // 后台定位权限
        const val BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION"
        /**
         * The location request code. Camera and storage requests use 1001, which is written
         * inline.
         */
        const val PERMISSON_REQUESTCODE_LOCATION = 1006
        const val REQUEST_CODE_RECORDER_VIDEO = 1007
        const val REQUEST_CODE_RECORDER_IMAGE = 1008
        const val REQUEST_CODE_CHOOSE_IMAGE = 1009
        const val THUMB_SIZE = 150
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays null for a cancelled result or any other request code. A null result tells the
        // WebView that the chooser was cancelled.
        var results: Uri? = null
        if (requestCode == REQUEST_CODE_RECORDER_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                // A video result prefers the URI the recorder returns and falls back to the
                // requested output URI.
                results = data?.data ?: compatUri
            }
        }
        if (requestCode == REQUEST_CODE_RECORDER_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // A photo written through EXTRA_OUTPUT may return no data, so the requested output
                // URI is used.
                results = compatImageUri
            }
        }
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.run {
                    results = data.data
                }
            }
        }
        // From Lollipop on only the array callback is answered. Each callback is cleared after its
        // answer so that a later chooser can be stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (compatFilePathCallback != null) {
                if (results != null) {
                    compatFilePathCallback!!.onReceiveValue(arrayOf(results!!))
                } else {
                    compatFilePathCallback!!.onReceiveValue(null)
                }
                compatFilePathCallback = null
            }
        } else {
            if (compatLegacyFilePathCallback != null) {
                if (results != null) {
                    compatLegacyFilePathCallback!!.onReceiveValue(results)
                } else {
                    compatLegacyFilePathCallback!!.onReceiveValue(null)
                }
                compatLegacyFilePathCallback = null
            }
        }
    }


    //<input type="file" accept="video/*" capture="camcorder">
    private fun startVideoCapture(): Boolean {
        // Returns true only when the recorder actually started. It returns false when permission
        // had to be requested, when no app handles the intent, or when the launch threw. compatUri
        // is set even in those cases.
        var baseDir: File? = null
        // The output file, named by the current millisecond time, goes in the external cache when
        // storage is mounted, and otherwise in the internal cache.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            baseDir = this.externalCacheDir
        }
        if (baseDir == null) {
            baseDir = this.cacheDir
        }
        val file = File(baseDir, System.currentTimeMillis().toString() + ".mp4")
        val localIntent = Intent("android.media.action.VIDEO_CAPTURE")
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            compatUri = FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
            localIntent.putExtra(MediaStore.EXTRA_OUTPUT, compatUri)
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            compatUri = Uri.fromFile(file)
            localIntent.putExtra(MediaStore.EXTRA_OUTPUT, compatUri)
            localIntent.addCategory("android.intent.category.DEFAULT")
        }
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1001
            )
            return false
        } else {
            if (localIntent.resolveActivity(packageManager) != null) {
                return try {
                    startActivityForResult(localIntent, REQUEST_CODE_RECORDER_VIDEO)
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else {
                return false
            }
        }
    }


    //<input type="file" accept="image/*" capture="camcorder">
    private fun startImageCapture(): Boolean {
        // Works the same way as startVideoCapture, but for photos: it writes a .jpg to
        // compatImageUri and uses REQUEST_CODE_RECORDER_IMAGE.
        var baseDir: File? = null
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            baseDir = this.externalCacheDir
        }
        if (baseDir == null) {
            baseDir = this.cacheDir
        }
        val file = File(baseDir, System.currentTimeMillis().toString() + ".jpg")
        val localIntent = Intent("android.media.action.IMAGE_CAPTURE")
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            compatImageUri = FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
            localIntent.putExtra(MediaStore.EXTRA_OUTPUT, compatImageUri)
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            compatImageUri = Uri.fromFile(file)
            localIntent.putExtra(MediaStore.EXTRA_OUTPUT, compatImageUri)
            localIntent.addCategory("android.intent.category.DEFAULT")
        }
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1001
            )
            return false
        } else {
            if (localIntent.resolveActivity(packageManager) != null) {
                return try {
                    startActivityForResult(localIntent, REQUEST_CODE_RECORDER_IMAGE)
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else {
                return false
            }
        }
    }

    private fun openImagePicker() {
        // Without storage permission it only makes the request, and onRequestPermissionsResult
        // opens the picker after a grant.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1001
            )
        } else {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(
                Intent.createChooser(intent, null),
                REQUEST_CODE_CHOOSE_IMAGE
            )
        }
    }

    /**
     * 下载分享图片
     * @param shareImageUrl 图片 URL
     */
    private fun downloadShareImage(shareImageUrl: String?) {
        // An empty or null URL does nothing, and no loading dialog is shown.
        if (shareImageUrl.isNullOrEmpty()) return
        // ImageDownloadCallback closes this dialog on each of its paths.
        viewModel.defUI.showDialog.call()

        val client = OkHttpClient()
        val request = Request.Builder()
            .url(shareImageUrl)
            .build()

        try {
            // enqueue runs the request on OkHttp's threads and returns at once.
            client.newCall(request).enqueue(
                ImageDownloadCallback(this, shareImageUrl)
            )
        } catch (e: Exception) {
            viewModel.defUI.dismissDialog.call()
            e.printStackTrace()
        }
    }

    //收藏列表，是否显示“清空所有”按钮
    private fun showCollectButton(param: String?) {
        LogUtils.d("================showCollect $param")
        // Only visibility changes here. An empty or unparsable parameter leaves the button as it
        // was.
        if (!TextUtils.isEmpty(param)) {
            try {
                val gson = Gson()
                val bean = gson.fromJson(param, PartTimeJumpBean::class.java)
                if (bean.isShow) {
                    btn_right?.visibility = View.VISIBLE
                } else {
                    btn_right?.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 跳转到登录页面
     */
    private fun navigateToLogin() {
        LoginManager.toLogin()
    }
    override fun getContentViewResId(): Int = R.layout.activity_web
}
