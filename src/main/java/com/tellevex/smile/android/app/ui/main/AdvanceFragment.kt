/*
 * Drives the advance tab of the home screen: it sizes the header, banner and refresh indicator
 * from the status bar height and screen width, then wires clicks that open help pages or the
 * advance flow. Data comes through the shared HomeViewModel: queryAnonIndex feeds
 * anonIndexLiveData, whose observer builds the middle banner and works out whether the current
 * channel is unsupported, while queryStatus fills the card texts and stores the status string. The
 * card click reads the stored channel flag, redirect URL and status, so where it goes depends on
 * which of the two loads has already answered. Both loads run when the view is created and on
 * pull-to-refresh; status alone reloads after login or a status event.
 */
package com.tellevex.smile.android.app.ui.main

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.MallMiddleBannerAdapter
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.bean.AnonIndexRes
import com.tellevex.smile.android.app.bean.BannerBean
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.member.MemberIntroduceActivity
import com.tellevex.smile.android.app.uitl.AppInfoUtil
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.ColorChangeUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil

import java.util.Locale

/**
 * 首页预支
 */

class AdvanceFragment : BaseFragment<HomeViewModel, ViewDataBinding>() {

    companion object {
        fun newInstance(): AdvanceFragment {
            return AdvanceFragment()
        }
    }


    /**
     * Raw value until initView replaces it with 16dp in pixels; it is the banner side inset, and
     * padding / 4 * 3 gives the vertical gaps, with integer division first, so 50 gives 12 * 3 =
     * 36.
     */
    private var padding = 16
    private var bannerHeight: Int = 0
    /**
     * Written only by updateChannelInfo and read only by the advance card click.
     */
    private var inNotSupportChannels = false //当前渠道是否在不支持名单中，默认false
    private var currentChannel: String = "" //当前渠道
    /**
     * Replaced only when the server sends a non-empty notSupportChannels, and may become null from
     * the response.
     */
    private var redirectURl: String? = "" //不支持渠道跳转的H5地址
    /**
     * Stays empty until the first queryStatus answer; the card click compares it with Funded and
     * Extended.
     */
    private var advanceStatus = "" //预支状态


