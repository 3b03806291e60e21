/*
 * Shows the membership introduction screen and drives the buy or verify flow from the server's
 * member state. initView sizes the banner items from the screen width, fades the title bar as the
 * page scrolls, binds the banner config and caches the order list. Each onResume reloads the
 * member index, and bindMemberIndex copies its fields (customer, action, source, stay, popupUrl,
 * actionDesc) into this activity. Those fields then decide what performMemberAction, the back
 * press and the retention dialog do. A refund from the order record dialog fetches the order list
 * again and reopens the dialog with the new records.
 */
package com.tellevex.smile.android.app.ui.member

import android.content.Intent
import android.nfc.Tag
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.ImageBannerAdapter
import com.tellevex.smile.android.app.adapter.MakeMoneyBottomAdapter
import com.tellevex.smile.android.app.adapter.MemberGrideAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.AnonIndexRes
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.bean.BannerBean
import com.tellevex.smile.android.app.bean.MemberIndexRes
import com.tellevex.smile.android.app.bean.MemberOrderListRes
import com.tellevex.smile.android.app.bean.MemberRefundOrderBean
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.nfc.NfcCallback
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.databinding.ActivityMemberIntroduceLayoutBinding
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.uitl.ColorChangeUtils
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.HorizontalItemDivider2
import com.tellevex.smile.android.app.widget.InstrRecordDialog
import com.tellevex.smile.android.app.widget.MemberBuyBackDialog
import com.tellevex.smile.android.app.widget.NoticeDialog

/**
 * Layout clicks reach onClick because onDataBinding sets binding.listener to this activity.
 */
class MemberIntroduceActivity : BaseActivity<MemberIntroduceViewModel, ActivityMemberIntroduceLayoutBinding>(),View.OnClickListener {

    private var margin = 0
    private var iconSize = 0
    /**
     * Passed as the loading flag, so only loads before the first successful member index show a
     * loading state.
     */
    private var isfirst = true
    private var contentWidth = 0
    private var topItemWidth = 0
    private var middleItemWidth = 0
    /**
     * Comes from the member index. It picks the button text and the source extra, and it decides
     * whether the top "advance" banner is intercepted. It stays false until the index has loaded.
     */
    private var customer = false
    private var padding = 0
    /**
     * When false, a back press exits at once and no retention dialog is shown.
     */
    private var stay = true
    /**
     * Set only by a back press that opens the retention dialog. The dialog's second action closes
     * the screen only while this is set, and its first action clears it.
     */
    private var finishPending: Boolean = false
    private var seasonAmount = ""
    private var popupUrl = ""
    /**
     * The next-step code matched in performMemberAction. It is empty until the index loads, so the
     * else branch handles clicks made before that.
     */
    private var action = ""
    private var actionDesc:String? = null
    private var orderDialog: InstrRecordDialog? = null
    private var orderListRes: MemberOrderListRes? = null
    private var backDialog:MemberBuyBackDialog? = null
    private var source = 1

    override fun onDataBinding() {
        binding.listener = this
    }

    override fun initView() {
        val top = StatusBarUtil.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.rl_member_title)?.let {
            (it.layoutParams as FrameLayout.LayoutParams).topMargin = top
        }

        margin = DensityUtil.dipToPx(this,12f)
        val screenWidth = DensityUtil.getScreenWidth(this)

        padding = DensityUtil.dipToPx(this,12f)
        // Example with a 1080px screen at density 3: 36dp is 108px, so (1080 - 216) * 0.3 gives
        // 259.
        iconSize = ((screenWidth - DensityUtil.dipToPx(this,36f)*2)*0.3).toInt()
        // padding / 3 is integer division. With padding at 36px, 8 * 12 is 96, so contentWidth is
        // 984 and topItemWidth is (984 * 0.5918).toInt(), which is 582.
        contentWidth = (screenWidth - 8 * (padding / 3))
        topItemWidth = (contentWidth * 0.5918).toInt()
        // Same inset minus both margins: (1080 - 96 - 72) * 0.2445 is 222.98, truncated to 222.
        middleItemWidth = ((screenWidth - 8 * (padding / 3) - margin*2)*0.2445).toInt()

