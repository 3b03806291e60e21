/*
 * Hosts a web page in a WebView inside a fragment and lets that page call native code through a
 * JavaScript bridge. initView sizes the header from screen density, configures the WebView and
 * loads the page, with the computed height and top margin appended as query parameters. JsBridge
 * calls arrive on a WebView background thread, and most of them switch to the UI thread through
 * runOnUiThread before touching views or starting activities. getUserSession and openWebkit first
 * check, through currentPageUrl and isAppPage, that the loaded page shares the base H5 URL's
 * scheme, host and port. Login and logout reload the page, and logout also wipes cookies and web
 * storage first; scroll reports from the page cross-fade the title bar, and the WebView is torn
 * down in onDestroyView and onDetach.
 */
package com.tellevex.smile.android.app.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.bean.PartTimeJumpBean
import com.tellevex.smile.android.app.bean.PushNativePageBean
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.ui.advance.ExtendTimeActivity
import com.tellevex.smile.android.app.ui.advance.RepayFeeActivity
import com.tellevex.smile.android.app.ui.bill.BillActivity
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.member.MemberIntroduceActivity
import com.tellevex.smile.android.app.uitl.AppInfoUtil
import com.tellevex.smile.android.app.uitl.CheckPermissionsUtils
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.ColorChangeUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.LollipopFixedWebView

import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Description: 兼职
 **/
class PartTimeJobFragment : BaseFragment<HomeViewModel, ViewDataBinding>() {

    companion object {
        fun newInstance(): PartTimeJobFragment =
            PartTimeJobFragment()

        /**
         * KEY_HEIGHT is the query parameter name that reloadWebView appends; KEY_EXTRA_URL is the
         * intent extra that carries the target URL to WebActivity.
         */
        const val KEY_HEIGHT = "height"
        const val KEY_EXTRA_URL = "url"

        //后台定位权限
        const val BACKGROUND_LOCATION_PERMISSION =
            "android.permission.ACCESS_BACKGROUND_LOCATION"

        //定位权限请求码
        const val PERMISSON_REQUESTCODE_LOCATION = 1006
    }


    /**
     * Header height in pixels, set in initView as status bar + 44dp + 2 * margin; height and
     * topMargin are derived from it and sent to the page.
     */
    private var totalTopHeight: Int = 0
    private var statusBarHeight: Int = 0
    private var scaledStatusBarHeight: Double = 0.0
    private var topMargin: Double = 0.0
    private var height: Double = 0.0

    /**
     * Set to true once WebChromeClient reports loading progress of 100.
     */
    private var pageFinish = false

    /**
     * h5Url is built once in initView from the base H5 URL and a string resource, and every
     * reloadWebView call uses it.
     */
    private var h5Url = ""
    /**
     * Cache for getUserSession. It is filled lazily from the USER-PREF preferences and emptied on
     * login and logout, so the next read fetches the current value.
     */
    private var userSession = ""

    private var itemList = ArrayList<String>()
    private var nestedItemList = ArrayList<ArrayList<String>>()
    private var paramMap = HashMap<String, String>()

    private var cityName = "上海市"

    private var cityCode = "shanghai"

    private var defaultCityName = "上海市"

    private var defaultCityCode = "shanghai"

    private var locationPermissions = arrayOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    private var permissionsUtils = CheckPermissionsUtils()



    @SuppressLint("JavascriptInterface")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        h5Url = BaseUrlManager.smileH5Url + getString(R.string.partTime_job_url)
        statusBarHeight =
            StatusBarUtil.getStatusBarHeight(context)
        // dipToPx results are used as Int here, so the division by 4 below is integer division.
        // For example, if 16dp converts to 32px, margin is 8.
        var totalHeight = statusBarHeight + DensityUtil.dipToPx(context, 44f)

        var scale: Float = context!!.resources.displayMetrics.density
        var margin = DensityUtil.dipToPx(context, 16f) / 4

