/*
 * Builds the home screen: it sizes cards from the screen width, loads credit-score data, banner
 * configuration and user info through HomeViewModel on each refresh, and renders each banner group
 * by its type. Score certificate beans are stored as view tags, so a tap on either score card can
 * open the upload screen, and an OK result from that screen triggers another refresh. A district
 * list fetched from the network feeds a two-level city picker. A one-shot AMap location fix,
 * requested after login, also sets currentProvince and currentCity. Both paths then re-run
 * selectOpenCreditBanner over the latest open-credit banners. initView must run first, because it
 * computes the sizes the render methods read and wires every listener.
 */
package com.tellevex.smile.android.app.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.indicator.RectangleIndicator
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.ImageBannerAdapter
import com.tellevex.smile.android.app.adapter.MakeMoneyBottomAdapter
import com.tellevex.smile.android.app.adapter.MallMiddleBannerAdapter
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.bean.BannerBean
import com.tellevex.smile.android.app.bean.CertTaskBean
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.bean.ScoreInitRes
import com.tellevex.smile.android.app.bean.UserInfoRes
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.databinding.FragmentNewHomeLayoutBinding
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.task.UploadReferScoreActivity
import com.tellevex.smile.android.app.uitl.CheckPermissionsUtils
import com.tellevex.smile.android.app.uitl.ColorChangeUtils
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setRoundImageUrl
import com.tellevex.smile.android.app.widget.ArcMarkView
import com.tellevex.smile.android.app.widget.HorizontalItemDivider2
import com.tellevex.smile.android.app.widget.NoticeDialog
import com.tellevex.smile.android.app.widget.TobTipDialog

/**
 * Implements View.OnClickListener so the data-bound layout can route taps to onClick through
 * mBinding.listener. The overridden hooks (onLoginSucess, onLogout, handleEvent, layoutId) are
 * declared by BaseFragment, which decides when they run.
 */
class HomeFragment : BaseFragment<HomeViewModel, FragmentNewHomeLayoutBinding>(), View.OnClickListener {
    /* ── 运行时尺寸 ── */
    private var creditImageHeight = 0
    /**
     * Every size field stays 0 until initView fills it from the screen width. The render methods
     * pass these fields to adapters and image loaders, so they rely on initView having run first.
     */
    private var moreBottomImageHeight = 0
    private var middleBannerHeight = 0
    private var smileImageWidth = 0

    /**
     * The left card is tall and the two right cards are short. All three share halfCardWidth, so
     * the two columns split the row evenly.
     */
    private var tallCardHeight = 0
    private var shortCardHeight = 0
    private var halfCardWidth = 0

    /**
     * pageMargin is 16dp in pixels. Many values below are whole quarters or eighths of it,
     * computed with integer division before multiplying, so pageMargin / 4 * 3 with pageMargin 50
     * gives 12 * 3 = 36, not 37.
     */
    private var pageMargin = 0
    private var imageRadius = 0

    companion object {
        fun create(): HomeFragment = HomeFragment()
        /**
         * Kept as a string literal so it can be compared against each entry of permissions in
         * requestLocationPermissions.
         */
        const val BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION"
        /**
         * The same code is passed to requestPermissions and checked in onRequestPermissionsResult;
         * any other code is ignored there.
         */
        const val PERMISSON_REQUESTCODE = 0

    }

    /* ── 状态 ── */
    private var scoreStatus: String = ""

    /**
     * Holds only the latest open-credit banners; selectOpenCreditBanner picks one of them for the current
     * city.
     */
    private val openCreditBanners: ArrayList<Banner> = ArrayList()

    /**
     * Overwritten by the location listener or the picker, and used by bindCitiesContainCurrentCity as the
     * lookup key and match text.
     */
    private var currentCity = "全国"
    /**
     * Starts as 全国. The location listener replaces it with the province AMap reports. The picker
     * replaces it with the chosen province plus a 省 or 市 suffix. It is the map key in
     * bindCitiesContainCurrentCity.
     */
    private var currentProvince = "全国"

    /**
     * 州 (省份，直辖市)
     */
    private var provinces = ArrayList<String>()

    /**
     * 县 (地级市、区县)
     */
    private var cities = ArrayList<ArrayList<String>>()

    /**
     * Created lazily by the first startLocation, reused by later calls, and released and cleared
     * by destroyLocation.
     */
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    /* ── 底部芝麻/微信上传入口是否存在 ── */
    /**
     * 底部芝麻分入口 (未上传芝麻分 或者上传失败)
     */
    private var wxNeedsUpload: Boolean = false
    /**
     * Both flags are true only for the Fail or NotDone status. The arc view's M callback reads
     * them and prefers the sesame card when both are set.
     */
    private var zmNeedsUpload: Boolean = false