    override fun layoutId(): Int {
        return R.layout.fragment_advance_layout
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val mStatusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        padding = DensityUtil.dipToPx(context, 16f)
        val screenWidth: Int = DensityUtil.getScreenWidth(context)
        // Toolbar height is the status bar plus 44dp; the content block and the refresh spinner
        // both start 3/4 padding below it.
        val toolbarHeight =
            mStatusBarHeight + DensityUtil.dipToPx(context, 44f)
        //banner
        bannerHeight = ((screenWidth - (padding * 2)) * 0.4257).toInt()

        // Banner height is the inner width times 0.4257, e.g. width 1080 and padding 48 give 984 *
        // 0.4257 = 418.89, truncated to 418. The cast requires the banner's parent to be a
        // LinearLayout.
        requireView().findViewById<Banner<*, *>>(R.id.banner_advance_middle)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).height = bannerHeight
        }
        //top_shadow
        requireView().findViewById<FrameLayout>(R.id.fl_slogn)?.let {
            (it.layoutParams as RelativeLayout.LayoutParams).topMargin =
                mStatusBarHeight + padding / 4 * 3
        }
        //topbar
        requireView().findViewById<LinearLayout>(R.id.ll_advance_content)?.let {
            (it.layoutParams as FrameLayout.LayoutParams).topMargin =
                toolbarHeight + padding / 4 * 3
        }
        //下拉刷新的动画偏移的起点位置
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setProgressViewOffset(
                false,
                toolbarHeight + padding / 4 * 3,
                mStatusBarHeight + DensityUtil.dipToPx(context, 100f)
            )
        //下拉刷新控件刷新色
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        //下拉刷新回调
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Both loads run again, but only the queryAnonIndex callback stops the spinner, so it
            // stops when banners finish, whatever the status call does.
            loadAdvanceBanners()
            loadAdvanceStatus()
        }
        //预支baner下面的3个下划线
        requireView().findViewById<TextView>(R.id.tv_advance_bottom_left).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tv_advance_bottom_center).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tv_advance_bottom_right).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        //预支baner下面的3个点击事件
        requireView().findViewById<TextView>(R.id.tv_advance_bottom_left).setOnClickListener {
            // Each link opens its page only when handleBannerClick(null) returns true; all three
            // links pass the same 3 to jumpInsideH5.
            if (handleBannerClick(null)) {
                val advanceIntro = getString(R.string.how_advance_url)
                JumpManager.jumpInsideH5(advanceIntro, 3)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_advance_bottom_center).setOnClickListener {
            //还款说明
            if (handleBannerClick(null)) {
                val repayIntro = getString(R.string.how_repay_url)
                JumpManager.jumpInsideH5(repayIntro, 3)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_advance_bottom_right)
            .setOnClickListener {
                //小品分公式
                if (handleBannerClick(null)) {
                    val xpyScoreIntro = getString(R.string.xpy_score_url)
                    JumpManager.jumpInsideH5(xpyScoreIntro, 3)
                }
            }
        //nestedSview事件监听
        requireView().findViewById<NestedScrollView>(R.id.nestedSview)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                var percent: Float = if (scrollY < 0 || scrollY > 50) {
                    (scrollY - 50) / 150f
                } else {
                    0f
                }
                // Percent stays 0 for scrollY 0 to 50, then rises linearly to 1 at 200, e.g.
                // scrollY 125 gives (125 - 50) / 150 = 0.5; a negative scrollY gives a negative
                // value that the clamp turns to 0. The percent then goes with transparent and
                // white to getCurrentColor for the header background.
                if (percent < 0) {
                    percent = 0f
                } else if (percent > 1) {
                    percent = 1f
                }
                //渐变部分
                requireView().findViewById<View>(R.id.rl_home_top_slogn).setBackgroundColor(
                    ColorChangeUtils.getCurrentColor(
                        percent,
                        ContextCompat.getColor(requireActivity(), R.color.color_transparent),
                        ContextCompat.getColor(requireActivity(), R.color.color_white)
                    )
                )
            })
        //右上方消息
        val aivBarRightBtn = requireView().findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)
        aivBarRightBtn?.setOnClickListener {
            // Repeated taps within ClickUtil's window are dropped before any page is opened.
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (handleBannerClick(null)) {
                val h5Faq = getString(R.string.faq_url)
                JumpManager.jumpInsideH5(h5Faq, 3)
                onClickEvent("", "安全中心", "预支")
            }
        }
        //立即预支卡片
        val rlAdvanceCard =
            requireView().findViewById<RelativeLayout>(R.id.rl_advance_card)
        rlAdvanceCard?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }

            // The card picks one destination: customers go straight to the smallAdvance native
            // page; other users in an unsupported channel with a redirect URL get WebActivity;
            // other users whose status is Funded or Extended get smallAdvance with show set to
            // false; everyone else sees the member introduction.
            if (handleBannerClick(null)) {
                // 是否登录过
                if (MyApp.getUserInfo() != null) {
                    //是否是老客户，老客户跳预支，新客户去看，去开会员跳转会员行动页
                    if (!MyApp.getUserInfo()!!.isCustomer) {
                        //不是老用户，判断是否是不支持的渠道，如果不支付渠道，直接跳h5
                        if (inNotSupportChannels && !TextUtils.isEmpty(redirectURl)) {
                            // The redirect page is opened with needLogin set to true.
                            val intent =
                                Intent(context, WebActivity::class.java)
                            intent.putExtra("needLogin", true)
                            intent.putExtra("url", redirectURl)
                            startActivity(intent)
                        } else if (!TextUtils.isEmpty(advanceStatus) && (advanceStatus == "Funded" || advanceStatus == "Extended")) {
                            //存在预支并且待还款或已延期的则跳转预支流程
                            val intent = JumpManager.jumpNative(
                                requireContext(),
                                "smallAdvance"
                            )

                            // jumpNative can return null, and then the tap opens nothing.
                            if (intent != null) {
                                intent.putExtra("show", false)
                                startActivity(intent)
                            }
                        } else {
                            //直接去会员梳理页
                            startActivity(
                                Intent(context, MemberIntroduceActivity::class.java)
                            )
                        }
                    } else {
                        //老用户直接去预支页面
                        val intent = JumpManager.jumpNative(
                            requireContext(),
                            "smallAdvance"
                        )

                        if (intent != null) {
                            startActivity(intent)
                        }
                    }
                } else {
                    // With no user info, only the error text is toasted and no page is opened.
                    ToastUtils.showLong(
                        "数据错误，请退出重试"
                    )
                }
            }

        }
        // Null payloads are skipped; for each response the banner list is handled before the
        // channel flag and redirect URL are updated.
        viewModel.anonIndexLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {

                handleBannerList(it.bannerConfigDTOList)
                updateChannelInfo(it)
            }
        })
        // Runs the same two loads as pull-to-refresh, so the card texts and banner fill in without
        // a gesture.
        loadAdvanceBanners()
        loadAdvanceStatus()

    }
    //获取广告位
    private fun loadAdvanceBanners() {
        // Requests the index for the advanceManager key; the callback looks up the view with view?
        // because it can arrive after the fragment's view is gone.
        viewModel.queryAnonIndex("advanceManager") {
            //刷新完毕
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                ?.setRefreshing(false)
        }
    }

    /**
     * Every group is checked, and each advanceBanner group rebuilds the same banner view, so with
     * several such groups the one handled last stays on screen.
     */
    private fun handleBannerList(list: List<BannerBean>?) {
        if (!CollectionUtils.isEmpty(list)) {
            for (bannerListBean: BannerBean in list!!) {
                val type = bannerListBean.type
                if (type == "advanceBanner") {
                    showMiddleBanner(bannerListBean.list)
                }
            }
        }
    }

    /**
     * 中间bannner
     */
    private fun showMiddleBanner(list: List<com.tellevex.smile.android.app.bean.Banner>?) {
        // A missing or empty list hides the banner and returns, so only a non-empty list reaches
        // the adapter.
        if (CollectionUtils.isEmpty(list)) {
            val showMiddleBanner =
                requireView().findViewById<Banner<*, *>>(R.id.banner_advance_middle)
            showMiddleBanner.visibility = View.GONE

            return
        }

        // The adapter gets the side inset and the same 3/4-padding gap used for the header
        // offsets.
        val mallMiddleBannerAdapter =
            MallMiddleBannerAdapter(list!!, padding, padding / 4 * 3)
        requireView().findViewById<Banner<com.tellevex.smile.android.app.bean.Banner, MallMiddleBannerAdapter>>(R.id.banner_advance_middle)?.run {
            // Ties the banner's playback to this fragment's lifecycle.
            addBannerLifecycleObserver(this@AdvanceFragment)
            setIndicator(RectangleIndicator(this@AdvanceFragment.context))
            setAdapter(mallMiddleBannerAdapter)
            // A tapped item goes to handleBannerClick, or null if the data is not a Banner.
            setOnBannerListener(OnBannerListener<com.tellevex.smile.android.app.bean.Banner> { data, position ->
                handleBannerClick(data as? com.tellevex.smile.android.app.bean.Banner)
            })

        }
        // Shown again here because an earlier empty response may have hidden it.
        val showMiddleBanner =
            requireView().findViewById<Banner<*, *>>(R.id.banner_advance_middle)
        showMiddleBanner.visibility = View.VISIBLE
    }

    /**
     * Only the status is reloaded after login; banners and channel data are left as they were.
     */
    override fun onLoginSucess() {
        loadAdvanceStatus()
    }

    /**
     * 退出登录后预支卡片显示成默认状态
     */
    override fun onLogout() {
        // These defaults are the same texts loadAdvanceStatus falls back to when the server sends none.
        view?.findViewById<TextView>(R.id.tv_advance_home_tips)?.text =
            "免利息 下个发薪日自动归还"
        view?.findViewById<TextView>(R.id.tv_home_advance_btn)?.text = "立即预支"
    }

    /**
     * The unread and read events set the message button's selected state on or off; the status
     * event reloads the card.
     */
    override fun handleEvent(msg: MessageEvent) {
        when (msg.event) {
            "EVENT_MSG_UNREDAD_REFRESH" -> {
                //有未读消息，点亮红点
                view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.isSelected =
                    true
            }
            "EVENT_MSG_REDAD_REFRESH" -> {
                view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.isSelected =
                    false
            }
            "EVENT_ADVANCE_STATUS_REFRESH" -> {
                loadAdvanceStatus()
            }
        }
    }


    /**
     * 获取当前渠道，判断是否是指定渠道
     */
    private fun updateChannelInfo(data: AnonIndexRes?) {
        try {
            // The channel is lowercased and the flag reset before each check, so a channel dropped
            // from the server's list is supported again.
            currentChannel = AppInfoUtil.getChannel().lowercase(Locale.getDefault())
            inNotSupportChannels = false
            if (data != null && !TextUtils.isEmpty(
                    data.notSupportChannels
                )
            ) {
                // Entries are split on commas and lowercased but not trimmed, so "a,B" matches
                // channel "b" while " b" with a space would not.
                val strArr = data.notSupportChannels?.split(",")
                if (!CollectionUtils.isEmpty(strArr)) {
                    if (strArr!=null) {
                        for (channel in strArr) {
                            if (currentChannel == channel.lowercase(Locale.getDefault())) {
                                inNotSupportChannels = true
                                break
                            }
                        }
                    }
                }
                // Set only inside this branch, so an empty list keeps whatever redirect URL an
                // earlier response left.
                redirectURl = data.redirectURl
            }
        } catch (e: Exception) {
            // Any failure here leaves the channel treated as supported.
            e.printStackTrace()
            inNotSupportChannels = false
        }
    }



    /**
     * Adds nothing to the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadAdvanceStatus() {
        // Empty desc or statusDesc fall back to the same defaults onLogout sets, and a null status
        // is stored as an empty string, which the card click treats as no Funded or Extended
        // advance.
        viewModel.queryStatus {
            view?.findViewById<TextView>(R.id.tv_advance_home_tips)?.run {
                text = if (it.desc.isNullOrEmpty()) "免利息 下个发薪日自动归还" else it.desc
            }
            view?.findViewById<TextView>(R.id.tv_home_advance_btn)?.run {
                text = if (it.statusDesc.isNullOrEmpty()) "立即预支" else it.statusDesc
            }
            advanceStatus = it.status ?: ""
        }
    }


}
