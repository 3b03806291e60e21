/*
 * Builds the account tab screen: it sizes the top bar and banners from the status bar height and
 * screen width, fades the top bar background in as the page scrolls, and sends taps on its entries
 * to other activities or in-app web pages. Data reaches the screen through two LiveData observers
 * registered in initView: banner configs fill the top banner, and user details fill the score arc,
 * avatar, nickname, pay day, card count and membership row. Requests start in initView (banners),
 * in onResume (user info, user details, unread status) and when the page becomes visible to the
 * user (user details), so the same views can be bound more than once. The hasPerson flag kept from
 * user details is later passed to the bank card screen, and the unread count both marks the
 * customer service button and is posted as a String event on the default EventBus.
 */
package com.tellevex.smile.android.app.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.MallMiddleBannerAdapter
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.bean.BannerBean
import com.tellevex.smile.android.app.bean.QueryUserDetailsRes
import com.tellevex.smile.android.app.databinding.FragmentMineLayoutBinding
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.bill.BillActivity
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.mall.MyOrderActivity
import com.tellevex.smile.android.app.ui.mine.BankManagerActivity
import com.tellevex.smile.android.app.ui.mine.SettingActivity
import com.tellevex.smile.android.app.ui.mine.coupon.CouponActivity
import com.tellevex.smile.android.app.ui.task.NewTaskCenterActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.ColorChangeUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setCircleImageUrl
import com.tellevex.smile.android.app.widget.ArcSmallMarkView

import org.greenrobot.eventbus.EventBus

class NewMineFragment : BaseFragment<HomeViewModel, FragmentMineLayoutBinding>(), View.OnClickListener {

    /**
     * Holds the last hasPerson value from bindUserDetails. It stays false until the first details
     * arrive, and onClick forwards it to BankManagerActivity.
     */
    private var hasPerson = false
    /**
     * Starts as 16 but is replaced in initView by the pixel value of 16dp. Both banner heights and
     * the top banner's padding and corner radius are derived from it.
     */
    private var horizontalPadding = 16

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Gives the binding this fragment as its listener. onClick then tells taps apart by
        // comparing the view against views looked up by id.
        mBinding.listener = this

        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        horizontalPadding = DensityUtil.dipToPx(context, 16f)
        val screenWidth = DensityUtil.getScreenWidth(context)
        // Banner heights scale with the usable width (screen minus padding on both sides). For
        // example, a 1080 px screen with 48 px padding gives 984 px, so the top banner is 418 px
        // tall and the middle banner 257 px after truncation.
        val bannerHeight = ((screenWidth - 2 * horizontalPadding) * 0.4257).toInt()
        val middleBannerHeight = ((screenWidth - 2 * horizontalPadding) * 0.262).toInt()

        requireView().findViewById<FrameLayout>(R.id.fl_slogn)?.apply {
            // The cast assumes the slogan frame sits in a RelativeLayout and throws
            // ClassCastException otherwise. The 12dp margin below the status bar places it under a
            // translucent status bar.
            val align = this.layoutParams as RelativeLayout.LayoutParams
            align.topMargin = statusBarHeight + DensityUtil.dipToPx(this@NewMineFragment.context, 12f)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_mine_content)?.apply {
            val layoutParams = this.layoutParams as FrameLayout.LayoutParams
            // The content column starts 44dp below the status bar, leaving room for the slogan bar
            // positioned above it.
            layoutParams.topMargin = statusBarHeight + DensityUtil.dipToPx(this@NewMineFragment.context, 44f)
        }


        requireView().findViewById<Banner<*, *>>(R.id.banner_mine)?.apply {
            val layoutParams = this.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = bannerHeight
        }

        requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.banner_mine_middle)?.apply {
            val layoutParams = this.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = middleBannerHeight
        }

        requireView().findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The help page opens and the click is logged only when handleBannerClick(null)
            // returns true.
            val handle = handleBannerClick(null)
            if (handle) {
                val onlineServiceH5Address: String = getString(R.string.faq_url)
                JumpManager.jumpInsideH5(onlineServiceH5Address, 3)
                onClickEvent("", "客服", "我的")
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.aiv_bar_right_set_btn)?.apply {
            // The settings button is forced visible here whatever the layout declares, and its
            // click handler is attached just below.
            visibility = View.VISIBLE //设置按钮是否可见
        }
        requireView().findViewById<AppCompatImageView>(R.id.aiv_bar_right_set_btn)?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            startActivity(Intent(context, SettingActivity::class.java))
        }

        requireView().findViewById<NestedScrollView>(R.id.nestedSview).setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // 设置一个渐变移动
            val alphaScaleNum = 150f

            // Alpha stays 0 for the first 50 px of scroll and then rises over the next 150 px. For
            // example, scrollY 125 gives (125 - 50) / 150 = 0.5, and scrollY 200 or more is
            // clamped to 1. Negative scrollY yields a negative value, which the clamp turns into
            // 0.
            var alpha = if ((scrollY < 0) || 50 < scrollY) (scrollY - 50) / alphaScaleNum else 0f
            if (alpha < 0) {
                alpha = 0f
            } else if (alpha > 1) {
                alpha = 1f
            }

            // The background is blended between transparent and white by alpha. The elvis throws
            // NullPointerException if a scroll event arrives while the fragment has no activity.
            requireView().findViewById<View>(R.id.rl_home_top_slogn).setBackgroundColor(
                ColorChangeUtils.getCurrentColor(
                    alpha, ContextCompat.getColor(
                        activity ?: throw NullPointerException(),
                        R.color.color_transparent
                    ), ContextCompat.getColor(
                        activity ?: throw NullPointerException(),
                        R.color.color_white
                    )
                )
            )
        }

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered afresh with each new view.
        viewModel.anonIndexLiveData.observe(viewLifecycleOwner, Observer {
            it?.apply {
                bindBannerConfigs(it.bannerConfigDTOList)
            }
        })

        viewModel.queryUserDetailsLiveData.observe(viewLifecycleOwner, Observer {
            it?.apply {
                bindUserDetails(it)
            }
        })


        // Both observers are already in place before this request is made.
        loadMineBanners()
    }


    /**
     * The two callbacks passed to queryUserDetails are empty, so any screen update has to come
     * through the queryUserDetailsLiveData observer in initView. An exception thrown synchronously
     * by the call is printed and otherwise ignored.
     */
    private fun refreshUserDetails() {
        try {
            viewModel?.queryUserDetails({

            }, {

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null result changes nothing. Because details can be bound repeatedly, the avatar and
     * membership row are set in both branches so that stale values from an earlier binding are
     * replaced.
     */
    private fun bindUserDetails(res: QueryUserDetailsRes?) {
        res?.apply {

            hasPerson = res.hasPerson

            ///薪友分数
            val scoreNewUserInfo = res.scoreNewUserInfo
            // The score arc and score button are updated only when scoreNewUserInfo is present;
            // otherwise they keep whatever they last showed.
            scoreNewUserInfo?.apply {
                requireView().findViewById<ArcSmallMarkView>(R.id.arcMarkView).setScoreData(
                    scoreNewUserInfo.totalScore,
                    scoreNewUserInfo.minScore,
                    scoreNewUserInfo.maxScore,
                    scoreNewUserInfo.status
                )
                updateScoreButton(status, statusDesc)
            }


            res.avatar?.apply {

                // An empty avatar string is treated like a missing one. apply returns its non-null
                // receiver, so the following elvis runs only when avatar is null. For example, ""
                // leads to the default ic_avatar_man_n drawable, and a non-empty value loads as a
                // circular image.
                val avatar = if (this.isNotEmpty()) this else null
                avatar?.apply {
                    avatar?.apply {
                        requireView().findViewById<AppCompatImageView>(R.id.aiv_mine_avatar).setCircleImageUrl(
                            avatar
                        )
                    }
                } ?: let {
                    requireView().findViewById<AppCompatImageView>(R.id.aiv_mine_avatar).apply {
                        setImageResource(R.drawable.ic_avatar_man_n)
                    }
                }
            } ?: let {
                requireView().findViewById<AppCompatImageView>(R.id.aiv_mine_avatar).apply {
                    setImageResource(R.drawable.ic_avatar_man_n)
                }
            }

            requireView().findViewById<TextView>(R.id.tv_mine_day)?.apply {
                text = payDayStr.toString()
            }
            requireView().findViewById<TextView>(R.id.tv_mine_nick)?.apply {
                text = nickName.toString()
            }
            requireView().findViewById<TextView>(R.id.tv_mine_bank)?.apply {
                text = bankCardNums.toString()
            }

            //是否是会员
            isCustomer.takeIf { it }?.apply {

                isCustomer?.apply {
                    if (this) {
                        requireView().findViewById<TextView>(R.id.tv_mine_nick)
                            ?.apply {
                                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_slogo, 0)
                            }
                    }
                }

                requireView().findViewById<TextView>(R.id.tv_mine_vip_time)?.apply {
                    text = "$validDateTime - $invalidDateTime"
                }

                requireView().findViewById<TextView>(R.id.tv_mine_vip_time)?.apply {
                    visibility = View.VISIBLE
                }
            } ?: let {

                requireView().findViewById<TextView>(R.id.tv_mine_vip_time)?.apply {
                    visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.tv_mine_nick)?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                }
            }

        }
    }

    /**
     * Only the status "NotDone" gets fixed text and is forced visible. Every other status shows a
     * prefixed version of the given text, and that branch leaves the button's visibility
     * unchanged.
     */
    private fun updateScoreButton(status: String, text: String) {

        when(status) {

            "NotDone" -> {

                requireView().findViewById<TextView>(R.id.tv_score_btn)?.apply {
                    this.text = "请上传分数"
                }

                requireView().findViewById<TextView>(R.id.tv_score_btn)?.apply {
                    visibility = View.VISIBLE
                }
            }

            else -> {
                requireView().findViewById<TextView>(R.id.tv_score_btn)?.apply {
                    this.text = "薪友值$text"
                }
            }
        }
    }


    /**
     * Fires a user details refresh each time a pager makes this page visible. This can happen in
     * addition to the refresh in onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshUserDetails()
        }
    }

    override fun onResume() {
        super.onResume()

        // The queryUserInfo callback is empty, so nothing on this screen reacts to it directly.
        viewModel.queryUserInfo {}
        refreshUserDetails()
        queryUnreadRecordStatus()
    }

    /**
     * This method queries the unread record status. The selection is reset first
     * so that a count of zero clears the marker left by an earlier count.
     */
    private fun queryUnreadRecordStatus() {

        try {
            // The callback uses view?. instead of requireView(), so if the view is gone by then it
            // skips the marker but still posts the event. For example, totalCount 3 selects the
            // button and posts "EVENT_MSG_UNREDAD_REFRESH", while 0 posts
            // "EVENT_MSG_REDAD_REFRESH". Subscribers receive these as plain String events.
            viewModel.queryNewAppRecordStatus { res ->
                view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.isSelected = false
                val event = when {
                    res.totalCount > 0 -> {
                        view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.isSelected = true
                        "EVENT_MSG_UNREDAD_REFRESH"
                    }
                    else -> {
                        "EVENT_MSG_REDAD_REFRESH"
                    }
                }
                EventBus.getDefault().post(event)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * This method requests the banner index with the "mineManager" key. Its
     * callback is empty.
     */
    private fun loadMineBanners() {
        viewModel.queryAnonIndex("mineManager") {

        }
    }

    /**
     * A debounced click returns before any navigation or logging. The view is matched by identity
     * against views found by id; the first match wins, and a view matching none only gets logged.
     */
    override fun onClick(v: View?) {
        if (ClickUtil.isFastDoubleClick()) {
            return
        }

        if (v == requireView().findViewById<TextView>(R.id.cl_tab_coupon)) {
            startActivity(Intent(activity, CouponActivity::class.java))
        } else if (v == requireView().findViewById<TextView>(R.id.cl_tab_advance_records)) {
            startActivity(Intent(activity, BillActivity::class.java))
        } else if (v == requireView().findViewById<LinearLayout>(R.id.ll_mine_bank)) {
            val intent = Intent(activity, BankManagerActivity::class.java)
            // Passes the hasPerson value from the most recent user details binding; it is false if
            // none have arrived yet.
            intent.putExtra("hasPerson", hasPerson)
            startActivity(intent)
        } else if (v == requireView().findViewById<TextView>(R.id.cl_tab_work)) {
            val url: String = getString(R.string.reward_url)
            JumpManager.jumpInsideH5(url, 3, false, true)
        } else if (v == requireView().findViewById<TextView>(R.id.cl_tab_faq)) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", getString(R.string.yun_zhi_fu_url))
            startActivity(intent)
        } else if (v == requireView().findViewById<TextView>(R.id.cl_tab_center)) {
            val url: String = getString(R.string.faq_url)
            JumpManager.jumpInsideH5(url, 3)
        } else if (v == requireView().findViewById<TextView>(R.id.cl_tab_ceo)) {
            val url: String = getString(R.string.feedback_url)
            JumpManager.jumpInsideH5(url, 3)
        } else if (v == requireView().findViewById<TextView>(R.id.cl_tab_privilege)) {
            //我的订单
            startActivity(Intent(context, MyOrderActivity::class.java))
        } else if (v == requireView().findViewById<TextView>(R.id.cl_tab_task)) {
            startActivity(Intent(context, NewTaskCenterActivity::class.java))
        } else if (v == requireView().findViewById<TextView>(R.id.tv_score_btn)) {
            // jumpNative may return null, in which case nothing is started.
            JumpManager.jumpNative(context, "home")?.let {
                startActivity(it)
            }
        } else if (v == requireView().findViewById<AppCompatImageView>(R.id.aiv_arrow_right) || v == requireView().findViewById<TextView>(R.id.tv_mine_rise)) {
            val url: String = getString(R.string.invite_home_url)
            JumpManager.jumpInsideH5(url, 3, false, true)

        }


        // Every non-debounced click is logged with the view's tag when that tag is a String, and
        // with null otherwise.
        v?.apply {
            onClickEvent("", tag as? String?, "我的")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An empty list returns early. Only "mineBanner" entries change the screen, "mineMiddleList"
     * entries are accepted but do nothing, and any other type is skipped. With several
     * "mineBanner" entries, the last one wins.
     */
    private fun bindBannerConfigs(data: List<BannerBean>) {


        if (CollectionUtils.isEmpty(data)) return
        data.forEach { bannerBean ->
            when (bannerBean.type) {
                "mineBanner" -> {
                    showMineBanner(bannerBean.list)
                }

                "mineMiddleList" -> {
                }
            }
        }
    }

    private fun showMineBanner(data: List<com.tellevex.smile.android.app.bean.Banner>?) {

        // An empty list hides the top banner and leaves its previous adapter in place.
        if (CollectionUtils.isEmpty(data)) {
            val bannerMine = requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.banner_mine)
            bannerMine.visibility = View.GONE
            return
        }

        val bannerPadding = horizontalPadding
        // Integer division runs before the multiplication, so the radius is three quarters of the
        // padding rounded down by quarters. For example, 48 px padding gives 48 / 4 * 3 = 36, and
        // 50 px gives 12 * 3 = 36 as well.
        val bannerRadius = bannerPadding / 4 * 3

        val mineBannerAdapter = MallMiddleBannerAdapter(data!!, bannerPadding, bannerRadius)


        requireView().findViewById<com.youth.banner.Banner<com.tellevex.smile.android.app.bean.Banner, MallMiddleBannerAdapter>>(R.id.banner_mine)?.apply {
            // Ties the banner to this fragment's lifecycle. Taps on a banner item are handed to
            // handleBannerClick with that item, and its result is not used here.
            addBannerLifecycleObserver(this@NewMineFragment)
            setIndicator(RectangleIndicator(this@NewMineFragment.context))
            setAdapter(mineBannerAdapter)
            setOnBannerListener(object : OnBannerListener<com.tellevex.smile.android.app.bean.Banner> {
                override fun OnBannerClick(data: com.tellevex.smile.android.app.bean.Banner?, position: Int) {
                    handleBannerClick(data as? com.tellevex.smile.android.app.bean.Banner)
                }
            })
        }

        val bannerMine = requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.banner_mine)
        // The banner is made visible again because an earlier empty config may have set it to
        // GONE.
        bannerMine.visibility = View.VISIBLE

    }

    companion object {
        /**
         * Creates the fragment with no arguments; all of its data is loaded after the view exists.
         */
        fun create(): NewMineFragment = NewMineFragment()
    }

    /**
     * Names the layout whose generated binding is FragmentMineLayoutBinding; every id looked up in
     * this class comes from that layout.
     */
    override fun layoutId(): Int = R.layout.fragment_mine_layout
}