    /* ── 动态权限 ── */
    private val permissionChecker = CheckPermissionsUtils()
    /**
     * On newer SDK and target levels, requestLocationPermissions replaces this array with one that
     * also holds background location.
     */
    private var permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Stays null until getDistrict succeeds. Until then, the city label and change icon call
     * show() on null, so tapping them does nothing.
     */
    private var cityPicker: OptionsPickerView<String>? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mBinding.listener = this
        pageMargin = DensityUtil.dipToPx(context, 16f)
        val screenWidth = DensityUtil.getScreenWidth(context)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        val barHeight = statusBarHeight + DensityUtil.dipToPx(context, 44f)
        // Worked example: with screenWidth 1080 and pageMargin 48, the content width is 984, so
        // creditImageHeight = 418, moreBottomImageHeight = 364 and middleBannerHeight = 255. toInt
        // truncates each value.
        creditImageHeight = ((screenWidth - pageMargin * 2) * 0.4257).toInt()
        moreBottomImageHeight = ((screenWidth - pageMargin * 2) * 0.37).toInt()
        middleBannerHeight = ((screenWidth - pageMargin * 2) * 0.26).toInt()
        // With pageMargin 48, the inner term is 48 + 6 + 24 = 78; doubled it is 156. Then (1080 -
        // 156) * 0.247 = 228.2, so smileImageWidth = 228.
        smileImageWidth = ((screenWidth - (pageMargin + pageMargin / 8 + pageMargin / 4 * 2) * 2) * 0.247).toInt()
        // The gap between the columns is pageMargin / 8 * 5 (30 for 48). So (1080 - 96 - 30) / 2 =
        // 477, giving tallCardHeight 605 and shortCardHeight 290.
        halfCardWidth = (screenWidth - pageMargin * 2 - pageMargin / 8 * 5) / 2
        tallCardHeight = (halfCardWidth * 1.2695).toInt()
        shortCardHeight = (halfCardWidth * 0.6084).toInt()
        // Corner radius for banner images: 36 px when pageMargin is 48. The same expression is
        // repeated inline in several render methods.
        imageRadius = pageMargin / 4 * 3



        // Order matters: renderSideBanner assigns the right-hand banner list by index, so entry 0
        // goes to the top image and entry 1 to the bottom image.
        bannerImageViews = arrayListOf(
            requireView().findViewById(R.id.aiv_home_right_top),
            requireView().findViewById(R.id.aiv_home_right_bottom)
        )

        // Each cast assumes the image's parent is a LinearLayout; a different parent in the layout
        // would throw ClassCastException here.
        requireView().findViewById<AppCompatImageView>(R.id.aiv_home_left_activity)?.apply {
            (layoutParams as LinearLayout.LayoutParams).apply {
                width = halfCardWidth
                height = tallCardHeight
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.aiv_home_right_top)?.apply {
            (layoutParams as LinearLayout.LayoutParams).apply {
                width = halfCardWidth
                height = shortCardHeight
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.aiv_home_right_bottom)?.apply {
            (layoutParams as LinearLayout.LayoutParams).apply {
                width = halfCardWidth
                height = shortCardHeight
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.aiv_home_open_credit)?.apply {
            (layoutParams as LinearLayout.LayoutParams).apply { height = creditImageHeight }
        }

        // ── 顶部 Slogan 距状态栏 12dp ──
        requireView().findViewById<FrameLayout>(R.id.fl_slogn)?.apply {
            (layoutParams as RelativeLayout.LayoutParams).apply {
                // Puts the slogan 12dp below the status bar, because the content is drawn under
                // the status bar.
                topMargin = statusBarHeight + DensityUtil.dipToPx(this@HomeFragment.context, 12f)
            }
        }

        // ── 内容区距标题栏 20dp ──
        requireView().findViewById<LinearLayout>(R.id.ll_home_content)?.apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                // barHeight is the status bar plus a 44dp title bar. The content starts 20dp below
                // that.
                topMargin = barHeight + DensityUtil.dipToPx(this@HomeFragment.context, 20f)
            }
        }

        // 中部 banner 高度
        requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.new_home_middle_banner)?.apply {
            (layoutParams as LinearLayout.LayoutParams).apply { height = middleBannerHeight }
        }

