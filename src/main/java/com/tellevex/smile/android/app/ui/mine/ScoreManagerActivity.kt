/*
 * Shows the user's score screen: a score gauge, a row of certificate items and up to three banner
 * sections, all loaded from one server call, plus a province/city picker and a device location
 * that both choose which open-credit banner is shown. On start, initView sizes the banners,
 * requests the district list that builds the picker, loads the score data, then asks for location
 * permissions. The score response sets applyFlag and scoreStatus before the banner sections are
 * built, because showOpenCredit and the click handlers read them. currentProvinces and currentCity
 * are shared by the picker callback, the location listener and isCityInRegion, and whichever
 * writes last decides the banner chosen by selectOpenCreditBannerForRegion.
 */
package com.tellevex.smile.android.app.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.HomeTopBannerAdapter
import com.tellevex.smile.android.app.adapter.ScoreManageBottomAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.bean.BannerBean
import com.tellevex.smile.android.app.bean.CertTaskBean
import com.tellevex.smile.android.app.bean.DistrictRes
import com.tellevex.smile.android.app.bean.ScoreInitRes
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.uitl.CheckPermissionsUtils
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setRoundImageUrl
import com.tellevex.smile.android.app.widget.ArcMarkView
import com.tellevex.smile.android.app.widget.HorizontalItemDivider2
import com.tellevex.smile.android.app.widget.NewScoreManageItemView
import com.tellevex.smile.android.app.widget.NoticeDialog

/**
 * Network calls go through BaseViewModel's launch helpers; the binding type is not used, and views
 * are looked up with findViewById each time they are needed.
 */
class ScoreManagerActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    companion object {
        /**
         * Request code passed to requestPermissions; onRequestPermissionsResult acts only on this
         * value.
         */
        const val PERMISSON_REQUESTCODE = 0

