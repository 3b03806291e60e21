/*
 * Builds a scrolling privilege page from server banner data: a full-width top carousel, a titled
 * pair of hot images, a three-image overlapping strip, a middle carousel and a tabbed set of child
 * pages. initView sizes the views from the screen width, wires the scroll-driven title bar fade
 * and subscribes to two view-model LiveData streams. The first stream is routed by banner type
 * through dispatchBanners to the bind methods, and the second feeds bindTabs. Loading starts in
 * lazyLoadData and repeats on pull-to-refresh, login, logout and unmatched events. Every banner
 * tap goes through handleBannerClick.
 */
package com.tellevex.smile.android.app.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.youth.banner.indicator.RectangleIndicator
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.HomeTopBannerAdapter
import com.tellevex.smile.android.app.adapter.ViewPagerAdapter
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.bean.BannerBean
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.databinding.FragmentPrivilegeLayoutBinding
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.privilege.PrivilegeCentralFragment
import com.tellevex.smile.android.app.uitl.ColorChangeUtils
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setRoundImageUrl
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl
import com.tellevex.smile.android.app.widget.WrapContentHeightViewPager
import com.tellevex.smile.android.app.widget.tablayout.KDTab
import com.tellevex.smile.android.app.widget.tablayout.KDTabLayout
import com.tellevex.smile.android.app.widget.tablayout.TabContentAdapter
import com.tellevex.smile.android.app.widget.tablayout.TabIndicator
import com.tellevex.smile.android.app.widget.tablayout.indicator.KDRecIndicator
import com.tellevex.smile.android.app.widget.tablayout.tab.KDSizeMorphingTextTab

/**
 * Hosts the privilege page's banners and tabs, and registers itself as the binding's click
 * listener, though its onClick does nothing.
 */
class PrivilegeFragment:BaseFragment<HomeViewModel, FragmentPrivilegeLayoutBinding>(), View.OnClickListener{

   companion object {
       fun create(): PrivilegeFragment {
           return PrivilegeFragment()
       }
   }

    override fun layoutId(): Int =R.layout.fragment_privilege_layout

    /**
     * Horizontal page margin in pixels; the 16 is replaced by 16dp in pixels in initView, before
     * the bind methods read it.
     */
    private var pageMargin = 16

    /**
     * 12dp in pixels, set in initView. It is used as the overlap between bottom images, passed to
     * the image loader and to the middle carousel adapter, and added below the status bar for the
     * slogan row.
     */
    private var bannerGap=0

    /**
     * Sent to queryAnonIndex on each reload and cleared once the first reload's callback has run,
     * so only the first request carries true.
     */
    private var isFirst = true

    /**
     * Filled in initView with the two hot-banner image views, which bindHotBanner fills in order;
     * the bottom list holds the left, centre and right strip images.
     */
    private var topBannerImages=ArrayList<AppCompatImageView>()
    private var bottomBannerImages=ArrayList<AppCompatImageView>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        mBinding.listener=this

        // All sizes below are derived from this width. On a 1080px screen at density 3 the margin
        // is 48, so bannerWidth is 984 and the top carousel is 829 tall (1080 × 0.768).
        var sWidth = DensityUtil.getScreenWidth(context)

        val statusBar = StatusBarUtil.getStatusBarHeight(context)
        val toolBar = DensityUtil.dipToPx(context, 44f)
        // Status bar plus a 44dp toolbar, the height the pull-to-refresh spinner must clear.
        val offsetHeiget = statusBar + toolBar

        pageMargin = DensityUtil.dipToPx(context, 16f)

        bannerGap = DensityUtil.dipToPx(context, 12f)

        val gap = DensityUtil.dipToPx(context, 10f)

        val bannerWidth = sWidth - pageMargin * 2
        val topBannerHeight = (sWidth*0.768).toInt()
        // Two cells across the width minus both margins and the gap between them. Integer division
        // comes first: (1080 − 96 − 30) / 2 = 477, then × 0.539 gives 257.
        val middleBannerHeight = ((sWidth - pageMargin * 2 - gap) / 2 * 0.539).toInt()
        // 984 × 0.262 = 257.8, truncated to 257. This value is used as the height of both the
        // middle carousel and the bottom strip.
        val throwBannerWidth = (bannerWidth * 0.262 ).toInt()