        // A swipe runs the same refresh() used at startup. The spinner is switched off in the
        // callback queryBaseAnonIndex receives inside refresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .also {
                it.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                // The progress indicator travels from just under the title bar to 100dp below the
                // status bar, so it never hides behind the top bar.
                it.setProgressViewOffset(false, barHeight, DensityUtil.dipToPx(context, 100f) + statusBarHeight)
                it.setOnRefreshListener { refresh() }
            }

        requireView().findViewById<NestedScrollView>(R.id.nestedSview)
            .setOnScrollChangeListener { _, _, scrollY, _, _ ->
                var alpha = if (scrollY < 0 || 50 < scrollY)
                    ((scrollY - 50) / 150f)
                else 0f
                // The top bar fades from transparent to white. Up to scrollY 50 alpha is 0; at 125
                // it is (125 - 50) / 150 = 0.5; from 200 on it is clamped to 1. A negative scrollY
                // also ends up at 0.
                if (alpha < 0) alpha = 0f else if (alpha > 1) alpha = 1f
                requireView().findViewById<View>(R.id.rl_home_top_slogn)
                    .setBackgroundColor(
                        ColorChangeUtils.getCurrentColor(
                            alpha,
                            ContextCompat.getColor(requireActivity(), R.color.color_transparent),
                            ContextCompat.getColor(requireActivity(), R.color.color_white)
                        )
                    )
            }

        // Banners are rendered from this LiveData rather than from a refresh callback. A null
        // value is skipped, so the previous banners stay on screen.
        viewModel.anonIndexLiveData.observe(viewLifecycleOwner) {
            it?.let { renderBanners(it.bannerConfigDTOList) }
        }

        requireView().findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            // handleBannerClick(null) serves here only as a gate: the FAQ page opens and the click
            // is logged only when it returns true.
            if (handleBannerClick(null)) {
                val url = getString(R.string.faq_url)
                JumpManager.jumpInsideH5(url, 3)
                onClickEvent("", "安全中心", "首页")
            }
        }

        requireView().findViewById<ArcMarkView>(R.id.arcMarkView).apply {
            setShowLogo(true)
            setOnCallback(object : VoidCallback {
                override fun onDone() {
                    // 提示弹窗
                    showTipDialog("上传芝麻信用分和微信支付分\n即可获取薪友值，享受更多特权优惠")
                }
            })
            // The M callback forwards to a score card by calling performClick on it. That card
            // then goes through onClick and onCertTaskClick just like a real tap.
            setOnMCallback(object : VoidCallback {
                override fun onDone() {
                    when {
                        zmNeedsUpload -> view?.findViewById<RelativeLayout>(R.id.rl_score_zm_content)?.performClick()
                        wxNeedsUpload -> view?.findViewById<RelativeLayout>(R.id.rl_score_wh_content)?.performClick()
                    }
                }
            })
        }

        // Placeholders are set first so the cards show -- before data arrives. getDistrict then
        // prepares the picker, and refresh starts loading the data.
        resetPlaceholderViews()
        getDistrict()
        refresh()
    }

    /**
     * 初始化 -- ui变量
     */
    private fun resetPlaceholderViews() {
        /* ── ① 芝麻信用分卡片 ── */
        view?.findViewById<TextView>(R.id.tv_score_zm_label)?.text = "芝麻信用分"
        view?.findViewById<TextView>(R.id.tv_score_zm_num)?.text = "--"
        view?.findViewById<TextView>(R.id.tv_score_zm_btn)?.text = "立即上传"
        // The expiry badge stays hidden until handleScoreInit sees an Expired or Fail status.
        view?.findViewById<TextView>(R.id.tv_score_zm_exprie)?.visibility = View.GONE

        /* ── ② 微信支付分卡片 ── */
        view?.findViewById<TextView>(R.id.tv_score_wh_label)?.text = "微信支付分"
        view?.findViewById<TextView>(R.id.tv_score_wh_num)?.text = "--"
        view?.findViewById<TextView>(R.id.tv_score_wh_btn)?.text = "立即上传"
        view?.findViewById<TextView>(R.id.tv_score_wh_exprie)?.visibility = View.GONE

        /* ── 弧形表盘 ── */
        view?.findViewById<ArcMarkView>(R.id.arcMarkView)?.setFeatureEnabled(false)

        /* ── 登录按钮 ── */
        view?.findViewById<TextView>(R.id.tv_login_btn)?.visibility =
            if (LoginManager.isLogin()) View.GONE else View.VISIBLE
    }

    /**
     * 提示弹窗
     */
    private fun showTipDialog(msg: String, btnText: String = "我知道了", isClose: Boolean = false, isCenter: Boolean = true) {
        // The dialog's callback is empty. isClose only decides whether the cancel control is
        // visible.
        NoticeDialog(requireContext(), object : VoidCallback {
            override fun onDone() {}
        }).apply { setContentAndButton(msg, btnText, isCenter); setCancelVisible(isClose) }.show()
    }

    /**
     * 信用初始化参数处理
     */
    private fun handleScoreInit(data: ScoreInitRes) {
        /* ── 表盘 --当前积分 ── */
        data.scoreNewUserInfo?.let { info ->
            scoreStatus = info.status
            // When needLazyLoad is set, it is cleared and the dial update is posted 300 ms later;
            // otherwise the dial is updated at once. In both branches, view may be null by the
            // time the update runs, in which case nothing happens.
            if (needLazyLoad) {
                needLazyLoad = false
                Handler().postDelayed({
                    view?.findViewById<ArcMarkView>(R.id.arcMarkView)?.apply {
                        setFeatureEnabled(true)
                        setDataWithDetail(
                            info.totalScore,
                            info.minScore,
                            info.maxScore,
                            info.status,
                            info.statusDesc
                        )
                    }
                }, 300L)
            } else {
                view?.findViewById<ArcMarkView>(R.id.arcMarkView)?.apply {
                    setFeatureEnabled(true)
                    setDataWithDetail(
                        info.totalScore,
                        info.minScore,
                        info.maxScore,
                        info.status,
                        info.statusDesc
                    )
                }
            }
        }

        data.scoreCertificateList?.let { list ->
            if (list.isNotEmpty()) {
                // Cards are matched by certKey, so an empty list or unknown keys leave the
                // placeholders and both NeedsUpload flags unchanged.
                for (bean in list){
                    // 采集失败时分数恢复为初始值
                    if (bean.certStatus == "Fail") {
                        // A failed collection shows no score, because the display code below turns
                        // 0 into --.
                        bean.score = 0
                    }
                    when (bean.certKey) {
                        "referScoreWechat" -> {

                            /* ── ③ 微信支付分卡片 ── */
                            view?.findViewById<RelativeLayout>(R.id.rl_score_wh_content)?.tag = bean
                            view?.findViewById<TextView>(R.id.tv_score_wh_label)?.text = "${bean.certTitle}"
                            // Example: a score of 0, whether it came from the server or from the
                            // Fail reset above, shows as --; a score of 650 shows as 650.
                            view?.findViewById<TextView>(R.id.tv_score_wh_num)?.text =
                                if (bean.score == 0) "--" else "${bean.score}"
                            view?.findViewById<TextView>(R.id.tv_score_wh_btn)?.text =
                                "${bean.certStatusDesc}"
                            // 过期角标
                            when (bean.certStatus) {
                                "Expired" -> {
                                    view?.findViewById<TextView>(R.id.tv_score_wh_exprie)?.visibility = View.VISIBLE
                                    view?.findViewById<TextView>(R.id.tv_score_wh_exprie)?.text = "已过期"
                                }
                                "Fail" -> {
                                    view?.findViewById<TextView>(R.id.tv_score_wh_exprie)?.visibility = View.VISIBLE
                                    view?.findViewById<TextView>(R.id.tv_score_wh_exprie)?.text = "采集失败"
                                }
                                else -> {
                                    view?.findViewById<TextView>(R.id.tv_score_wh_exprie)?.visibility = View.GONE
                                }
                            }
                            // 记录底部入口是否存在（未上传微信支付分 或者上传失败）
                            wxNeedsUpload = ("Fail" == bean.certStatus || "NotDone" == bean.certStatus)
                        }
                        "referScoreSesame" -> {

                            /* ── ④ 芝麻信用分卡片 ── */
                            view?.findViewById<RelativeLayout>(R.id.rl_score_zm_content)?.tag = bean
                            view?.findViewById<TextView>(R.id.tv_score_zm_label)?.text = "${bean.certTitle}"
                            view?.findViewById<TextView>(R.id.tv_score_zm_num)?.text =
                                if (bean.score == 0) "--" else "${bean.score}"
                            view?.findViewById<TextView>(R.id.tv_score_zm_btn)?.text =
                                "${bean.certStatusDesc}"
                            // 过期角标
                            when (bean.certStatus) {
                                "Expired" -> {
                                    view?.findViewById<TextView>(R.id.tv_score_zm_exprie)?.visibility = View.VISIBLE
                                    view?.findViewById<TextView>(R.id.tv_score_zm_exprie)?.text = "已过期"
                                }
                                "Fail" -> {
                                    view?.findViewById<TextView>(R.id.tv_score_zm_exprie)?.visibility = View.VISIBLE
                                    view?.findViewById<TextView>(R.id.tv_score_zm_exprie)?.text = "采集失败"
                                }
                                else -> {
                                    view?.findViewById<TextView>(R.id.tv_score_zm_exprie)?.visibility = View.GONE
                                }
                            }
                            // 记录底部入口是否存在（未上传芝麻信用分 或者上传失败）
                            zmNeedsUpload =("Fail" == bean.certStatus || "NotDone" == bean.certStatus)
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载页面信息（获取信用信息 以及 登录用户信息）
     */
    private fun refresh() {
        // 查询信用分信息
        viewModel.queryScoreInit({ handleScoreInit(it) }, {})

        // 广告配置
        viewModel.queryBaseAnonIndex("creditManager", needLazyLoad, {
            // This first callback passed to queryBaseAnonIndex stops the swipe spinner; the second
            // one opens the force-upgrade dialog.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        }, {
            // 强制升级
            showForceUpgradeDialog()
        })

        // 查询用户信息
         viewModel.queryUserInfo {
            // 发薪方提示
            showShortNameDialog(MyApp.getUserInfo())
        }
    }

    /**
     * 设置广告图
     */
    private fun renderBanners(bannerList: MutableList<BannerBean>?) {
        // A null or empty list changes nothing, so every banner section keeps its current state.
        if (!CollectionUtils.isEmpty(bannerList)) {
            for (banner in bannerList!!) {
                // Each entry is routed by its type string; any type not listed below is ignored.
                when (banner.type) {
                    "creditCardBanner" -> {
                        renderOpenCredit(banner)
                    }
                    "creditBanner" -> {
                        renderMiddleBanner(banner.list)
                    }
                    "drawRightBanner" ,"drawLeftBanner" -> {
                        // Both side types share one method, which branches on the type again.
                        renderSideBanner(banner)
                    }
                    "creditRecommendBanner" -> {
                        renderCreditReport(banner)
                    }
                    "moreCreditBanner" -> {
                        renderMoreBottom(banner)
                    }
                    "smileRight" -> {
                        renderSmileList(banner)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Filled in initView with the two right-hand image views. renderSideBanner indexes into it, so
     * any entries beyond these two are dropped.
     */
    private var bannerImageViews:ArrayList<AppCompatImageView> = ArrayList()

    private fun renderSideBanner(banner: BannerBean) {
        when (banner.type) {
            "drawLeftBanner" -> {
                // Only the first entry of the left list is used.
                if (!CollectionUtils.isEmpty(banner.list)) {
                    val bannerBean = banner.list[0]
                    view?.findViewById<AppCompatImageView>(R.id.aiv_home_left_activity)?.apply {
                        setRoundImageUrl(bannerBean.picUrl, imageRadius)
                        setOnClickListener { handleBannerClick(bannerBean!!) }
                    }
                    // ll_home_activity is shared by the left and right types, so whichever of the
                    // two comes later in bannerList decides whether the row is visible.
                    requireView().findViewById<LinearLayout>(R.id.ll_home_activity)!!.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_home_activity)!!.visibility = View.GONE
                }
            }
            "drawRightBanner" -> {
                if (!CollectionUtils.isEmpty(banner.list)) {
                    for ((index, bannerBean) in banner.list.withIndex()) {
                        // With three right-hand entries, only indexes 0 and 1 get a view; index 2
                        // is skipped.
                        if (index < bannerImageViews.size) {
                            bannerImageViews[index].tag = bannerBean
                            bannerImageViews[index].setRoundImageUrl(bannerBean.picUrl, imageRadius)
                            // The banner is read back from the tag when the tap happens, so it
                            // matches whatever the last render stored on that view.
                            bannerImageViews[index].setOnClickListener { handleBannerClick(it.tag as? Banner) }
                        }
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll_home_activity)!!.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_home_activity)!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 首页横向 排行榜广告组
     */
    private fun renderSmileList(bannerBean: BannerBean) {
        if (!CollectionUtils.isEmpty(bannerBean.list)) {
            view?.findViewById<TextView>(R.id.tv_home_smile_vertical_label)?.text = "${bannerBean.typeTitle}"
            val adapter = ImageBannerAdapter(bannerBean.list, object : PositionCallback {
                override fun onPositionSelected(obj: Any?, pos: Int) {
                    handleBannerClick(obj as? Banner)
                }
            }, smileImageWidth, 0)
            // The layout manager and adapter are replaced on every render, so each refresh
            // rebuilds the list from the new data.
            view?.findViewById<RecyclerView>(R.id.ll_home_smile_list)?.layoutManager =
                LinearLayoutManager(context)
            // A divider is added only while the list has none, so repeated refreshes never stack
            // dividers. A first render with a single item adds none, and a later render with
            // several items then adds one.
            if (view?.findViewById<RecyclerView>(R.id.ll_home_smile_list)?.itemDecorationCount == 0) {
                if (bannerBean.list!!.size > 1)
                    view?.findViewById<RecyclerView>(R.id.ll_home_smile_list)?.addItemDecoration(
                        HorizontalItemDivider2(
                            context, 0, DensityUtil.dipToPx(context, 10f),
                            ContextCompat.getColor(requireContext(), R.color.color_white), false
                        )
                    )
            }
            view?.findViewById<RecyclerView>(R.id.ll_home_smile_list)?.adapter = adapter
            view?.findViewById<LinearLayout>(R.id.ll_home_smile_vertical)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_home_smile_vertical)?.visibility = View.GONE
        }
    }

    /**
     * 首页纵向广告组
     */
    private fun renderMoreBottom(bannerBean: BannerBean) {
        if (!CollectionUtils.isEmpty(bannerBean.list)) {
            view?.findViewById<TextView>(R.id.tv_more_bottom_label)?.text = "${bannerBean.typeTitle}"
            view?.findViewById<TextView>(R.id.tv_more_bottom_desc)?.text = "${bannerBean.typeDesc}"
            // Same adapter class as the smile list, but given moreBottomImageHeight instead of
            // smileImageWidth as its size argument.
            val adapter = ImageBannerAdapter(bannerBean.list, object : PositionCallback {
                override fun onPositionSelected(obj: Any?, pos: Int) {
                    handleBannerClick(obj as? Banner)
                }
            }, moreBottomImageHeight, 0)
            view?.findViewById<RecyclerView>(R.id.home_more_bottom_recycler)?.layoutManager =
                LinearLayoutManager(context)
            // A 1dp grey divider, added under the same rule as in renderSmileList: only once, and
            // only when there is more than one item.
            if (view?.findViewById<RecyclerView>(R.id.home_more_bottom_recycler)?.itemDecorationCount == 0) {
                if (bannerBean.list!!.size > 1) view?.findViewById<RecyclerView>(R.id.home_more_bottom_recycler)
                    ?.addItemDecoration(
                        HorizontalItemDivider2(
                            context, 0, DensityUtil.dipToPx(context, 1f),
                            ContextCompat.getColor(requireContext(), R.color.color_EEEEEE), false
                        )
                    )
            }
            view?.findViewById<RecyclerView>(R.id.home_more_bottom_recycler)?.adapter = adapter
            view?.findViewById<RelativeLayout>(R.id.rl_more_bottom_content)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RelativeLayout>(R.id.rl_more_bottom_content)?.visibility = View.GONE
        }
    }

    /**
     * 首页 垂直 推荐广告组
     */
    private fun renderCreditReport(banner: BannerBean) {
        if (!CollectionUtils.isEmpty(banner.list)) {
            val adapter = MakeMoneyBottomAdapter(
                banner.list,
                object : PositionCallback {
                    override fun onPositionSelected(obj: Any?, pos: Int) {
                        val item = obj as? Banner
                        if (item != null) {
                            // needParams is set on the tapped item just before the click is
                            // handled: false for the one bannerId compared here, true for every
                            // other item.
                            item.needParams = ("creditManager-creditRecommendBanner-中邮" != item.bannerId)
                        }
                        handleBannerClick(item)
                    }
                }, creditImageHeight, pageMargin / 4 * 3
            )
            view?.findViewById<RecyclerView>(R.id.home_credit_report_bottom_recycler)?.layoutManager =
                LinearLayoutManager(context)
            // The gap between items is pageMargin / 4 * 5, which is 60 px when pageMargin is 48.
            if (view?.findViewById<RecyclerView>(R.id.home_credit_report_bottom_recycler)?.itemDecorationCount == 0) {
                if (banner.list!!.size > 1) view?.findViewById<RecyclerView>(R.id.home_credit_report_bottom_recycler)
                    ?.addItemDecoration(
                        HorizontalItemDivider2(
                            context, 0,
                            pageMargin / 4 * 5,
                            ContextCompat.getColor(requireContext(), R.color.color_white), false
                        )
                    )
            }
            view?.findViewById<RecyclerView>(R.id.home_credit_report_bottom_recycler)?.adapter = adapter
            view?.findViewById<RecyclerView>(R.id.home_credit_report_bottom_recycler)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RecyclerView>(R.id.home_credit_report_bottom_recycler)?.visibility = View.GONE
        }
    }

    private fun renderMiddleBanner(list: List<Banner>?) {
        // An empty or null list hides the carousel and returns before any adapter is built.
        if (CollectionUtils.isEmpty(list)) {
            view?.findViewById<com.youth.banner.Banner<*, *>>(R.id.new_home_middle_banner)?.visibility = View.GONE
            return
        }
        val adapter = MallMiddleBannerAdapter(list!!, pageMargin, pageMargin / 4 * 3)
        view?.findViewById<com.youth.banner.Banner<Banner, MallMiddleBannerAdapter>>(R.id.new_home_middle_banner)?.apply {
            // The lifecycle observer, indicator, adapter and click listener are applied again on
            // every render with a non-empty list.
            addBannerLifecycleObserver(this@HomeFragment)
            setIndicator(RectangleIndicator(this@HomeFragment.context))
            setAdapter(adapter)
            setOnBannerListener(object : OnBannerListener<Banner> {
                override fun OnBannerClick(o: Banner?, i: Int) {
                    handleBannerClick(o as? Banner)
                }
            })
        }
        view?.findViewById<com.youth.banner.Banner<*, *>>(R.id.new_home_middle_banner)?.visibility = View.VISIBLE
    }

    private fun renderOpenCredit(bannerBean: BannerBean) {
        if (!CollectionUtils.isEmpty(bannerBean.list)) {
            view?.findViewById<TextView>(R.id.tv_home_open_credit_title)?.text = "${bannerBean.typeTitle}"
            view?.findViewById<TextView>(R.id.tv_home_open_credit_label)?.text = "${bannerBean.typeDesc}"
            // The list is replaced, not appended, so selectOpenCreditBanner below only picks among the latest
            // response's banners.
            openCreditBanners.clear()
            openCreditBanners.addAll(bannerBean.list)
            selectOpenCreditBanner()
            view?.findViewById<LinearLayout>(R.id.ll_home_open_credit)?.visibility = View.VISIBLE
        } else
            view?.findViewById<LinearLayout>(R.id.ll_home_open_credit)?.visibility = View.GONE
    }

    /**
     * 按当前城市选出开卡广告，无匹配时显示第一条
     */
    private fun selectOpenCreditBanner() {
        // Does nothing while no open-credit banner is stored, so a location or picker result that
        // arrives before the banners only updates the city fields.
        if (!CollectionUtils.isEmpty(openCreditBanners)) {
            // -1 is the "no match" marker checked after the loop.
            selectedDistrictIndex = -1
            for ((index, banner) in openCreditBanners.withIndex()) {
                if (!TextUtils.isEmpty(banner.content)) {
                    // Banners with empty content are skipped. The first banner whose city rules
                    // match wins, and the loop stops there.
                    if (bindCitiesContainCurrentCity(banner.content)) {
                        selectedDistrictIndex = index
                        view?.findViewById<TextView>(R.id.tv_home_score_dist)?.text = currentCity
                        bindOpenCreditImage(banner)
                        break
                    }
                }
            }
            // When nothing matched, the first banner is shown, and the label still shows
            // currentCity.
            if (selectedDistrictIndex == -1) {
                val banner = openCreditBanners[0]
                view?.findViewById<TextView>(R.id.tv_home_score_dist)?.text = currentCity
                bindOpenCreditImage(banner)
            }
        }
    }

    /**
     * Written only by selectOpenCreditBanner, as the index of the matching banner or -1.
     */
    private var selectedDistrictIndex = -1

    /**
     * A null banner leaves the image and its previous click handler unchanged.
     */
    private fun bindOpenCreditImage(banner: Banner?) {
        if (null != banner) {
            view?.findViewById<AppCompatImageView>(R.id.aiv_home_open_credit)?.apply {
                tag = banner
                setRoundImageUrl(banner.picUrl, pageMargin / 4 * 3)
                setOnClickListener { v ->
                    if (handleBannerClick(null)) {
                        // Only Success opens the banner and logs the click. NotDone and Fail show
                        // the upload toast, and Expired shows the update toast.
                        when (scoreStatus) {
                            "NotDone" -> { ToastUtils.showShort("请先上传您的薪友值"); return@setOnClickListener }
                            "Success" -> {
                                (v!!.tag as? Banner)?.run {
                                    JumpManager.jumpBanner(this@apply.context, this)
                                    onClickEvent(targetUrl, bannerId)
                                }
                                return@setOnClickListener
                            }
                            "Fail" -> { ToastUtils.showShort("请先上传您的薪友值"); return@setOnClickListener }
                            "Expired" -> { ToastUtils.showShort("请先更新您的薪友值"); return@setOnClickListener }
                        }
                        // Reached only when scoreStatus matched none of the four values, for
                        // example while it is still the empty default.
                        ToastUtils.showShort("请先上传您的薪友值")
                    }
                }
            }
        }
    }

    /**
     * 判断广告绑定的城市是否包含当前城市
     */
    private fun bindCitiesContainCurrentCity(bindCities: String?): Boolean {
        // Returns false at once for null or empty content, before any parsing.
        var integralCoupons = bindCities
        integralCoupons = if (integralCoupons?.isNotEmpty() == true) integralCoupons else null
        if (integralCoupons == null) return false
        // A failed parse or an empty map also counts as no match.
        val map = ClickUtil.parseListMap(bindCities) ?: return false
        if (map.isEmpty()) return false
        // The city list is looked up by currentProvince. With no entry for that province, the
        // result is false.
        val currentCitiesList = map[currentProvince]
        if (!CollectionUtils.isEmpty(currentCitiesList)) {
            for (c: String in currentCitiesList!!) {
                // 如果包含 '*'，则对该省全部城市显示
                if (c.contains("*")) {
                    // A '*' entry matches the whole province and overwrites currentCity with the
                    // province name, so the district label set by selectOpenCreditBanner then shows the
                    // province.
                    currentCity = currentProvince
                    return true
                }
                // This is a substring test on each entry. Example: the entry 广州市 matches
                // currentCity 广州市. An empty currentCity, which the picker can set, matches every
                // entry.
                if (c.contains(currentCity)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Views are compared with the instances found by id, so a tap on any view not listed falls
     * through to the empty else branch.
     */
    override fun onClick(v: View?) {
        when (v) {
            // 登录按钮
            view?.findViewById<TextView>(R.id.tv_login_btn) -> {
                requireLogin()
            }

            // 芝麻/微信分 点击跳转上传页面
            view?.findViewById<RelativeLayout>(R.id.rl_score_wh_content), view?.findViewById<RelativeLayout>(R.id.rl_score_zm_content) -> {
                // The tag is the certificate bean stored by handleScoreInit. A card tapped before
                // any data arrived has no tag and does nothing.
                if (v != null && handleBannerClick(null)) {
                    (v.tag as? CertTaskBean)?.let { onCertTaskClick(it) }
                }
            }

            // 选择城市
            view?.findViewById<AppCompatImageView>(R.id.aiv_home_change_dist),
            view?.findViewById<TextView>(R.id.tv_home_score_dist) -> {
                // A safe call: this does nothing until showCityPicker has built the picker.
                cityPicker?.show()
            }
            else -> {}
        }
    }

    /* ─────────────────────────── 薪友值任务点击 ─────────────────────────── */

    /**
     * 点击薪友值任务卡片，跳转到上传页
     *
     * - NotDone / Fail / Expired：跳转至上传页（UploadReferScoreActivity）
     * - Success：已完成，仅提示
     */
    private fun onCertTaskClick(bean: CertTaskBean) {
        // Only Success and the three upload states are handled; any other status is ignored.
        when (bean.certStatus) {
            "Success" -> {
                ToastUtils.showLong("您已成功上传~")
            }
            "NotDone", "Fail", "Expired" -> {
                // 芝麻 = 1, 微信 = 2
                val VIEW_FLAG = if (bean.certKey == "referScoreSesame") 1 else 2
                val intent = Intent(context, UploadReferScoreActivity::class.java)
                intent.putExtra("VIEW_FLAG", VIEW_FLAG)
                // The request code 101 must match the check in onActivityResult, or a successful
                // upload will not refresh the page.
                startActivityForResult(intent, 101)
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 上传成功后刷新首页状态
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // Only an OK result from the upload screen reloads the page; a cancel leaves it as it
            // is.
            refresh()
        }

    }

    /**
     * After login, the page reloads, and the location request follows one second later through a
     * Handler.
     */
    override fun onLoginSucess() {
        // 隐藏登录按钮
        view?.findViewById<TextView>(R.id.tv_login_btn)?.visibility = View.GONE
        // 重新加载页面数据
        refresh()
        // 请求位置权限
        try {
            Handler().postDelayed({ requestLocationPermissions() }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Placeholders are restored first, so the cards and the login button reset before refresh
     * fetches data again.
     */
    override fun onLogout() {
        // 恢复初始视图并刷新
        resetPlaceholderViews()
        refresh()
    }

    private fun showShortNameDialog(userInfoRes: UserInfoRes?) {
        if (MyApp.getUserInfo() != null && activity != null && !requireActivity().isFinishing) {
            // userInfoRes is force-unwrapped. The guard above checks MyApp.getUserInfo(), and
            // refresh passes that same value here. The dialog shows only for isSmilePlus users
            // with a non-empty shortName.
            if (userInfoRes!!.isSmilePlus && !userInfoRes.shortName.isNullOrEmpty()) {
                TobTipDialog(requireContext(), userInfoRes.shortName!!, object : VoidCallback {
                    override fun onDone() {
                        /* 清除用户信息并关闭页面 */
                        try {
                            // The confirm action clears the user, removes the alias, and finishes
                            // the host activity, cast to MainActivity. Any exception is only
                            // printed.
                            UserManager.clear()
                            if (context != null) {
                                UserManager.delAlias(requireContext())
                                (context as MainActivity).finish()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }).show()
            }
        }
    }

    /**
     * Marks the top-right button as selected for the unread event and clears the mark for the read
     * event.
     */
    override fun handleEvent(msg: MessageEvent) {
        when (msg.event) {
            "EVENT_MSG_REDAD_REFRESH" ->
                view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.isSelected = false
            "EVENT_MSG_UNREDAD_REFRESH" ->
                view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.isSelected = true
        }
    }

    /* ─────────────────────────── 强制升级弹窗 ─────────────────────────── */

    private fun showForceUpgradeDialog() {
        // Skips the dialog when the fragment is detached or its activity is finishing.
        if (activity == null || requireActivity().isFinishing) return
        NoticeDialog(requireContext(), object : VoidCallback {
            override fun onDone() {
                try {
                    startActivity(
                        Intent("android.intent.action.VIEW", Uri.parse("market://details?id=${requireContext().packageName}"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: Exception) { e.printStackTrace() }
            }
        }).apply { showUpgradeRequired() }.show()
    }

    /* ─────────────────────────── 城市数据 ─────────────────────────── */

    private fun getDistrict() {
        // The response is used only when both provinces and citys are present and non-empty;
        // otherwise the picker is never built.
        viewModel.launchOnlyResponse(
            { RetrofitHelper.create().getDistricts() },
            { dist ->
                (if (CollectionUtils.isEmpty(dist.provinces) || dist.citys == null || dist.citys.isEmpty()) null else dist)?.let { d ->
                    provinces = d.provinces as ArrayList<String>
                    // cities is filled in province order, so cities[i] holds the cities of
                    // provinces[i], which the two-level picker relies on.
                    d.provinces?.forEach { cities.add(dist.citys.get(it) as ArrayList<String>) }
                    showCityPicker()
                }
            },
            {},
            {},
            false
        )
    }

    /**
     * Builds the picker only when both lists have data, so cityPicker stays null otherwise.
     */
    private fun showCityPicker() {
        if (!CollectionUtils.isEmpty(provinces) && !CollectionUtils.isEmpty(cities)) {
            cityPicker = OptionsPickerBuilder(context!!, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // currentProvince is reset from provinces on every selection, so the suffix
                    // added below is never appended twice.
                    currentProvince = if (provinces.size > 0) provinces[options1] else ""
                    val tx: String = if (cities.size > 0 && cities[options1].size > 0) {
                        // Example: choosing 北京 gives currentProvince and currentCity both 北京市.
                        // Choosing 广东 then 广州 gives 广东省 and 广州市. An empty city list gives an empty
                        // currentCity.
                        if (currentProvince.contains("北京") || currentProvince.contains("上海") ||
                            currentProvince.contains("天津") || currentProvince.contains("重庆")
                        ) {
                            currentProvince += "市"; currentProvince
                        } else {
                            currentProvince += "省"
                            "${cities[options1][options2]}市"
                        }
                    } else ""
                    currentCity = tx
                    // Re-selects the open-credit banner, so the new province and city take effect
                    // at once.
                    selectOpenCreditBanner()
                }
            }).setLayoutRes(R.layout.pickerview_custom_payday, object : CustomListener {
                override fun customLayout(v: View?) {
                    v?.findViewById<TextView>(R.id.tv_center)?.let { it.text = getString(R.string.city) }
                    v?.findViewById<TextView>(R.id.iv_cancel)?.setOnClickListener { cityPicker!!.dismiss() }
                    // Finish calls returnData, which passes the current wheel positions to
                    // onOptionsSelect, and then dismisses the picker. Cancel only dismisses.
                    v?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener { cityPicker!!.returnData(); cityPicker!!.dismiss() }
                }
            }).setItemVisibleCount(5)
                .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_181C1F))
                .setTextColorOut(ContextCompat.getColor(requireContext(), R.color.color_181C1F))
                .setContentTextSize(16).setOutSideCancelable(false).setLineSpacingMultiplier(3f).build<String>()
            // The cast exposes the nested ArrayLists as read-only lists for the picker's two
            // levels.
            cityPicker!!.setPicker(provinces, cities as List<List<String>>)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Location starts only when the request code matches and verifyPermissions accepts
        // grantResults.
        if (requestCode == PERMISSON_REQUESTCODE && permissionChecker.verifyPermissions(grantResults)) {
            startLocation()
        }
    }

    private fun requestLocationPermissions() {
        if (activity == null || requireActivity().isFinishing) return
        // On SDK and target levels above P, background location is added to the list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P &&
            (MyApp.getApplication().applicationInfo.targetSdkVersion > Build.VERSION_CODES.P)) {
            permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                BACKGROUND_LOCATION_PERMISSION
            )
        }
        val needPermissions = ArrayList<String>().apply {
            for (per in permissions) {
                // The filter always skips background location, so the request contains only the
                // other permissions that are still missing.
                if (ContextCompat.checkSelfPermission(requireContext(), per)
                    != PackageManager.PERMISSION_GRANTED && BACKGROUND_LOCATION_PERMISSION != per)
                    add(per)
            }
        }
        // When nothing is missing, location starts at once without asking the user.
        if (needPermissions.size <= 0) startLocation()
        else requestPermissions(needPermissions.toTypedArray(), PERMISSON_REQUESTCODE)
    }

    private fun startLocation() {
        if (locationClient == null) {
            // The client and its options are built once; later calls only start it again.
            locationClient = AMapLocationClient(context)
            locationOption = getDefaultOption()
            locationClient?.setLocationOption(locationOption)
            // A fix counts only when it is non-null with errorCode 0. The listener always calls
            // stopLocation, whether the fix succeeded or failed.
            locationClient?.setLocationListener { location: AMapLocation? ->
                (if (location == null || location.errorCode != 0) null else location)?.let { l ->
                    currentProvince = l.province
                    currentCity = l.city
                    selectOpenCreditBanner()
                }
                stopLocation()
            }
        }
        // Each call asks for a fresh fix; with isOnceLocation set, the client reports once per
        // start.
        locationClient!!.startLocation()
    }

    /**
     * Default options: high accuracy, a network-first fix, and address lookup so province and city
     * are returned.
     */
    private fun getDefaultOption() = AMapLocationClientOption().apply {
        locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        isGpsFirst = false
        // httpTimeOut and interval are in milliseconds: 30 s and 2 s.
        httpTimeOut = 30000; interval = 2000; isNeedAddress = true
        isOnceLocation = true; isOnceLocationLatest = false
        // setLocationProtocol is a static setter, so it applies to every AMap location client in
        // the process, not only this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        isSensorEnable = false; isWifiScan = true; isLocationCacheEnable = true
        geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT
    }

    /**
     * A safe call: this does nothing when no client was ever created.
     */
    private fun stopLocation() { locationClient?.stopLocation() }

    /**
     * The location client is released here, on fragment destruction, rather than in onDestroyView.
     */
    override fun onDestroy() { super.onDestroy(); destroyLocation() }

    private fun destroyLocation() {
        // Both fields are nulled so a later startLocation would build a new client.
        locationClient?.let { it.onDestroy(); locationClient = null; locationOption = null }
    }


    /**
     * The layout that BaseFragment inflates for this fragment and binds as
     * FragmentNewHomeLayoutBinding.
     */
    override fun layoutId(): Int = R.layout.fragment_new_home_layout
    override fun onDestroyView() { super.onDestroyView() }

}