        // Places the slogan container below the status bar with an extra gap of three margins.
        view?.findViewById<FrameLayout>(R.id.fl_slogn)?.let {
            (it.layoutParams as RelativeLayout.LayoutParams).topMargin =
                statusBarHeight + 3 * margin
        }
        view?.findViewById<AppCompatImageView>(R.id.aiv_slogn)
            ?.setImageResource(R.drawable.ic_home_top_slogn_w)

        view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn_w)
            ?.alpha = 1f

        view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)
            ?.alpha = 0f
        scaledStatusBarHeight = (statusBarHeight / scale * 2).toDouble()

        totalTopHeight = totalHeight + margin * 2

        // On screens with density up to 2 the raw pixel values are sent. On denser screens a
        // density between 2 and 3 is raised to 3, and the values are divided by it and doubled.
        // Example at density 3 with a 72px status bar, 132px for 44dp and margin 12:
        // totalTopHeight is 228, height is 228 / 3 * 2 = 152.0 and topMargin is 24 / 3 * 2 = 16.0.
        if (scale <= 2) {
            height = totalTopHeight.toDouble()
            topMargin = (margin * 2).toDouble()
        } else {
            if (scale > 2 && scale < 3) {
                scale = 3f
            }
            height = (totalTopHeight / scale * 2).toDouble()
            topMargin = (margin * 2 / scale * 2).toDouble()
        }

        //初始化webView
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).settings.javaScriptEnabled = true
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).settings.domStorageEnabled = true
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).settings.databaseEnabled =
            true

        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).settings.loadWithOverviewMode =
            true
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).settings.setGeolocationEnabled(
            true
        )
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).settings.useWideViewPort =
            true
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).settings.cacheMode =
            WebSettings.LOAD_NO_CACHE
        // On API 21 and above, compatibility mode lets an HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Only the JsBridge methods annotated with @JavascriptInterface can be called from page
        // script, under the name given here.
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).addJavascriptInterface(
            JsBridge(),
            "smileApp"
        )
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).webChromeClient =
            object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Fires on every progress update, but only the value 100 marks the page as
                    // finished.
                    if (newProgress == 100) {
                        pageFinish = true
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                }
            }


        // Installing a WebViewClient makes the WebView handle link navigation itself instead of
        // handing it to an external browser; this subclass only calls super.
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).webViewClient =
            PageFinishedWebViewClient()


        // A download is handed to whichever app handles ACTION_VIEW for its URL. If no app
        // resolves, nothing happens; a parse or start failure shows a toast instead.
        requireView().findViewById<LollipopFixedWebView>(R.id.lwebview).setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                if (intent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(intent)
                }
            } catch (e: Exception) {
                ToastUtils.showShort("can't download")
            }
        }

        // The tap is ignored if it comes too soon after the last one. The FAQ page opens only when
        // handleBannerClick(null) returns true.
        view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (handleBannerClick(null)) {
                JumpManager.jumpInsideH5(getString(R.string.faq_url), 3)
                onClickEvent("", "安全中心", "灵工")
            }
        }

        // First load of the page, with the login-status check enabled.
        reloadWebView(true)

    }


    /**
     * Queries the user details each time the fragment becomes visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            queryUserDetails()
        }
    }


    private fun queryUserDetails() {

        // The success, error and completion callbacks passed here are all empty, so this fragment
        // does nothing with the response.
        viewModel.launchOnlyResp({
            RetrofitHelper.create().queryUserDetails()
        }, {

        }, {

        },
            {

            }, false)

    }


    /**
     * Clearing the cached session makes the next getUserSession call read the newly stored value.
     * The page is then reloaded with a forced refresh.
     */
    override fun onLoginSucess() {
        super.onLoginSucess()
        userSession = ""
        reloadWebView(true, true)
    }

    /**
     * Cookies and web storage are wiped before the reload, so the reloaded page starts without the
     * old login data. The login check is disabled for this load.
     */
    override fun onLogout() {
        super.onLogout()
        userSession = ""
        clearCookiesAndWebStorage()
        reloadWebView(false, true)
    }


    override fun lazyLoadData() {
        super.lazyLoadData()
        needLazyLoad = false
    }


    //加载h5
    private fun reloadWebView(checkLoginStatus: Boolean, needRefresh: Boolean = false) {
        // The size values are appended as text. With height 152.0 and topMargin 16.0, the suffix
        // is &height=152.0&topMargin=16.0.
        view?.findViewById<LollipopFixedWebView>(R.id.lwebview)?.loadUrl(
            AppInfoUtil.getRealUrl(h5Url, checkLoginStatus) + "&${KEY_HEIGHT}=${height}&topMargin=${topMargin}"
        )
        // When needRefresh is set, a script-driven reload(true) is issued right after loadUrl.
        if (needRefresh) {
            view?.findViewById<LollipopFixedWebView>(R.id.lwebview)
                ?.loadUrl("javascript:window.location.reload(true)")
        }
    }

    /**
     * The WebView is removed from its parent before it is stopped and destroyed, and JavaScript is
     * switched off first so no further bridge calls arrive. Any error thrown by destroy is
     * swallowed.
     */
    private fun destroyWebView() {
        view?.findViewById<LollipopFixedWebView>(R.id.lwebview)?.apply {
            val parent = parent
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            try {
                destroy()
            } catch (ex: Throwable) {
            }

        }
    }

    /**
     * Destroy WebView
     */
    override fun onDetach() {
        // destroyWebView also runs from onDestroyView. By the time onDetach runs, view is normally
        // null, so this second call finds no WebView and does nothing.
        destroyWebView()
        super.onDetach()
    }

    private fun clearCookiesAndWebStorage() {
        try {
            // createInstance must run before CookieSyncManager.getInstance() is used in the pre-21
            // branch.
            CookieSyncManager.createInstance(requireContext().applicationContext)
            val cookieManager = CookieManager.getInstance()
            // Both branches remove the same cookies. API 21+ persists the change with flush, while
            // older versions use CookieSyncManager.sync. Any exception is only logged.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeSessionCookies(null)
                cookieManager.removeAllCookie()
                cookieManager.flush()
            } else {
                cookieManager.removeSessionCookies(null)
                cookieManager.removeAllCookie()
                CookieSyncManager.getInstance().sync()
            }
            WebStorage.getInstance().deleteAllData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class PageFinishedWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    /**
     * Unread and read events set the selected state on both right-button variants, so the
     * indicator stays right whichever variant is currently faded in.
     */
    override fun handleEvent(msg: MessageEvent) {
        when (msg.event) {
            "EVENT_MSG_REDAD_REFRESH" -> {
                view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.isSelected =
                    false

                view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn_w)?.isSelected =
                    false
            }
            "EVENT_MSG_UNREDAD_REFRESH" -> {
                view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.isSelected =
                    true

                view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn_w)?.isSelected =
                    true
            }

        }
    }

    //WebView JavaScript交互类
    inner class JsBridge {

        //兼职专业Native跳转h5
        @JavascriptInterface
        fun partTimeJump(json: String?) {
            // Bridge methods run on a WebView background thread, so view and activity work is
            // posted to the UI thread. If the fragment has no activity, the call is dropped.
            activity?.runOnUiThread {
                handlePartTimeJump(json)
            }
        }

        @JavascriptInterface
        fun webviewScroll(json: String?) {
            activity?.runOnUiThread {
                updateTitleBarOnScroll(json)
            }
        }

        //h5调用原生登陆页
        @JavascriptInterface
        fun login() {
            activity?.runOnUiThread {
                openLogin()
            }
        }

        @JavascriptInterface
        fun openWebkit(url: String) {
            // The page check runs on the bridge thread. currentPageUrl blocks for up to one second
            // while the UI thread reads the URL.
            if (TextUtils.isEmpty(url)) {
                return
            }
            if (!isAppPage(currentPageUrl())) {
                return
            }
            activity?.runOnUiThread {
                openExternalUrl(url)
            }
        }


        @JavascriptInterface
        fun getUserSession(): String {
            // Returns an empty string unless the loaded page matches the base H5 origin. Otherwise
            // it returns the cached session, loading it from preferences when the cache is empty.
            if (!isAppPage(currentPageUrl())) {
                return ""
            }
            if (TextUtils.isEmpty(userSession)) {
                userSession = SPUtils.getInstance("USER-PREF").getString("USER-SESSION")
            }
            return userSession
        }

        @JavascriptInterface
        fun pushNativePage(data: String) {


            // Parsing and intent building run on the bridge thread; only startActivity is posted
            // to the UI thread.
            if (ClickUtil.isFastDoubleClick()) {
                return
            }
            val pageBean: PushNativePageBean =
                Gson().fromJson(data, PushNativePageBean::class.java)
            // JumpManager maps pageName to an intent. For RepayFeeActivity and ExtendTimeActivity,
            // a non-empty loanRefId from the page params is added as the loanInfo extra.
            val intent = JumpManager.jumpNative(activity, pageBean.pageName)
            try {
                if (intent?.component != null) {
                    intent.component!!.className?.let {
                        val isLaterRepayFeeClassName = it == RepayFeeActivity::class.java.name
                        val isExtendTimeRepayFeeClassName =
                            it == ExtendTimeActivity::class.java.name
                        if (isLaterRepayFeeClassName || isExtendTimeRepayFeeClassName) {
                            var pageParams = pageBean.params
                            if (pageParams != null) {
                                pageParams.loanRefId?.let {
                                    if (it.isNotEmpty()) {
                                        intent.putExtra("loanInfo", it)
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If inspecting or filling the intent throws, the intent is redirected to
                // BillActivity instead.
                intent?.setClass(requireContext(), BillActivity::class.java) //将界面设置为我的账单界面
            }
            activity?.runOnUiThread {
                intent?.let {
                    this@PartTimeJobFragment.startActivity(it)
                }

            }
        }
    }

    override fun layoutId(): Int = R.layout.fragment_part_time_job_layout

    /**
     * WebView.getUrl has to be read on the UI thread, so the read is posted there and the caller
     * waits on the latch. It returns null if there is no activity or the read takes longer than
     * one second. When called on the UI thread itself, runOnUiThread runs the block at once and
     * the latch is already released.
     */
    private fun currentPageUrl(): String? {
        val latch = CountDownLatch(1)
        var url: String? = null
        activity?.runOnUiThread {
            try {
                url = view?.findViewById<LollipopFixedWebView>(R.id.lwebview)?.url
            } finally {
                latch.countDown()
            }
        } ?: return null
        return if (latch.await(1, TimeUnit.SECONDS)) url else null
    }

    /**
     * Matches origin only. The path is ignored, and scheme and host are compared without regard to
     * case. Uri.getPort gives -1 when no port is written, so a URL with an explicit :443 does not
     * match a base without a port, even under https.
     */
    private fun isAppPage(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val page = Uri.parse(url)
        val base = Uri.parse(BaseUrlManager.smileH5Url)
        return !page.host.isNullOrEmpty() &&
                page.scheme.equals(base.scheme, true) &&
                page.host.equals(base.host, true) &&
                page.port == base.port
    }




    /**
     * Opens the URL in any app that handles ACTION_VIEW for it; failures are only logged.
     */
    private fun openExternalUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openLogin() {
        LoginManager.toLogin()
    }


    /**
     * Taps are debounced, and nothing happens unless handleBannerClick(null) returns true. Parse
     * errors are caught and logged.
     */
    private fun handlePartTimeJump(json: String?) {
        if (ClickUtil.isFastDoubleClick()) {
            return
        }
        LogUtils.d("================partTimeNativeJump $json")

        if (!handleBannerClick(null)) {
            return
        }
        if (!json.isNullOrEmpty()) {
            try {

                val jumpBean = Gson().fromJson(json, PartTimeJumpBean::class.java)

                // A non-customer is sent to the member introduction instead of the target. If no
                // user info is available, the jump continues.
                if (jumpBean.isNeedMember) {
                    MyApp.getUserInfo()?.let {
                        if (!it.isCustomer) {
                            startActivity(Intent(context, MemberIntroduceActivity::class.java))
                            return
                        }
                    }
                }
                if (jumpBean.url.isNullOrEmpty()) {
                    return
                }
                // For inside pages the leading character is dropped and the base H5 URL is
                // prefixed, so "/app/x" becomes base + "app/x". needCollect is true when the path
                // contains the partTime-collect route.
                if (jumpBean.isInside) {
                    var jumpUrl = jumpBean.url.substring(1) //去掉首位的/路径
                    var isOpenCollect = jumpUrl.contains("app/#/partTime-collect")
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra(
                        KEY_EXTRA_URL,
                        BaseUrlManager.smileH5Url + jumpUrl
                    )
                    intent.putExtra("needLogin", true)
                    intent.putExtra("needCollect", isOpenCollect)
                    startActivity(intent)
                } else {
                    // A URL that is neither http nor https, such as a custom scheme, is only
                    // opened when the loaded page matches the base origin. This runs on the UI
                    // thread, so the URL is read directly.
                    if (!jumpBean.url.startsWith("https:") && !jumpBean.url.startsWith("http:")) {
                        if (!isAppPage(view?.findViewById<LollipopFixedWebView>(R.id.lwebview)?.url)) {
                            return
                        }
                        val uri = Uri.parse(jumpBean.url)
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = uri
                        if (intent.resolveActivity(requireContext().packageManager) != null) {
                            startActivity(intent)
                        }
                        return
                    }
                    // isLinkFlag sends http(s) URLs to an external app; otherwise they open in the
                    // in-app WebActivity with login required.
                    if (jumpBean.isLinkFlag) {
                        openExternalUrl(jumpBean.url)
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra(KEY_EXTRA_URL, jumpBean.url)
                        intent.putExtra(
                            "needLogin",
                            true
                        )
                        startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun updateTitleBarOnScroll(json: String?) {
        if (json == null || json.isEmpty()) {
            return
        }
        try {
            var jsonObject: JSONObject = JSONObject(json)
            // A missing or non-integer scrollNum throws a JSONException, which is caught below and
            // leaves the bar unchanged.
            var scrollY = jsonObject.getInt("scrollNum")


            // alpha stays 0 up to 50px of scroll, then rises linearly and is clamped to 0..1. For
            // example, 75 gives 0.5 and 120 gives 1.4, clamped to 1. A negative scroll such as -10
            // gives -1.2, which is clamped to 0.
            var alpha = 0f
            var maxHeight = 50
            if (scrollY < 0 || scrollY > maxHeight) {
                alpha = (scrollY - maxHeight) / maxHeight.toFloat()
            }
            if (alpha < 0) {
                alpha = 0f
            } else if (alpha > 1) {
                alpha = 1f
            }

            // The header background is interpolated from transparent at alpha 0 to white at alpha
            // 1.
            requireView().findViewById<View>(R.id.rl_home_top_slogn)
                .setBackgroundColor(
                    ColorChangeUtils.getCurrentColor(
                        alpha,
                        ContextCompat.getColor(requireActivity(), R.color.color_transparent),
                        ContextCompat.getColor(requireActivity(), R.color.color_white)
                    )
                )



            // The two slogan images and the two right-button images cross-fade: one of each pair
            // is set to 1 - alpha and the other to alpha, matching the initial 1 and 0 set in
            // initView.
            requireView().findViewById<AppCompatImageView>(R.id.aiv_slogn).let {
                it.alpha =
                    1 - alpha
            }

            requireView().findViewById<AppCompatImageView>(R.id.aiv_slogn_a).let {
                it.alpha =
                    alpha
            }

            requireView().findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn_w).let {
                it.alpha =
                    1 - alpha
            }

            requireView().findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn).let {
                it.alpha =
                    alpha
            }


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    override fun onDestroyView() {
        // Removes and destroys the WebView while the view still exists, before the view hierarchy
        // is released.
        destroyWebView()
        super.onDestroyView()
    }

}