        view?.apply {
            val fl_slogn=findViewById<FrameLayout>(R.id.fl_slogn)
            fl_slogn?.apply {

                (layoutParams as RelativeLayout.LayoutParams).apply {
                    // Pushes the slogan row below the status bar; this only works because the
                    // parent is a RelativeLayout, or the cast fails.
                    topMargin=statusBar+bannerGap

                }
            }
            val swipe=findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

            // Spinner start is the toolbar bottom plus pageMargin/4*2. Integer division applies,
            // so 48/4*2 = 24; its end is 100dp below the status bar.
            swipe.setProgressViewOffset(false,offsetHeiget+pageMargin/4*2,
                DensityUtil.dipToPx(this@PrivilegeFragment.context,100f)+statusBar)

            findViewById<com.youth.banner.Banner<*, *>>(R.id.privilege_top_banner)?.apply {
                (layoutParams as LinearLayout.LayoutParams).apply {
                    height=topBannerHeight
                }

            }

            findViewById<LinearLayout>(R.id.ll_hot_banner_content)?.apply {
                (layoutParams as LinearLayout.LayoutParams).apply {
                    height=middleBannerHeight
                }
            }

            findViewById<com.youth.banner.Banner<*, *>>(R.id.privilege_middle_banner)?.apply {
                (layoutParams as LinearLayout.LayoutParams).apply {
                    height=throwBannerWidth
                }
            }

            findViewById<FrameLayout>(R.id.fl_bottom_horizontal_banner)?.apply {
                (layoutParams as LinearLayout.LayoutParams).apply {
                    height=throwBannerWidth
                }
            }

            // The centre image is 984 × 0.37026 = 364 wide and each side image is 984 × 0.34985 =
            // 344 wide.
            val hotImageHeight = (bannerWidth * 0.37026).toInt()
            val superImageWidth = (bannerWidth * 0.34985).toInt()

            findViewById<AppCompatImageView>(R.id.aiv_bottom_banner_left)?.apply {
                (layoutParams as FrameLayout.LayoutParams).apply {
                    width=superImageWidth
                }
            }

            findViewById<AppCompatImageView>(R.id.aiv_bottom_banner_right)?.apply {
                (layoutParams as FrameLayout.LayoutParams).apply {
                    width=superImageWidth

                    // The right image starts at 364 + 344 − 72 = 636, so it overlaps the centre
                    // image, which spans 308 to 672, by one bannerGap (36).
                    leftMargin=hotImageHeight+superImageWidth-bannerGap*2
                }
            }

            findViewById<AppCompatImageView>(R.id.aiv_bottom_banner_center)?.apply {
                (layoutParams as FrameLayout.LayoutParams).apply {
                    width=hotImageHeight

                    // The centre image starts at 344 − 36 = 308, overlapping the left image (0 to
                    // 344) by one bannerGap.
                    leftMargin=superImageWidth-bannerGap
                }
            }


            val bottomBannerImageLeft = findViewById<AppCompatImageView>(R.id.aiv_bottom_banner_left)
            val bottomBannerImageCenter = findViewById<AppCompatImageView>(R.id.aiv_bottom_banner_center)
            val bottomBannerImageRight = findViewById<AppCompatImageView>(R.id.aiv_bottom_banner_right)
           // The order here decides which mainBanners entry each image gets in bindHotBanner:
           // index 0 goes left, 1 centre and 2 right.
           bottomBannerImages= arrayListOf(bottomBannerImageLeft,bottomBannerImageCenter,bottomBannerImageRight)

            val topBannerImageLeft = findViewById<AppCompatImageView>(R.id.aiv_hot_banner_left)
            val topBannerImageRight = findViewById<AppCompatImageView>(R.id.aiv_hot_banner_right)

            topBannerImages= arrayListOf(topBannerImageLeft,topBannerImageRight)


            swipe?.setColorSchemeColors(ContextCompat.getColor(this@PrivilegeFragment.context!!, R.color.colorPrimary))
            // A swipe refreshes only the anon index data. The tab data queried further down is
            // requested once, in initView.
            swipe?.setOnRefreshListener { reloadPageData() }

            //随滚动距离渐变标题栏背景色和图标透明度
            findViewById<NestedScrollView>(R.id.nestedSview).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                var ratio: Float
                // Up to 50px of scroll the bar stays transparent. Beyond that the ratio rises over
                // the next 150px, so scrollY 125 gives 0.5 and 200 or more gives 1. A negative
                // scrollY gives a negative value, which the clamp below turns into 0.
                if (scrollY < 0 || scrollY > 50) {
                    ratio = (scrollY - 50).toFloat() / 150

                }
                else {
                    ratio = 0f
                }
                if (ratio < 0) ratio = 0f
                else if (ratio > 1) ratio = 1f

                // Blends from transparent to white by the ratio, so the bar becomes opaque as
                // content scrolls under it.
                findViewById<View>(R.id.rl_home_top_slogn).setBackgroundColor(
                    ColorChangeUtils.getCurrentColor(
                        ratio,
                        ContextCompat.getColor(
                            activity!!,
                            R.color.color_transparent
                        ),
                        ContextCompat.getColor(
                            activity!!,
                            R.color.color_white
                        )
                    )
                )
                // Each pair of icons cross-fades so their alphas always sum to 1: the first of
                // each pair shows over the transparent bar, the second over the white one.
                findViewById<AppCompatImageView>(R.id.aiv_slogn).alpha = 1-ratio
                findViewById<AppCompatImageView>(R.id.aiv_slogn_a).alpha = ratio
                findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn_w).alpha = 1 - ratio
                findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn).alpha = ratio
            })

            // Matches the ratio-0 state before any scroll happens, so only the first right button
            // is visible at start.
            findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn_w)?.alpha=1f
            findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.alpha=0f


        }
        viewModel.apply {
            // The observers are tied to viewLifecycleOwner so they stop when the view is
            // destroyed. Null emissions are skipped and leave the current views as they are.
            anonIndexLiveData.observe(viewLifecycleOwner, Observer {
                it?.apply {
                    dispatchBanners(it.bannerConfigDTOList)
                }
            })

            anonCentralIndexLiveData.observe(viewLifecycleOwner, Observer {
                it?.apply {
                    bindTabs(it.bannerConfigDTOList)
                }
            })

            // Requests the tab data once. The empty callback means the result is seen only through
            // anonCentralIndexLiveData.
            queryAnonCentralIndex("rightMangerCentral"){

            }

        }

        view?.findViewById<AppCompatImageView>(R.id.aiv_slogn)?.apply {

            this.setImageResource(R.drawable.ic_home_top_slogn_w)
        }

        view?.findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.apply {

            this.setOnClickListener {  _ ->
                if (ClickUtil.isFastDoubleClick())return@setOnClickListener
  // The FAQ page opens and the event is logged only when handleBannerClick(null) returns true; a
  // false return makes the tap do nothing.
  if(handleBannerClick(null)){
      val faqUrl = getString(R.string.faq_url)
      JumpManager.jumpInsideH5(faqUrl,3)
      //事件埋点
      onClickEvent("", "安全中心", "特权")
  }

            }
        }

    }

    /**
     * Builds tabs and child pages from the central index data. The tab strip and pager become
     * visible only when every step yields equal, non-empty counts; otherwise both are hidden.
     */
    private fun bindTabs(bannerConfigLiveData: List<BannerBean>) {
        if(!CollectionUtils.isEmpty(bannerConfigLiveData)){

            // Titles and lists are gathered in separate passes that skip nulls. A bean with a
            // title but no list therefore makes the sizes differ, and the check below hides the
            // section.
            val titleList = ArrayList<String>()
            for (bean:BannerBean in bannerConfigLiveData) {
                bean.typeTitle?.apply {
                    titleList.add(this)
                }
            }

            val bannerList = ArrayList<List<Banner>>()
            for (bean:BannerBean in bannerConfigLiveData) {
                bean.list?.apply {
                    bannerList.add(this)
                }
            }

            if(!CollectionUtils.isEmpty(titleList)&&
                !CollectionUtils.isEmpty(bannerList)&&
                titleList.size==bannerList.size){
                view?.findViewById<KDTabLayout>(R.id.kd_tab_layout)?.setContentAdapter(object :
                    TabContentAdapter {
                    override fun createTab(position: Int): KDTab? {
                        // position indexes titleList, which is safe because getTabCount returns
                        // that same list's size.
                        val tab = KDSizeMorphingTextTab(context!!, titleList[position])
                        tab.horizontalPadding = 16f
                        tab.setNormalTextSize(14f)
                        tab.setSelectedBold(true)
                        tab.setSelectedTextColor(Color.parseColor("#212121"))
                        tab.setNormalTextColor(Color.parseColor("#9E9E9E"))
                        // Tapping a tab moves the pager to that page. setViewPager below links the
                        // two in the other direction.
                        tab.setOnClickListener {
                            this@PrivilegeFragment.view?.findViewById<WrapContentHeightViewPager>( R.id.viewPager)?.apply {
                                this.currentItem = position
                            }
                        }
                        return tab
                    }

                    override fun createIndicator(): TabIndicator? {
                        return KDRecIndicator(requireView().findViewById<KDTabLayout>(R.id.kd_tab_layout)).apply {
                            this.setIndicatorHeight(4f)
                            this.setStartColor(0xFF85E28A.toInt())
                            this.setEndColor(0xFF03C952.toInt())
                            // Draws a 4-high indicator shaded between the two greens; the mode
                            // value is passed through to KDRecIndicator unchanged.
                            this.setMode(2)
                        }
                    }

                    override fun getTabCount(): Int {
                        return titleList.size
                    }

                })
                val fragments = ArrayList<PrivilegeCentralFragment>(bannerList.size)
                for (bannes: List<Banner> in bannerList) {
                    // A list that is empty or fails to serialise produces no page, so the page
                    // count can be lower than the tab count, and then neither is shown.
                    if (!CollectionUtils.isEmpty(bannes)) {
                        try {
                            // Each page gets its banners as a JSON string argument. A list that
                            // throws here is logged and skipped.
                            val jsonString = ClickUtil.toJson(bannes)
                            val fragment: PrivilegeCentralFragment =
                                PrivilegeCentralFragment.newInstance(jsonString)

                            // Routes taps in the child page to this fragment's shared banner click
                            // handling. Pages that the fragment manager recreates lose this, and
                            // onResume sets it again.
                            fragment.listener=object : PositionCallback{
                                override fun onPositionSelected(bean: Any?, position: Int) {


                                    handleBannerClick(bean as? Banner)

                                }

                            }

                            fragments.add(fragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                //初始化ViewPager
                if (!CollectionUtils.isEmpty(fragments) && fragments.size == titleList.size) {

                    // Dots are rebuilt only after the pages are known to match the tabs one to
                    // one.
                    setupPageDots(fragments.size)

                    // Keeps about half the pages alive on each side; with 5 pages the limit is 2,
                    // and with 1 page it is 0.
                    view?.findViewById<WrapContentHeightViewPager>( R.id.viewPager)?.offscreenPageLimit = fragments.size / 2
                    view?.findViewById<WrapContentHeightViewPager>( R.id.viewPager)?.adapter =
                        ViewPagerAdapter(childFragmentManager, fragments)
                    view?.findViewById<KDTabLayout>(R.id.kd_tab_layout)
                        ?.setViewPager(requireView().findViewById<WrapContentHeightViewPager>( R.id.viewPager))
                    view?.findViewById<KDTabLayout>(R.id.kd_tab_layout)?.visibility = View.VISIBLE
                    view?.findViewById<WrapContentHeightViewPager>( R.id.viewPager)?.visibility = View.VISIBLE
                }else{
                    view?.findViewById<KDTabLayout>(R.id.kd_tab_layout)?.visibility = View.GONE
                    view?.findViewById<WrapContentHeightViewPager>( R.id.viewPager)?.visibility = View.GONE
                }

            }else{
                view?.findViewById<KDTabLayout>(R.id.kd_tab_layout)?.visibility = View.GONE
                view?.findViewById<WrapContentHeightViewPager>( R.id.viewPager)?.visibility = View.GONE
            }

        }else{
            view?.findViewById<KDTabLayout>(R.id.kd_tab_layout)?.visibility = View.GONE
            view?.findViewById<WrapContentHeightViewPager>( R.id.viewPager)?.visibility = View.GONE
        }


    }

    /**
     * Draws one dot per page, with rounded ends at the first and last positions, and keeps the
     * selected dot in step with the pager. A single page gets no dots, and the dot row stays in
     * its layout state.
     */
    private fun setupPageDots(size: Int) {
        if(size < 2) {
            return
        }
        // Clears dots from an earlier bind, so a rebind does not stack a second row.
        view?.findViewById<LinearLayout>( R.id.ll_page_dot)?.removeAllViews()
        for (i in 0 until size) {
            val paprent = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )


            var dotIv = AppCompatImageView(context!!)
            dotIv?.apply {
                this.layoutParams=paprent

                // The first dot starts selected because the pager opens on page 0. With two pages
                // the row is a left end and a right end; with three, a centre dot sits between
                // them.
                if (i == 0){
                    this.setImageResource(R.drawable.bg_dot_select_left_round_2)
                    this.isSelected=true
                }else if (i == size - 1){
                    this.setImageResource(R.drawable.bg_dot_select_right_round_2)
                }else{
                    this.setImageResource(R.drawable.bg_dot_select_center)
                }

                view?.findViewById<LinearLayout>( R.id.ll_page_dot)?.addView(this, paprent)

            }

        }

        //设置ViewPager滑动监听，处理点的选中效果
        view?.findViewById<WrapContentHeightViewPager>( R.id.viewPager)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    val ll_dot = view?.findViewById<LinearLayout>( R.id.ll_page_dot)
                    val childCount = ll_dot?.childCount
                    // Ignores positions outside the dots actually drawn, for example when
                    // setupPageDots returned early and the row is empty.
                    if(childCount  != null && position > -1 && position < childCount  ){
                        for (i in 0 until childCount) {
                            val childAt = view?.findViewById<LinearLayout>( R.id.ll_page_dot)?.getChildAt(i)
                            if (childAt is AppCompatImageView) {
                                // Marks exactly one dot selected, the one at the pager's position,
                                // so the drawables can swap by their selected state.
                                childAt.isSelected = position == i
                            }
                        }
                    }

                }
            })

        view?.findViewById<LinearLayout>( R.id.ll_page_dot)?.visibility = View.VISIBLE
    }

    /**
     * The two named message events only toggle the selected state of both right bar buttons, which
     * keeps the pair in step. Any other event reloads the page.
     */
    override fun handleEvent(msg: MessageEvent) {
        when (msg.event) {
            "EVENT_MSG_UNREDAD_REFRESH" -> {
                view?.apply {
                    findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.apply {

                        this.isSelected=true
                    }

                    findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn_w)?.apply {

                        this.isSelected=true
                    }
                }
            }

            "EVENT_MSG_REDAD_REFRESH" -> {
                view?.apply {
                    findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn)?.apply {

                        this.isSelected=false
                    }

                    findViewById<AppCompatImageView>(R.id.aiv_bar_right_btn_w)?.apply {

                        this.isSelected=false
                    }
                }
            }
            else -> {
                reloadPageData()
            }
        }
    }

    /**
     * Re-queries the banner index. The callback stops the swipe spinner and clears isFirst, so
     * both happen only after the request finishes.
     */
    private fun reloadPageData() {
        viewModel.queryAnonIndex("rightManager",isFirst){
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {

                this.isRefreshing=false
            }
            isFirst=false
                                                            }
    }

    /**
     * This is the first load of the page's banners; later loads come from refresh, login, logout
     * and events.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        reloadPageData()
    }

    /**
     * Routes each config entry to its view by type. Unknown types are ignored, and a type that
     * never arrives leaves its section as it was laid out.
     */
    private fun dispatchBanners(bannerConfig: List<BannerBean>) {

        for (bean:BannerBean in bannerConfig) {
        when(bean.type){

            "rightTopList"->{
                bindTopBanner(bean.list)
            }
            "hotBanner"->{
                bindHotBanner(bean.typeTitle,bean.list,bean.additionalTypeConfig)
            }

            "rightMiddleBanner"->{
                bindMiddleBanner(bean.list)
            }

        }
        }
    }

    /**
     * Fills the two hot images from hotBanners and the three strip images from mainBanners, both
     * in list order. Extra entries are skipped, and an empty list hides its section.
     */
    private fun bindHotBanner(
        typeTitle: String?,
        hotBanners: List<Banner>?,
        mainBanners: List<Banner>?
    ) {

        if(!CollectionUtils.isEmpty(hotBanners)){
            typeTitle?.apply {
                view?.findViewById<TextView>(R.id.tv_hot_banner_label)?.text=this
            }
          var  index=0
            for (     banner:Banner in hotBanners!!) {
                if(index<topBannerImages.size){

                    // The banner is stored in the view's tag, so the shared click listener reads
                    // it back from the tapped view and need not capture the loop variable.
                    topBannerImages[index].tag=banner
                    // This loader gets bannerGap as its second argument, while the strip images
                    // below use the default loader.
                    topBannerImages[index].setRoundImageUrl(banner.picUrl,bannerGap)
                    topBannerImages[index].setOnClickListener {
                        var bean=it.tag as?  Banner
                        handleBannerClick(bean)
                    }
                }
                index++
            }
            view?.findViewById<TextView>(R.id.tv_hot_banner_label)?.apply {
                this.visibility=View.VISIBLE
            }

            view?.findViewById<LinearLayout>(R.id.ll_hot_banner_content)?.apply {
                this.visibility=View.VISIBLE
            }
        }else{
            view?.findViewById<TextView>(R.id.tv_hot_banner_label)?.apply {
                this.visibility=View.GONE
            }

            view?.findViewById<LinearLayout>(R.id.ll_hot_banner_content)?.apply {
                this.visibility=View.GONE
            }
        }

        // This list comes from the bean's additionalTypeConfig field and fills the left, centre
        // and right strip images.
        if(!CollectionUtils.isEmpty(mainBanners)){

            var  index=0
            for (     banner:Banner in mainBanners!!) {
                // With fewer than three banners, the extra images keep any earlier image and click
                // listener, since nothing clears them.
                if(index<bottomBannerImages.size){

                    bottomBannerImages[index].tag=banner
                    bottomBannerImages[index].setDefaultImageUrl(banner.picUrl)
                    bottomBannerImages[index].setOnClickListener {
                        var bean=it.tag as?  Banner
                        handleBannerClick(bean)
                    }
                }
                index++
            }
            view?.findViewById<FrameLayout>(R.id.fl_bottom_horizontal_banner)?.apply {
                this.visibility=View.VISIBLE
            }
        }else{
            view?.findViewById<FrameLayout>(R.id.fl_bottom_horizontal_banner)?.apply {
                this.visibility=View.GONE
            }
        }

    }

    /**
     * An empty or null list leaves the top carousel untouched instead of hiding it.
     */
    private fun bindTopBanner(topBanners: List<Banner>?) {

        if(!CollectionUtils.isEmpty(topBanners)){
            // The top carousel passes zero for both spacing values, while the middle carousel
            // passes pageMargin and bannerGap.
            var bannerAdapter= HomeTopBannerAdapter(topBanners!!,0,null,0,false)
           view?.findViewById<com.youth.banner.Banner<Banner, HomeTopBannerAdapter>>(R.id.privilege_top_banner)?.apply {
            // Registers the carousel with this fragment's lifecycle, so its lifecycle handling
            // follows the fragment.
            this.addBannerLifecycleObserver(this@PrivilegeFragment)
               setIndicator(RectangleIndicator(this@PrivilegeFragment.context))
               setAdapter(bannerAdapter)
               setOnBannerListener { data, position ->


                   handleBannerClick(data as? Banner)
               }
           }

        }
    }

    /**
     * Binds the middle carousel the same way as the top one, with margin and gap spacing; its
     * parameter name repeats the top banner's.
     */
    private fun bindMiddleBanner(topBanners: List<Banner>?) {

        if(!CollectionUtils.isEmpty(topBanners)){
            var bannerAdapter= HomeTopBannerAdapter(topBanners!!,pageMargin,null,bannerGap,false)


           view?.findViewById<com.youth.banner.Banner<Banner, HomeTopBannerAdapter>>(R.id.privilege_middle_banner)?.apply {
               addBannerLifecycleObserver(this@PrivilegeFragment)
               setIndicator(RectangleIndicator(this@PrivilegeFragment.context))
               setAdapter(bannerAdapter)
               setOnBannerListener { data, position ->


                   handleBannerClick(data as? Banner)
               }
           }
        }
    }

    override fun onLoginSucess() {
        super.onLoginSucess()
                        // Reloads only after user info has been fetched, so the new request runs
                        // once the login state is known.
                        viewModel.queryUserInfo {
            reloadPageData()
                        }
        // 重新请求数据接口
    }

    override fun onLogout() {
        super.onLogout()
        reloadPageData()
    }


    /**
     * Walks the child fragments and gives any PrivilegeCentralFragment without a listener the same
     * callback bindTabs attaches. Any exception is caught and only printed.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (childFragmentManager != null) {
                if (!CollectionUtils.isEmpty(childFragmentManager?.fragments)) {
                    if (childFragmentManager?.fragments!!.size >0 ) {
                        for (fragment:Fragment? in childFragmentManager.fragments){
                            if (fragment is PrivilegeCentralFragment) {
                               val privilege= fragment as PrivilegeCentralFragment?
                              privilege?.apply {
                                  // Only a missing listener is replaced, so callbacks set in
                                  // bindTabs are kept.
                                  if( privilege.listener==null){
                                      privilege.listener = object : PositionCallback {
                                          override fun onPositionSelected(bean: Any?, position: Int) {
                                              handleBannerClick(bean as? Banner)
                                          }

                                      }
                                  }
                              }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