        findViewById<NestedScrollView>(R.id.nestedSview).setOnScrollChangeListener{ _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val top2 = 50
            val bottom = 200
            var alpha = 0f
            // Alpha stays 0 for scrollY from 0 to 50, then rises by 1/200 per pixel. For example,
            // scrollY 150 gives 0.5 and scrollY 250 or more is clamped to 1. A negative scrollY
            // gives a negative value, which is clamped to 0.
            if (scrollY !in 0..top2) {
                alpha = (scrollY - top2) / bottom.toFloat()
            }
            if (alpha < 0) {
                alpha = 0f
            } else if (alpha > 1) {
                alpha = 1f
            }
            // Dark status bar icons switch on only once the bar is more than half white. At
            // exactly 0.5 the light theme is kept.
            if (alpha > 0.5){
                StatusBarUtil.setStatusBarDarkTheme(this,true)
            }else{
                StatusBarUtil.setStatusBarDarkTheme(this,false)
            }
            // The bar goes from transparent to white and the titles from white to dark in step
            // with alpha. The two stacked back buttons cross-fade so that one is always fully
            // visible at the ends.
            findViewById<FrameLayout>(R.id.fl_member_bar).setBackgroundColor(ColorChangeUtils.getCurrentColor(alpha,ContextCompat.getColor(this,R.color.color_transparent),ContextCompat.getColor(this,R.color.color_white)))
            findViewById<TextView>(R.id.tv_page_title).setTextColor(ColorChangeUtils.getCurrentColor(alpha,ContextCompat.getColor(this,R.color.color_white),ContextCompat.getColor(this,R.color.color_282D3C)))
            findViewById<TextView>(R.id.tv_member_right_title).setTextColor(ColorChangeUtils.getCurrentColor(alpha,ContextCompat.getColor(this,R.color.color_white),ContextCompat.getColor(this,R.color.color_282D3C)))
            findViewById<Button>(R.id.rl_member_btn_back_w).alpha = 1-alpha
            findViewById<Button>(R.id.rl_member_btn_back_b).alpha = alpha
        }
        viewModel.fetchAnonIndex ({ it: AnonIndexRes ->
            bindBanners(it.bannerConfigDTOList)
        },{
        })
        // Cached so that showOrderRecordDialog can open without waiting on a request.
        queryOrderList{}
    }

    /**
     * Dispatches each config entry by its type string. Unknown types are ignored, and a repeated
     * type rebinds the same view with the later entry.
     */
    private fun bindBanners(list: List<BannerBean>?) {
        if (!CollectionUtils.isEmpty(list)){
            list!!.forEach {
                when(it.type){
                    "memberTopNewList"->{
                        bindTopBanner(it)
                    }
                    "memberMiddleList"->{
                        bindMiddleBanner(it)
                    }
                    "memIconList"->if (!CollectionUtils.isEmpty(it.list)){
                        // The check above makes the icon entry's list non-empty here, so the !! holds.
                        val memberGrideAdapter = MemberGrideAdapter(it.list!!, object : PositionCallback {
                            override fun onPositionSelected(obj: Any?, position: Int) {
                                val banner = obj as? Banner
                                if (banner != null) {
                                    banner.hideTitle = true
                                    JumpManager.jumpBanner(this@MemberIntroduceActivity,banner)
                                }
                            }
                        },padding/4)
                        // Four-column grid. The spacing passed is padding / 4, which is 9px when
                        // padding is 36px.
                        findViewById<RecyclerView>(R.id.gride_view)?.layoutManager = GridLayoutManager(this,4)
                        findViewById<RecyclerView>(R.id.gride_view)?.adapter = memberGrideAdapter
                    }

                }
            }
        }
    }


    /**
     * When the list is empty, the title and the container are both hidden. Otherwise both are
     * shown and the list is bound vertically.
     */
    private fun bindMiddleBanner(bannerBean: BannerBean) {
        if (!CollectionUtils.isEmpty(bannerBean.list)){
            findViewById<TextView>(R.id.tv_member_middle_title).text = bannerBean.typeTitle
            findViewById<TextView>(R.id.tv_member_middle_title).visibility = View.VISIBLE
            //中间部分item数据
            val middleAdapter = ImageBannerAdapter(bannerBean.list, object : PositionCallback {
                override fun onPositionSelected(obj: Any?, position: Int) {
                    val banner = obj as? Banner
                    handleBannerClick(banner)
                }
            }, middleItemWidth, 0)
            findViewById<RecyclerView>(R.id.member_middle_recycler).layoutManager = LinearLayoutManager(this)
            // A divider is added only when none exists yet and there are at least two items, so
            // binding again does not stack dividers.
            if (findViewById<RecyclerView>(R.id.member_middle_recycler)?.itemDecorationCount == 0 && bannerBean.list!!.size > 1){
                findViewById<RecyclerView>(R.id.member_middle_recycler)?.addItemDecoration(
                    HorizontalItemDivider2(
                        this,
                        0,
                        DensityUtil.dipToPx(this, 12f),
                        ContextCompat.getColor(this, R.color.color_E5FAEC),
                        false
                    )
                )
            }
            findViewById<RecyclerView>(R.id.member_middle_recycler)?.adapter = middleAdapter
            findViewById<FrameLayout>(R.id.fl_middle_banner).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_member_middle_title).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_middle_banner).visibility = View.GONE
        }
    }

    private fun bindTopBanner(bannerBean: BannerBean) {
        if (!CollectionUtils.isEmpty(bannerBean.list)){
            val makeMoneyAdaper = MakeMoneyBottomAdapter(
                bannerBean.list,
                object : PositionCallback {
                    override fun onPositionSelected(obj: Any?, position: Int) {
                        val banner = obj as? Banner
                        // For a visitor who is not yet a member, this banner runs the member
                        // action instead of the banner jump.
                        if (banner != null && "memberManager-memberTopNewList-advance" == banner.bannerId && !customer){
                            //未成为会员
                            performMemberAction()
                            return
                        }
                        handleBannerClick(banner)
                    }
                },
                topItemWidth, margin
            )
            // The same margin is used as the item spacing and as the top margin.
            makeMoneyAdaper.setTopMargin(margin)
            findViewById<RecyclerView>(R.id.member_top_recycler)?.layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.member_top_recycler).adapter = makeMoneyAdaper
            findViewById<RecyclerView>(R.id.member_top_recycler).visibility = View.VISIBLE
        }else{
            findViewById<RecyclerView>(R.id.member_top_recycler).visibility = View.GONE
        }
    }

    /**
     * isfirst is cleared only in the success callback, so if the first load fails, the next resume
     * still loads with the flag on.
     */
    private fun loadMemberIndex(isloading:Boolean){
        viewModel.fetchMemberIndex(isloading) {
            isfirst = false
            bindMemberIndex(it)
        }
    }


    override fun onResume() {
        super.onResume()

        // Reloads on every resume, so returning from the buy or verification screens shows the
        // updated state.
        loadMemberIndex(isfirst)
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * A refresh event reloads the index without the loading flag.
     */
    override fun handleEvent(msg: MessageEvent) {
        if("EVENT_MEMBERSHIP_HOME_REFRESH" == msg.event){
            loadMemberIndex(false)
        }
    }

    /**
     * Stores the fetched list, then runs function. Both happen in the fetch callback, so function
     * runs only after a response has arrived.
     */
    private fun queryOrderList(function: () -> Unit) {
        viewModel.fetchMemberOrderList {
            orderListRes = it
            function()
        }
    }


    /**
     * A null refund id is ignored. After the refund request calls back, the order list is queried
     * again and the dialog is reopened with it, and the toast is shown after that query is
     * started.
     */
    private fun reFund(applyRefId: String?) {
        if (applyRefId != null) {
            viewModel.applyRefId(applyRefId){
                queryOrderList{
                    showOrderRecordDialog()
                }
                ToastUtils.showLong("已送达到我的奖励")
            }
        }
    }
    /**
     * Does nothing until an order list has been cached or while the activity is finishing. One
     * dialog is created and reused. Both record lists and the refund callback are reset on every
     * call, and show is called only if the dialog is not already showing.
     */
    internal fun showOrderRecordDialog() {

        orderListRes?.let {
            if (!isFinishing) {
                if (orderDialog == null) {
                    orderDialog = InstrRecordDialog(this, margin)
                }
                orderDialog?.run {
                    setOpenRecords(it.payOrderList)
                    setRefundRecords(it.refundOrderList,object : PositionCallback {
                        override fun onPositionSelected(obj: Any?, position: Int) {
                            val any = obj as? MemberRefundOrderBean
                            if (any != null) {
                                reFund(any.applyRefId)
                            }
                        }
                    })
                    if (!isShowing) {
                        show()
                    }
                }
            }
        }
    }


    /**
     * Copies every field the click and back handlers read. A null popupUrl becomes "", which turns
     * off the retention dialog.
     */
    private fun bindMemberIndex(res: MemberIndexRes) {

        customer = res.isCustomer
        action = res.action
        // source is passed as an extra to every screen opened from performMemberAction: 2 for members,
        // 1 otherwise.
        source = if (customer){
            2
        }else{
            1
        }
        actionDesc = res.actionDesc
        stay = res.isStay
        seasonAmount = res.seasonAmount
        popupUrl = res.popupUrl.orEmpty()

        if (customer){
            findViewById<Button>(R.id.btn_to_open).text = "立即续费"
            findViewById<TextView>(R.id.tv_member_open).text = "立即续费"
        }else{
            findViewById<Button>(R.id.btn_to_open).text = "立即申请"
            findViewById<TextView>(R.id.tv_member_open).text = "立即申请"
        }

        // A non-empty expiry date makes the label visible and shows "<date> 到期". An empty or null
        // date shows the rules text and leaves the visibility unchanged. onClick later reads this
        // text to choose between the order dialog and the rules page.
        res.invalidDateTime?.run {
            if (isNotEmpty()) {
                findViewById<TextView>(R.id.tv_member_instr_vip_time).let {
                    it.visibility = View.VISIBLE
                    it.text = "$this 到期"
                }
            }else {
                findViewById<TextView>(R.id.tv_member_instr_vip_time).text = "查看规则"
            }
        }?: run {
            findViewById<TextView>(R.id.tv_member_instr_vip_time).text = "查看规则"
        }
        // The season amount is shown as stored, even when it is empty.
        findViewById<TextView>(R.id.tv_button_tips)?.text = "季卡：${res.seasonAmount}元"
    }


    override fun getContentViewResId(): Int {
        return R.layout.activity_member_introduce_layout
    }

    override fun getTitleText(): String {
        return "薪朋友会员"
    }

    override fun onClick(v: View?) {
        when {
            // Views are matched by identity against fresh findViewById lookups.
            v === findViewById<Button>(R.id.rl_member_btn_back_b) || v ===
                    findViewById<Button>(R.id.rl_member_btn_back_w) -> {
                onBackPressed()
            }
            v === findViewById<TextView>(R.id.tv_member_instr_vip_time) -> {
                val time = findViewById<TextView>(R.id.tv_member_instr_vip_time).text.toString()
                // A label containing the expiry suffix opens the order records. Any other text
                // opens the rules page.
                if (!TextUtils.isEmpty(time) && time.contains("到期")){
                    showOrderRecordDialog()
                }else {
                    val mHtmlUrl: String = getString(R.string.member_rule_url)
                    JumpManager.jumpInsideH5(mHtmlUrl,3,true)
                }
            }
            v === findViewById<RelativeLayout>(R.id.rl_bottom_open) || v === findViewById<Button>(R.id.btn_to_open)->{
                performMemberAction()
            }
        }

    }

    /**
     * The dialog and its prompt content are built only the first time. Later changes to customer,
     * seasonAmount or popupUrl do not reach a dialog that already exists.
     */
    private fun showRetentionDialog() {
        if (backDialog == null){
            backDialog = MemberBuyBackDialog(this, callback = object : DualActionCallback {
                override fun onSecond() {
                    if(finishPending ){
                        finish()
                    }

                }

                override fun onFirst() {
                    // Choosing the first action cancels the pending exit so that this screen stays
                    // under the next one.
                    finishPending = false
                    performMemberAction()
                }
            })
            backDialog?.showBuyPrompt(customer,seasonAmount,popupUrl)
        }

        backDialog?.run {
            show()
        }
    }

    /**
     * Each screen opened from here gets the source extra. An unknown action shows actionDesc as a
     * toast when it is non-empty, and nothing happens when it is null or empty.
     */
    private fun performMemberAction() {
        when(action){
            "TO_PAY"->{
                startActivity(Intent(this, MemberBuyActivity::class.java).apply {
                    putExtra("source",source)
                })
            }
            "EMERGENCY"->{
                showEmergencyNotice()
            }
            "PREPARE_IDCARD_UPLOAD"->{//跳转身份认证
                startActivity(Intent(this, MemberRealNameActivity::class.java).apply {
                    putExtra("source",source)
                })
            }
            "PREPARE_FACE"->{//人脸认证
                startActivity(Intent(this, MemberRealFaceActivity::class.java).apply {
                    putExtra("source",source)
                })
            }
            "LIMIT_PAY"->{
                showLimitPayNotice()
            }
            else->{
                actionDesc?.run {
                    if (isNotEmpty()){
                        ToastUtils.showLong(this)
                    }
                }
            }
        }
    }

    /**
     * Retention runs only while stay is true and popupUrl is non-empty. Otherwise the default back
     * handling runs.
     */
    override fun onBackPressed() {
        if (!stay) {
            super.onBackPressed()
            return
        }
        if (!TextUtils.isEmpty(popupUrl)){
            finishPending = true
            showRetentionDialog();
        }else{
            super.onBackPressed()
        }

    }

    /**
     * Dismisses any dialog still showing when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        orderDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        backDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * A new dialog is made on every call. A null actionDesc is shown as "", and closing the dialog
     * does nothing further.
     */
    private fun showLimitPayNotice(){
        var nd = NoticeDialog(this,object :VoidCallback{
            override fun onDone() {
            }
        })
        nd.showUpgradingWithImage(actionDesc?:"",R.drawable.ic_member_out)
        nd.show()
    }

    /**
     * Nothing is shown when actionDesc is empty. When the notice is done, the activity finishes.
     */
    private fun showEmergencyNotice(){
        if (!TextUtils.isEmpty(actionDesc)) {
            var nd =
                NoticeDialog(this, object : VoidCallback {
                    override fun onDone() {
                        finish()
                    }
                })
            nd.showSystemNotice(actionDesc?:"")
            nd.show()
        }

    }


    /**
     * Set to true in the checkSwitchWay callback after NFC is reported available. Set to false
     * when the NFC state is reported as disabled.
     */
    internal var enableReader = false

    //用于NFC监听
    private val nfcListener = object : NfcCallback {
        override fun onNfcState(enable: Boolean) {
            LogUtils.d("========onNfcError=$enable")
            if (!enable) {
                enableReader = false
            }
        }

        override fun onNfcAvailable(enable: Boolean) {
            LogUtils.d("========onNfcHas=$enable")
            viewModel.checkSwitchWay(){
                enableReader = true
            }
        }

        override fun onTagDiscovered(tag: Tag?) {
        }

    }

    companion object {
    }
}