        //后台定位权限
        const val BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION"
    }

    /**
     * Created lazily in setupAndStartLocation and released in destroyLocationClient; null means no
     * client exists.
     */
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Pixel sizes computed once in initView; every layout helper below reads them, so they are
     * zero until initView has run.
     */
    private var radius = 0
    private var bannerHeight = 0
    private var spacing = 0
    private var cityPicker: OptionsPickerView<String>? = null
    /**
     * True until switchScoreStatus has run once, so the status dialog appears only after the first
     * successful load, not after pull-to-refresh or activity-result reloads.
     */
    private var statusPending = true
    /**
     * Runtime permissions needed before locating; requestLocationPermissionsAndLocate replaces
     * this with a six-entry array on newer systems.
     */
    private var permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )
    private val permissionsUtils = CheckPermissionsUtils()
    /**
     * Copied from the score response; when false, showOpenCredit hides the open-credit section and
     * the Success status shows no dialog.
     */
    private var applyFlag = false
    /**
     * Banners of the openCredit group, kept so that a new region from location or the picker can
     * reselect one without reloading.
     */
    private val openCreditBanners = ArrayList<Banner>()
    /**
     * Status string from the server; the value Expired blocks both the banner image click and the
     * apply button click.
     */
    private var scoreStatus = ""
    /**
     * Region used for banner matching; it keeps this nationwide default until location or the
     * picker sets it, and isCityInRegion may overwrite currentCity with the province name.
     */
    private var currentCity = "全国"
    private var currentProvinces = "全国"
    /**
     * Index of the open-credit banner matched to the region, or -1 when none matched and the first
     * banner is used instead.
     */
    private var selectedBannerIndex = -1

    /**
     * Parallel lists for the picker: citys[i] holds the cities of provinces[i].
     */
    private var provinces = ArrayList<String>()
    private var citys = ArrayList<ArrayList<String>>()

    override fun getContentViewResId(): Int {
        return R.layout.activity_score_manager_layout
    }

    override fun getTitleText(): String {
        return "薪友值管理"
    }

    override fun initView() {
        radius = DensityUtil.dipToPx(this, 14f)
        spacing = DensityUtil.dipToPx(this, 8f)
        // Banner height is 0.43 of the screen width minus four spacings; with a 1080px screen and
        // 24px spacing: (1080 − 96) × 0.43 = 423.12, truncated to 423px. The open-credit image,
        // the report carousel and the class list items all use it.
        bannerHeight = ((DensityUtil.getScreenWidth(this) - spacing * 2 * 2) * 0.43).toInt()
        findViewById<ConstraintLayout>(R.id.cl_title_bar_back).setBackgroundColor(ContextCompat.getColor(this, R.color.color_fafafa))
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_fafafa))
        // Both banner views must sit in a LinearLayout; the cast to LinearLayout.LayoutParams
        // throws otherwise.
        findViewById<AppCompatImageView>(R.id.aiv_open_credit)?.apply {
            (layoutParams as LinearLayout.LayoutParams).height = bannerHeight
        }
        findViewById<com.youth.banner.Banner<*, *>>(R.id.score_banner)?.apply {
            (layoutParams as LinearLayout.LayoutParams).height = bannerHeight
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        // Pull-to-refresh reloads without the loading dialog; the complete block in init ends the
        // refresh animation on both success and error.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            init(false)
        }
        // cityPicker stays null, so the tap only hides the keyboard, until getDistrict has
        // returned both provinces and cities.
        findViewById<TextView>(R.id.tv_score_change_dist)?.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            cityPicker?.show()
        }
        getDistrict()
        init()
        // requestLocationPermissionsAndLocate is annotated for API 23; on older systems no
        // location is taken and the region keeps its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationPermissionsAndLocate()
        }
    }

    /**
     * Loads provinces and their cities; the picker is built only when both the province list and
     * the city map are non-empty.
     */
    private fun getDistrict() {
        viewModel.launchOnlyResponse<DistrictRes>(block = {
            RetrofitHelper.create().getDistricts()
        }, success = {
            if (!CollectionUtils.isEmpty(it.provinces)) {
                if (!it.citys.isNullOrEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    provinces = it.provinces as ArrayList<String>
                    // Cities are appended in province order so that citys[i] lines up with
                    // provinces[i]; the picker indexes both with the same position.
                    it.provinces?.forEach { province ->
                        citys.add(it.citys?.get(province) as ArrayList<String>)
                    }
                    initCityPicker()
                }
            }
        }, error = {

        }, complete = {

        }, isShowDialog = false)
    }

    /**
     * Loads the score page data; called on start with the dialog, on pull-to-refresh without it,
     * and again after a RESULT_OK activity result.
     */
    private fun init(isShowDialog: Boolean = true) {
        viewModel.launchOnlyResp<ScoreInitRes>(block = {
            RetrofitHelper.create().initScoreIndex()
        }, success = {
            it.scoreNewUserInfo?.let { info ->
                val date = info.date
                if (date.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_score_date)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_score_date)?.apply {
                        text = "下次更新${date}"
                        visibility = View.VISIBLE
                    }
                }

                // Stored before initAllBanner runs below, since showOpenCredit reads applyFlag and
                // the click handlers set up in bindBannerItem read scoreStatus.
                applyFlag = info.applyFlag
                scoreStatus = info.status
                // INVISIBLE rather than GONE keeps the button's space in the layout; showTipDialog
                // clicks it only while it is VISIBLE.
                findViewById<TextView>(R.id.tv_score_apply)?.visibility = if (!info.applyFlag) View.INVISIBLE
                else View.VISIBLE

                findViewById<ArcMarkView>(R.id.scoreMarkView)?.apply {
                    // The gauge's callback opens a dialog that explains how the total score is
                    // made up.
                    setShowLogo(true).setOnCallback(object : VoidCallback {
                        override fun onDone() {
                            var tip = "薪友值为微信支付分\n和芝麻信用分之和"
                            showTipDialog(tip)
                        }

                    })
                    setData(info.totalScore, info.minScore, info.maxScore, info.status)
                }
                // Runs on every load but acts only the first time; see statusPending.
                switchScoreStatus(info.status)

            }
            initScore(it.scoreCertificateList)
            initAllBanner(it.configDTOList)
        }, error = {

        }, complete = {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        }, isShowDialog = isShowDialog)
    }

    /**
     * Shows one dialog chosen by status: Expired and NotDone get a plain notice, and Success gets
     * an apply prompt only when applyFlag is true. Any other status shows nothing. statusPending
     * is cleared at the end in every case, so later calls return at once.
     */
    private fun switchScoreStatus(status: String) {
        //薪友值状态 Expired已失效 Success有效 NotDone未完善
        if (!statusPending) {
            return
        }
        when (status) {
            "Expired" -> {
                var tip = "您的薪友值已经过期，请重新上传"
                showTipDialog(tip)
            }
            "NotDone" -> {
                var tip = "上传完善微信支付分或芝麻信用分，您将有机会开通信用卡"
                showTipDialog(tip)
            }
            "Success" -> {
                if (applyFlag) {
                    var tip = "您的薪友值可开通信用卡"
                    // Apply button text, no label, and clickApply set to true so that the confirm
                    // button forwards to tv_score_apply.
                    showTipDialog(tip, "申请信用卡", true, false)
                }
            }
        }
        statusPending = false
    }

    /**
     * Builds a NoticeDialog for tip. With clickApply, onDone triggers the apply button's listener,
     * which jumps to the bound banner; nothing happens if that button is hidden. cancelVisible is
     * passed as isLabel, while the cancel button's visibility follows clickApply.
     */
    fun showTipDialog(tip: String, buttonText: String = "确定", clickApply: Boolean = false, cancelVisible: Boolean = true) {
        var noticeDialog = NoticeDialog(this@ScoreManagerActivity, object : VoidCallback {
            override fun onDone() {
                if (clickApply) {//点击申请信用卡
                    if (findViewById<TextView>(R.id.tv_score_apply)?.visibility == View.VISIBLE) {
                        findViewById<TextView>(R.id.tv_score_apply)?.performClick()
                    }
                }
            }
        })
        noticeDialog.setContentAndButton(content = tip, btnTxt = buttonText, isLabel = cancelVisible)
        noticeDialog.setCancelVisible(clickApply)
        noticeDialog.show()
    }

    /**
     * Rebuilds the certificate row as one weighted item per entry, with Space views spacing pixels
     * wide between them. Calling removeAllViews first keeps refreshes from stacking duplicates; a
     * null or empty list hides the row.
     */
    private fun initScore(list: List<CertTaskBean>?) {
        if (!CollectionUtils.isEmpty(list)) {
            val params = LinearLayout.LayoutParams(spacing, ViewGroup.LayoutParams.MATCH_PARENT)
            findViewById<LinearLayout>(R.id.ll_score).removeAllViews()
            list?.forEach {
                val itemView = NewScoreManageItemView(this, it)
                val linearParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                linearParams.weight = 1f
                findViewById<LinearLayout>(R.id.ll_score).apply {
                    // A spacer goes only before the second and later items, so three entries give
                    // item, space, item, space, item.
                    if (childCount > 0) {
                        val line = Space(this@ScoreManagerActivity)
                        addView(line, params)
                    }
                    addView(itemView, linearParams)
                }
            }
            findViewById<LinearLayout>(R.id.ll_score).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_score).visibility = View.GONE
        }
    }

    /**
     * Dispatches each group by its type; unknown types are ignored, and a null or empty list
     * leaves every section as it was.
     */
    private fun initAllBanner(list: List<BannerBean>?) {
        if (!CollectionUtils.isEmpty(list)) {
            list?.forEachIndexed { index, banner ->
                when (banner.type) {
                    "creditClass" -> {
                        showCreditClass(banner)
                    }
                    "openCredit" -> {
                        showOpenCredit(banner)
                    }
                    "creditReport" -> {
                        showCreditReport(banner)
                    }
                }
            }
        }
    }

    /**
     * The section is shown only when the group has banners and applyFlag is true, and hidden
     * otherwise. The banners are copied into openCreditBanners so that a region change can pick
     * again.
     */
    private fun showOpenCredit(bannerList: BannerBean) {
        if (!CollectionUtils.isEmpty(bannerList.list) && applyFlag) {
            findViewById<TextView>(R.id.tv_open_credit_title)?.text = bannerList.typeTitle.toString()
            findViewById<TextView>(R.id.tv_open_credit_label)?.text = bannerList.typeDesc.toString()
            openCreditBanners.clear()
            // The !! follows the emptiness check above.
            openCreditBanners.addAll(bannerList.list!!)
            selectOpenCreditBannerForRegion()
            findViewById<LinearLayout>(R.id.ll_open_credit)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_open_credit)?.visibility = View.GONE
        }
    }

    /**
     * Binds the first banner whose content covers the current region, or else the first banner.
     * Example: if banner 0 lists only another province, and banner 1 maps currentProvinces to an
     * entry containing currentCity, index 1 is bound. The region text is written after
     * isCityInRegion, which may already have replaced currentCity with the province name.
     */
    private fun selectOpenCreditBannerForRegion() {
        if (!CollectionUtils.isEmpty(openCreditBanners)) {
            // Reset here so that a match from an earlier region does not suppress the fallback
            // below.
            selectedBannerIndex = -1
            for ((index, banner) in openCreditBanners.withIndex()) {
                if (!TextUtils.isEmpty(banner.content) && isCityInRegion(banner.content)) {
                    selectedBannerIndex = index
                    findViewById<TextView>(R.id.tv_score_dist)?.text = currentCity
                    bindBannerItem(banner)
                    break
                }
            }
            if (selectedBannerIndex == -1) {
                val banner = openCreditBanners[0]
                findViewById<TextView>(R.id.tv_score_dist)?.text = currentCity
                bindBannerItem(banner)
            }
        }
    }

    /**
     * Points both the open-credit image and the apply button at banner through their tags; the
     * click handlers read the tag, so a later rebind changes the target. Each click jumps to the
     * banner and reports the click.
     */
    private fun bindBannerItem(banner: Banner?) {
        banner?.let {
            findViewById<AppCompatImageView>(R.id.aiv_open_credit)?.apply {
                tag = banner
                // Corner size 3 × (spacing / 2) uses integer division: spacing 24 gives 36, and
                // spacing 25 also gives 36.
                this.setRoundImageUrl(banner.picUrl, 3 * (spacing / 2))
                setOnClickListener {
                    // An expired score blocks the jump. ToastUtils.showShort runs instead, and no click event is
                    // recorded.
                    if (scoreStatus == "Expired") {
                        ToastUtils.showShort("您的薪友值已过期，请先更新")
                        return@setOnClickListener
                    }
                    (it.tag as? Banner)?.let { tagBanner ->
                        JumpManager.jumpBanner(this@ScoreManagerActivity, tagBanner)
                        reportBannerClick(tagBanner.targetUrl, tagBanner.bannerId)
                    }
                }
            }

            // Same tag-based pattern as the image; the apply prompt in showTipDialog reaches this
            // listener through performClick.
            findViewById<TextView>(R.id.tv_score_apply)?.tag = banner
            findViewById<TextView>(R.id.tv_score_apply)?.setOnClickListener {
                if (scoreStatus == "Expired") {
                    ToastUtils.showShort("您的薪友值已过期，请先更新")
                    return@setOnClickListener
                }
                (it.tag as? Banner)?.let { tagBanner ->
                    JumpManager.jumpBanner(this@ScoreManagerActivity, tagBanner)
                    reportBannerClick(tagBanner.targetUrl, tagBanner.bannerId)
                }
            }
        }
    }

    /**
     * Fills the report carousel, or hides the section when the group is empty. The adapter gets
     * spacing × 2 and radius, and clicks that deliver a Banner jump to it and are reported.
     */
    private fun showCreditReport(bannerList: BannerBean) {
        if (!CollectionUtils.isEmpty(bannerList.list)) {
            findViewById<TextView>(R.id.tv_credit_report_title)?.text = bannerList.typeTitle.toString()
            findViewById<TextView>(R.id.tv_credit_report_label)?.text = bannerList.typeDesc.toString()
            val adapter = HomeTopBannerAdapter(bannerList.list!!, spacing * 2, object : VoidCallback {
                override fun onDone() {
                }
            }, radius, false)
            findViewById<com.youth.banner.Banner<Any, BannerAdapter<Any, *>>>(R.id.score_banner)?.apply {
                // Ties the carousel to this activity's lifecycle.
                addBannerLifecycleObserver(this@ScoreManagerActivity)
                setIndicator(CircleIndicator(this@ScoreManagerActivity))
                @Suppress("UNCHECKED_CAST")
                setAdapter(adapter as BannerAdapter<Any, *>)
                setOnBannerListener(object : OnBannerListener<Any> {
                    override fun OnBannerClick(data: Any?, position: Int) {
                        (data as? Banner)?.let {
                            JumpManager.jumpBanner(this@ScoreManagerActivity, it)
                            reportBannerClick(it.targetUrl, it.bannerId)
                        }
                    }
                })
            }
            findViewById<LinearLayout>(R.id.ll_credit_report)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_credit_report)?.visibility = View.GONE
        }
    }

    /**
     * Shows the class banners as a vertical list whose items are bannerHeight tall; item clicks
     * come back through PositionCallback, which jumps and reports.
     */
    private fun showCreditClass(bannerList: BannerBean) {
        if (!CollectionUtils.isEmpty(bannerList.list)) {
            findViewById<TextView>(R.id.tv_credit_class_title)?.text = bannerList.typeTitle.toString()
            findViewById<TextView>(R.id.tv_credit_class_label)?.text = bannerList.typeDesc.toString()
            val listener = object : PositionCallback {
                override fun onPositionSelected(obj: Any?, position: Int) {
                    (obj as? Banner)?.let {
                        JumpManager.jumpBanner(this@ScoreManagerActivity, it)
                        reportBannerClick(it.targetUrl, it.bannerId)
                    }
                }
            }
            val adapter = ScoreManageBottomAdapter(
                data = bannerList.list, onItemClickListener = listener,
                itemHeight = bannerHeight, placeholderResId = 3 * (spacing / 2)
            )
            findViewById<RecyclerView>(R.id.score_bottom_recycler)?.layoutManager = LinearLayoutManager(this)
            // Checking the count keeps reloads from stacking dividers. A one-item list gets none,
            // and a later list with more items still gets one, because the count is then still
            // zero.
            if (findViewById<RecyclerView>(R.id.score_bottom_recycler)?.itemDecorationCount == 0) {
                if (bannerList.list!!.size > 1) {
                    findViewById<RecyclerView>(R.id.score_bottom_recycler)?.addItemDecoration(
                            HorizontalItemDivider2(this, 0, spacing * 2, ContextCompat.getColor(this, R.color.color_fafafa), false))
                }
            }
            findViewById<RecyclerView>(R.id.score_bottom_recycler)?.adapter = adapter
            findViewById<LinearLayout>(R.id.ll_credit_class).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_credit_class).visibility = View.GONE
        }
    }

    /**
     * Requests any missing foreground permissions, or starts locating when all are granted. The
     * background-location entry is added on API 29+ when the target is above 28, but it is skipped
     * when building the request list, so it never holds up locating. After a grant,
     * onRequestPermissionsResult calls this method again to recheck.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestLocationPermissionsAndLocate() {
        // This guard also covers the call made again from onRequestPermissionsResult.
        if (isFinishing) {
            return
        }
        // 判断是否需要动态申请后台权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && MyApp.getApplication().applicationInfo.targetSdkVersion > Build.VERSION_CODES.P) {
            permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                BACKGROUND_LOCATION_PERMISSION
            )
        }
        val list = ArrayList<String>(permissions.size)
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
                if (BACKGROUND_LOCATION_PERMISSION != it) {
                    list.add(it)
                }
            }
        }
        // Example: if only READ_PHONE_STATE is missing, the list holds that one name and the
        // request is made; locating waits for the result.
        if (list.size > 0) {
            requestPermissions(list.toTypedArray(), PERMISSON_REQUESTCODE)
        } else {
            // setupAndStartLocation leaves locationClient non-null, which the !! on the next line
            // relies on.
            setupAndStartLocation()
            locationClient!!.startLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyLocationClient()
    }

    /**
     * Releases the location client and clears both fields, so a later setupAndStartLocation would
     * create a fresh one.
     */
    private fun destroyLocationClient() {
        locationClient?.let {
            it.onDestroy()
            locationClient = null
            locationOption = null
        }
    }

    /**
     * Proceeds only when verifyPermissions accepts grantResults; otherwise no location is taken
     * and the region stays unchanged.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSON_REQUESTCODE -> {
                val passPermission = permissionsUtils.verifyPermissions(grantResults)
                if (passPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestLocationPermissionsAndLocate()
                    }
                }
            }
        }
    }

    /**
     * Creates and configures the client once, then starts it. The listener takes province and city
     * only when errorCode is 0, then reselects the open-credit banner. It stops locating after the
     * first callback whatever the outcome, so the repeating mode set in createLocationOption gives
     * one result per start.
     */
    private fun setupAndStartLocation() {
        if (locationClient == null) {
            locationClient = AMapLocationClient(this)

            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            // 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
            // 设置定位模式为AMapLocationMode.Device_Sensors，仅设备模式。
            locationOption = createLocationOption()
            locationClient?.setLocationOption(locationOption)

            locationClient?.setLocationListener { location ->
                if (location != null) {
                    if (location.errorCode == 0) {
                        currentProvinces = location.province
                        currentCity = location.city
                        selectOpenCreditBannerForRegion()
                    }
                }
                stopLocating()
            }
        }
        locationClient?.startLocation()
    }


    /*
   * 定位相关配置
   * */
    private fun createLocationOption(): AMapLocationClientOption {
        // High accuracy, repeating every 2000 ms with a 30000 ms HTTP timeout.
        // setNeedAddress(true) is what fills in the province and city that the listener reads.
        // Caching and Wi-Fi scanning are on, and sensors are off.
        val option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        option.setGpsFirst(false)
        option.setHttpTimeOut(30000)
        option.setInterval(2000L)
        option.setNeedAddress(true)
        option.setOnceLocation(false)
        option.setOnceLocationLatest(false)
        // Called on the class, not on option, so the protocol applies to the location library as a
        // whole rather than to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        option.setSensorEnable(false)
        option.setWifiScan(true)
        option.setLocationCacheEnable(true)
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT)
        return option
    }

    /**
     * Left empty because this screen binds no data through the binding.
     */
    override fun onDataBinding() {

    }

    /**
     * A RESULT_OK from any launched screen reloads the data with the dialog; once the first load
     * has shown its status dialog, no status dialog appears again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            init()
        }
    }

    /**
     * Called from the location listener after each callback.
     */
    private fun stopLocating() {
        locationClient?.stopLocation()
    }

    /**
     * Builds the two-level picker once data exists. On selection, a province name containing 北京 or
     * 上海 gets 市 and any other gets 省, so 浙江 becomes 浙江省; the city gets 市, so 杭州 becomes 杭州市. These
     * become currentProvinces and currentCity, the values isCityInRegion matches against, and the
     * banner is then reselected.
     */
    private fun initCityPicker() {
        if (CollectionUtils.isEmpty(provinces) || CollectionUtils.isEmpty(citys)) {
            return
        }
        cityPicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this@ScoreManagerActivity) { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            var province = ""
            var city = ""
            if (provinces.size > 0) {
                val name = provinces[options1]
                if (name.toString().contains("北京") || name.toString().contains
                        ("上海")) {
                    province = "$name" + "市"
                } else {
                    province = "$name" + "省"
                }
            }
            currentProvinces = province

            // Guards provinces whose city list is empty; currentCity is then left empty.
            if (citys.size > 0 && citys[options1].size > 0) {
                city = citys[options1][options2] + "市"
            }
            currentCity = city

            selectOpenCreditBannerForRegion()
        }
            .setLayoutRes(R.layout.pickerview_custom_payday, object : com.bigkoo.pickerview.listener.CustomListener {
                override fun customLayout(view: View?) {
                    val textTitle = view?.findViewById<TextView>(R.id.tv_center)
                    textTitle?.text = getString(R.string.city)

                    val ivCancel = view?.findViewById<TextView>(R.id.iv_cancel)
                    //取消
                    ivCancel?.setOnClickListener { cityPicker!!.dismiss() }

                    val ivFinish = view?.findViewById<TextView>(R.id.tv_finish)
                    //确定
                    ivFinish?.setOnClickListener {
                        // returnData delivers the current wheel positions to the builder callback
                        // above before the picker closes.
                        cityPicker!!.returnData()
                        cityPicker!!.dismiss()
                    }

                }

            })
            .setItemVisibleCount(5)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.color_181C1F))
            .setTextColorOut(ContextCompat.getColor(this, R.color.color_181C1F))
            .setContentTextSize(16)
            .setOutSideCancelable(false)
            .setLineSpacingMultiplier(3.0f).build()
        cityPicker?.setPicker(provinces, citys)
    }

    /**
     * Parses a banner's content into a map from province to cities and looks up currentProvinces.
     * A '*' entry matches the whole province and, as a side effect, sets currentCity to the
     * province name. Otherwise any entry that contains currentCity as a substring matches. Null or
     * empty content, a null or empty parse result, or a missing province gives false.
     */
    private fun isCityInRegion(citys: String?): Boolean {
        if (citys.isNullOrEmpty()) {
            return false
        }
        val mapList = ClickUtil.parseListMap(citys)
        if (mapList == null || mapList.isEmpty()) {
            return false
        }
        val cityList = mapList[currentProvinces]
        if (CollectionUtils.isEmpty(cityList)) {
            return false
        }
        cityList?.forEach {
            if (it.contains("*")) {
                currentCity = currentProvinces
                return true
            }
            // Example: with currentCity 杭州市, an entry 杭州市 matches, but an entry 杭州 does not, since
            // the entry must contain the whole city string.
            if (it.contains(currentCity)) {
                return true

            }
        }
        return false
    }

}
