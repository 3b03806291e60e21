/*
 * Runs the membership purchase screen: it shows up to three grade cards, a coupon row, agreement
 * links and a list of extra config entries, then turns the chosen grade into an order paid in
 * CashierActivity. loadMemberBuyData fills the shared fields (flags, grade list, coupon id and
 * JSON, unpaid order id) from the view model, and the card, coupon and submit handlers read them.
 * Choosing a card runs selectGrade, which updates selectedGrade and level; the price on the submit
 * button comes from the calculateResult observer whenever a coupon is applied. A RESULT_OK return
 * from the cashier reloads the data, which can show the unpaid-order dialog or the draw activity
 * dialog again.
 */
package com.tellevex.smile.android.app.ui.member

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.AdvanceConfigBean
import com.tellevex.smile.android.app.bean.ConfigBeanListItem
import com.tellevex.smile.android.app.bean.CustomerGradeInfoRes
import com.tellevex.smile.android.app.bean.MemberBuyOrderInfoBean
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.mine.coupon.ChooseCouponActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.FontUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.ConfirmBuyMemberDialog
import com.tellevex.smile.android.app.widget.ItemMemberConfigView
import com.tellevex.smile.android.app.widget.MemberBuyBackDialog
import com.tellevex.smile.android.app.widget.MemberOpenDescDialog
import com.tellevex.smile.android.app.widget.MemberStepView
import com.tellevex.smile.android.app.widget.NoticeDialog

/***
 *
 * 实名购买会员
 */
class MemberBuyActivity : BaseActivity<MemberBuyViewModel, ViewDataBinding>(), View.OnClickListener {

    /**
     * Kept in a field so checkOrderStatus can dismiss it once the order query returns.
     */
    private var cancelDialog: MemberBuyBackDialog? = null
    /**
     * Created on first use in showConfigDialog, reused after that, and dismissed in onDestroy if
     * it is still showing.
     */
    private var configDialog: MemberOpenDescDialog? = null
    /**
     * Grade whose amount drives the fee, validity date and coupon calculation. It is set to the
     * first grade on each load and replaced in selectGrade.
     */
    private var selectedGrade: CustomerGradeInfoRes? = null
    /**
     * Size of the coupon list from the last load. It is shown as "N 张可用" when the coupon chooser
     * returns an empty coupon id.
     */
    private var couponCount = 0
    private var orderInfo: MemberBuyOrderInfoBean? = null
    private var blackContent: String? = null
    private var miniTitle: String? = null
    private var drawButtonDesc: String? = null
    /**
     * When true, submit shows only a notice and creates no order, and loadMemberBuyData does not
     * show the draw dialog.
     */
    private var riskTimeOut = false
    private var riskTimeOutMsg: String? = null
    private var isInDrawTime = false
    /**
     * 16dp converted to px in initView before the advance config request, so divider margins are
     * ready when showAdvanceConfig runs.
     */
    private var margin: Int = 0
    /**
     * Cleared and refilled only when a load returns a non-empty grade list. Index i matches card
     * i, which is the tag set in updateGradeViews.
     */
    private var customerGradeInfoResList: ArrayList<CustomerGradeInfoRes> = arrayListOf()
    /**
     * Parallel to layouts: the unit, desc, original-price and active lists all hold three views,
     * indexed like the grade cards.
     */
    private var unitViews: ArrayList<TextView> = arrayListOf()
    private var descViews: ArrayList<TextView> = arrayListOf()
    private var oriViews: ArrayList<TextView> = arrayListOf()
    private var activeViews: ArrayList<TextView> = arrayListOf()
    private var layouts: ArrayList<FrameLayout> = arrayListOf()
    /**
     * Grade level sent as buyGrade by createSelectedGradeOrder. It is reset to the first grade by
     * updateGradeViews and set by selectGrade, and getDrawUrl compares it with drawGrade.
     */
    private var level: String = ""
    /**
     * Empty means no coupon. In that case selectGrade shows the plain amount instead of calling
     * calculate, and an order is created without a coupon.
     */
    private var couponRefId = ""
    /**
     * JSON of the loaded coupon list, passed to ChooseCouponActivity. While it is empty, tapping
     * the coupon row does nothing.
     */
    private var couponDataJson = ""
    /**
     * Defaults to 1. Value 2 selects the "会员购买" title and the white header; any other value keeps
     * the step view.
     */
    private var source = 1
    private var eventAccept = true
    private var drawGrade: String = ""
    private var drawGradeDesc: String = ""
    private var popupUrl: String = ""
    private var drawH5Url: String = ""
    /**
     * Only the first action of the draw dialog clears this flag. Until then, every reload without
     * an unpaid order can show the dialog again, for example after returning from the cashier.
     */
    private var drawDialogPending = true //为 false 时不再弹出活动弹窗
    /**
     * Id of the order being paid, from createOrder or from an unpaid order in the init data. It is
     * passed to the cashier and to queryOrder.
     */
    private var orderRefId: String = ""

    companion object {
        const val KEY_EXTRA_SOURCE = "source"
        const val KEY_COUPON_DATA = "couponData"
        /**
         * The two request codes tell apart results from the coupon chooser and from the cashier in
         * onActivityResult.
         */
        const val REQUESTCODE_RESULT_CHOOSE_COUPON = 106
        const val REQUESTCODE_RESULT = 107
        const val KEY_COUPON_ID = "couponRefId"
        const val KEY_COUPON_FACE_VALUE = "faceValue"
    }

    /**
     * Both getTitleText and initView branch on the source value read here; a missing extra counts
     * as 1.
     */
    override fun onDataBinding() {
        source = intent.getIntExtra(KEY_EXTRA_SOURCE, 1)
    }

    override fun getTitleText(): String {
        return when (source) {
            2 -> "会员购买"
            else -> "实名认证"
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_member_real_buy_layout
    }

    /**
     * Shows the activity popup built from popupUrl. The first action sets drawDialogPending to
     * false, so later loads skip this dialog; the second action does nothing.
     */
    private fun showDrawActivityDialog() {
        val drawBackDialog = MemberBuyBackDialog(this, object : DualActionCallback {
            override fun onSecond() {

            }

            override fun onFirst() {
                drawDialogPending = false
            }
        })
        drawBackDialog.showBuyPrompt(false, "", popupUrl, false)
        drawBackDialog.show()
    }

    /**
     * Called from an asynchronous load callback, so it does nothing if the activity is finishing.
     * The first action resumes payment of the same orderRefId in the cashier; the second asks for
     * the order status instead.
     */
    private fun showUnpaidOrderDialog() {
        if (!isFinishing) {
            cancelDialog =
                MemberBuyBackDialog(this, object : DualActionCallback {
                    override fun onSecond() {
                        checkOrderStatus(true)
                    }

                    override fun onFirst() {
                        val intent = Intent(this@MemberBuyActivity, CashierActivity::class.java)
                        intent.putExtra("JSONDATA", orderRefId)
                        intent.putExtra("drawUrl", getDrawUrl())
                        startActivityForResult(intent, REQUESTCODE_RESULT)
                    }
                })
            cancelDialog!!.showTopImage(popupUrl)
            cancelDialog?.show()
        }
    }

    /**
     * Does nothing while orderRefId is empty. When the query returns, the dialog is dismissed and
     * the data reloaded, which shows the dialog again if the order is still uncompleted.
     */
    private fun checkOrderStatus(fromCancel: Boolean) {
        if (orderRefId.isNotEmpty()) {
            viewModel.queryOrder(orderRefId) {
                cancelDialog?.dismiss()
                loadMemberBuyData()
            }
        }
    }

    /**
     * The first lambda passed to oderCreate is empty. On success the new orderRefId is stored
     * before the cashier opens, so later loads and the unpaid dialog use the same id.
     */
    private fun createOrder(buyGrade: String, otherCollect: String, couponRefId: String, secondGrade: String) {
        viewModel.oderCreate(buyGrade, otherCollect, couponRefId, secondGrade, {}) {
            orderRefId = it.orderRefId
            //跳转到收银台
            val intent = Intent(this, CashierActivity::class.java)
            intent.putExtra("JSONDATA", orderRefId)
            intent.putExtra("drawUrl", getDrawUrl())
            startActivityForResult(intent, REQUESTCODE_RESULT)
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled cashier or coupon chooser leaves the screen state
     * as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //选择优惠券
                REQUESTCODE_RESULT_CHOOSE_COUPON -> {
                    data?.run {
                        // couponRefId is overwritten even when it comes back empty. This makes
                        // later grade changes show the plain amount instead of calling calculate.
                        couponRefId = getStringExtra(KEY_COUPON_ID).orEmpty()
                        val faceValue = getStringExtra(KEY_COUPON_FACE_VALUE).orEmpty()
                        // With a coupon, the payable amount comes asynchronously from calculate
                        // through the calculateResult observer. Without one, the button shows the
                        // full grade amount at once and the row shows the coupon count.
                        if (couponRefId.isNotEmpty()) {
                            selectedGrade?.run {
                                viewModel.calculate(amount, couponRefId)
                            }
                            findViewById<TextView>(R.id.tv_coupon_desc).text =
                                FontUtil.setAkrobatSemiBoldFontText(
                                    this@MemberBuyActivity,
                                    "¥ $faceValue 会员费抵扣券"
                                )
                            findViewById<TextView>(R.id.tv_coupon_fee)?.text =
                                FontUtil.setAkrobatSemiBoldFontText(this@MemberBuyActivity, "- ¥ $faceValue")
                        } else {
                            selectedGrade?.let {
                                findViewById<Button>(R.id.btn_submit).text = "实付金额 ¥${it.amount}"
                            }
                            findViewById<TextView>(R.id.tv_coupon_desc).text = "会员费抵扣券"
                            findViewById<TextView>(R.id.tv_coupon_fee)?.text =
                                FontUtil.setAkrobatSemiBoldFontText(this@MemberBuyActivity, "$couponCount 张可用")
                        }
                    }
                }
                //收银台支付确认
                REQUESTCODE_RESULT -> {
                    // Reloads after payment so the grade list, coupons and any remaining unpaid
                    // order reflect the server state.
                    loadMemberBuyData()
                }
            }
        }
    }

    override fun initView() {
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        val topBg = findViewById<RelativeLayout>(R.id.rl_bar_white)
        // The cast needs rl_bar_white to sit in a LinearLayout. Its top margin becomes the status
        // bar height, so the bar starts below the status bar.
        topBg?.run {
            (layoutParams as LinearLayout.LayoutParams).topMargin = statusBarHeight
        }
        // Source 2 switches the header to white with dark back arrow, title and status bar icons,
        // and hides the step view.
        when (source) {
            2 -> {
                findViewById<RelativeLayout>(R.id.rl_bar_white).run {
                    setBackgroundColor(ContextCompat.getColor(this@MemberBuyActivity, R.color.color_white))
                }
                findViewById<LinearLayout>(R.id.ll_member_open_top_bg).run {
                    setBackgroundColor(ContextCompat.getColor(this@MemberBuyActivity, R.color.color_white))
                }
                findViewById<MemberStepView>(R.id.member_step_view).run {
                    visibility = View.GONE
                }
                //左侧按钮
                findViewById<Button>(R.id.btn_back).run {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_back_black, 0, 0, 0)
                }
                //title
                findViewById<TextView>(R.id.tv_page_title).run {
                    setTextColor(ContextCompat.getColor(this@MemberBuyActivity, R.color.color_282D3C))
                }
                //右侧标题
                findViewById<TextView>(R.id.tv_right_title).run {
                    setTextColor(ContextCompat.getColor(this@MemberBuyActivity, R.color.color_282D3C))
                }
                StatusBarUtil.setStatusBarDarkTheme(this, true)
            }
            else -> {
                findViewById<MemberStepView>(R.id.member_step_view).setSteps(3, 3)
            }
        }

        findViewById<TextView>(R.id.tv_right_title).run {
            visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rl_choose_coupon).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)

        // All three cards share this listener. onClick reads their tag, which updateGradeViews
        // sets to the card index.
        findViewById<FrameLayout>(R.id.ll_vip1).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.ll_vip2).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.ll_vip3).setOnClickListener(this)
        // Each list is in card order vip1, vip2, vip3, so index i in any list belongs to card i
        // and to grade i.
        unitViews = arrayListOf(
            findViewById(R.id.txt_amount_vip1),
            findViewById(R.id.txt_amount_vip2),
            findViewById(R.id.txt_amount_vip3)
        )
        descViews = arrayListOf(
            findViewById(R.id.txt_amount_vip1_desc),
            findViewById(R.id.txt_amount_vip2_desc),
            findViewById(R.id.txt_amount_vip3_desc)
        )
        oriViews = arrayListOf(
            findViewById(R.id.txt_ori_amount_vip1),
            findViewById(R.id.txt_ori_amount_vip2),
            findViewById(R.id.txt_ori_amount_vip3)
        )
        activeViews = arrayListOf(
            findViewById(R.id.tv_avtiv_vip1),
            findViewById(R.id.tv_avtiv_vip2),
            findViewById(R.id.tv_avtiv_vip3)
        )
        layouts = arrayListOf(
            findViewById(R.id.ll_vip1),
            findViewById(R.id.ll_vip2),
            findViewById(R.id.ll_vip3)
        )
        // Assigning flags replaces the paint's existing flags. ANTI_ALIAS_FLAG is therefore added
        // back next to the strike-through used for original prices.
        findViewById<TextView>(R.id.txt_ori_amount_vip1).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        findViewById<TextView>(R.id.txt_ori_amount_vip2).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        findViewById<TextView>(R.id.txt_ori_amount_vip3).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Three clickable ranges of the vip_privacy text each open an in-app H5 page: [6,17),
        // [18,28) and [29,end). The string must be at least 29 characters long, or setSpan throws.
        val spannableString = SpannableString(getString(R.string.vip_privacy))
        val startIndex1 = 6
        val endIndex1 = 17
        val startIndex2 = 18
        val endIndex2 = 28
        val startIndex3 = 29
        val endIndex3 = spannableString.length
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val priv = getString(R.string.vip_agreement_url)
                    JumpManager.jumpInsideH5(priv, 1, false, false)
                }

                // Draws the link text in the primary color without an underline. The same look is
                // used for all three spans.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@MemberBuyActivity, R.color.colorPrimary)
                    ds.isUnderlineText = false
                }
            },
            startIndex1,
            endIndex1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //连连服务协议
                    val service = getString(R.string.lianlian_service_agreement_url)
                    JumpManager.jumpInsideH5(service, 1, false, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@MemberBuyActivity, R.color.colorPrimary)
                    ds.isUnderlineText = false
                }
            },
            startIndex2,
            endIndex2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //代扣协议
                    val withhold = getString(R.string.withhold_agreement_url)
                    JumpManager.jumpInsideH5(withhold, 1, false, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@MemberBuyActivity, R.color.colorPrimary)
                    ds.isUnderlineText = false
                }
            },
            startIndex3,
            endIndex3,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Single characters at 17 and 28, between the clickable ranges, get the gray color instead
        // of the default text color.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_A0AFC3)),
            17,
            18,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_A0AFC3)),
            28,
            29,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val tvPrivacy = findViewById<TextView>(R.id.tv_privacy)
        tvPrivacy.run {
            // ClickableSpan only reacts to taps when LinkMovementMethod is set. The transparent
            // highlight removes the colored box shown while a link is pressed.
            movementMethod = LinkMovementMethod.getInstance()
            text = spannableString
            highlightColor = ContextCompat.getColor(this@MemberBuyActivity, android.R.color.transparent)
        }
        margin = DensityUtil.dipToPx(this, 16.0f)
        // The button text follows each calculate result, whether it was triggered by load, coupon
        // choice or grade selection. A null result leaves the text as it was.
        viewModel.calculateResult.observe(this, Observer { res ->
            if (res != null) {
                findViewById<Button>(R.id.btn_submit).text = "实付金额 ¥${res.payAmount}"
            }
        })
        // The larger frame forwards its tap to the checkbox, so tapping anywhere in it toggles
        // agreement acceptance.
        findViewById<FrameLayout>(R.id.fl_checkbox).setOnClickListener {
            findViewById<CheckBox>(R.id.checkbox).performClick()
        }
        // Config entries are requested once per initView, while member data is reloaded after
        // every payment return or status query.
        viewModel.getAdvanceConfit {
            showAdvanceConfig(it)
        }
        loadMemberBuyData()
    }


    /**
     * Copies the init flags and texts into fields, then rebuilds the grade cards, preselecting
     * grade 0, and the coupon row, preselecting the first coupon. Last it picks one dialog: an
     * uncompleted order with an id selects that order's grade and shows the unpaid-order dialog.
     * With no uncompleted order, the draw dialog shows if it is still pending, the event is
     * accepted and there is no risk timeout. An uncompleted order without an id shows neither.
     */
    private fun loadMemberBuyData() {
        viewModel.loadMemberBuyInit {
            eventAccept = it.isEventAccept
            riskTimeOut = it.isRiskTimeOut
            isInDrawTime = it.isInDrawTime
            drawGrade = it.drawGrade.orEmpty()
            drawGradeDesc = it.drawGradeDesc.orEmpty()
            blackContent = it.title
            miniTitle = it.miniTitle
            drawButtonDesc = it.drawButtonDesc
            riskTimeOutMsg = it.riskTimeOutMsg
            popupUrl = it.popupUrl.orEmpty()
            drawH5Url = it.drawH5Url.orEmpty()
            if (!CollectionUtils.isEmpty(it.customerGradeList)) {
                customerGradeInfoResList.clear()
                customerGradeInfoResList.addAll(it.customerGradeList)
                selectedGrade = customerGradeInfoResList[0]
                updateGradeViews(customerGradeInfoResList)
                findViewById<TextView>(R.id.tv_member_date).text =
                    "有效期 ${selectedGrade!!.customerInvalidDate}"
                showMemberFee(selectedGrade!!.amount.toString())
            }
            // Preselecting coupon 0 sends its refId to calculate for the current grade. For
            // example, a 199 grade with a 20 coupon gets its button text from the calculate
            // result, not from a local subtraction.
            if (!CollectionUtils.isEmpty(it.couponList)) {
                couponCount = it.couponList!!.size
                val selectedCoupon = it.couponList[0]
                couponRefId = selectedCoupon.refId
                viewModel.calculate(selectedGrade!!.amount, selectedCoupon.refId)
                findViewById<TextView>(R.id.tv_coupon_desc).text =
                    "¥ ${selectedCoupon.faceValue} 会员费抵扣券"
                findViewById<TextView>(R.id.tv_coupon_fee)?.text =
                    "- ¥ ${selectedCoupon.faceValue}"
                val gson = Gson()
                // The JSON form of the list is what ChooseCouponActivity receives when the coupon
                // row is tapped.
                couponDataJson = gson.toJson(it.couponList)
                findViewById<LinearLayout>(R.id.ll_coupon_content).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_coupon_content).visibility = View.GONE
                couponRefId = ""
                findViewById<Button>(R.id.btn_submit).text = "实付金额 ¥${selectedGrade!!.amount}"
            }
            val hasUnCompletedOrder = it.hasUncompletedOrder
            val orderBean = it.orderInfo
            if (hasUnCompletedOrder) {
                if (orderBean != null && !orderBean.orderRefId.isNullOrEmpty()) {
                    orderInfo = orderBean
                    orderRefId = orderInfo!!.orderRefId
                    // The grade is selected before the dialog opens, so level and getDrawUrl match
                    // the unpaid order if the user resumes payment.
                    selectUnpaidOrderGrade()
                    showUnpaidOrderDialog()
                }
            } else if (drawDialogPending && eventAccept && !riskTimeOut) {
                showDrawActivityDialog()
            }
        }

    }

    /**
     * Fills only as many cards as there are views (three), ignoring further grades. Card 0 is
     * marked selected. An active title wins over the draw label; outside draw time, cards without
     * an active title show no label. Example: during draw time, a grade with hasActive false whose
     * level equals drawGrade shows drawGradeDesc, and every other such grade hides the label.
     */
    private fun updateGradeViews(list: List<CustomerGradeInfoRes>?) {
        if (!list.isNullOrEmpty()) {
            list.forEachIndexed { index, item ->
                if (index in unitViews.indices) {
                    unitViews[index].text = buildPriceSpan(item.amount.toString())
                    descViews[index].text = item.describe.toString()
                    if (!TextUtils.isEmpty(item.originalCost)) {
                        oriViews[index].text = "原价 ¥${item.originalCost}"
                        oriViews[index].visibility = View.VISIBLE
                    } else {
                        // The original price becomes INVISIBLE rather than GONE, so cards keep the
                        // same height whether or not they show a strike-through price.
                        oriViews[index].visibility = View.INVISIBLE
                    }
                    // The tag is the grade index that onClick passes to selectGrade.
                    layouts[index].tag = index
                    layouts[index].isSelected = index == 0
                    if (item.hasActive) {
                        if (!TextUtils.isEmpty(item.activeTitle)) {
                            activeViews[index].text = item.activeTitle.orEmpty()
                            activeViews[index].visibility = View.VISIBLE
                        } else {
                            activeViews[index].visibility = View.GONE
                        }
                    } else {
                        if (isInDrawTime) {
                            if (item.level == drawGrade && !TextUtils.isEmpty(drawGradeDesc)) {
                                activeViews[index].text = drawGradeDesc
                                activeViews[index].visibility = View.VISIBLE
                            } else {
                                activeViews[index].visibility = View.GONE
                            }
                        } else {
                            activeViews[index].visibility = View.GONE
                        }
                    }
                    //默认选中的档位为抽奖档位时显示抽奖说明
                    if (index == 0) {
                        if (isInDrawTime && item.level == drawGrade) {
                            showDrawButtonDesc()
                        }
                    }
                }
            }
            // Keeps level in line with the default first grade, which createSelectedGradeOrder sends when
            // creating an order.
            level = list[0].level
        }
    }


    /**
     * Only the leading "¥" gets the 12dp size (dip = true); the digits keep the TextView's own
     * size. For "¥199" the span covers index 0 to 1.
     */
    private fun buildPriceSpan(price: String): SpannableString {
        val spannableString = SpannableString("¥$price")
        spannableString.setSpan(
            AbsoluteSizeSpan(12, true),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableString
    }


    /**
     * Same pattern as buildPriceSpan with a 32dp currency sign, used for the large fee display.
     */
    private fun showMemberFee(memberFee: String) {
        val textView = findViewById<TextView>(R.id.tv_pay_member_fee)
        val spannableString: SpannableString = SpannableString("¥$memberFee")
        spannableString.setSpan(
            AbsoluteSizeSpan(32, true),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        textView.text = spannableString
    }

    /**
     * Passed to the cashier as drawUrl. It is drawH5Url only when draw time is on and the current
     * level equals drawGrade, for example level "B" with drawGrade "B"; otherwise it is an empty
     * string.
     */
    private fun getDrawUrl(): String? {
        return if (isInDrawTime && level == drawGrade) {
            drawH5Url
        } else {
            ""
        }
    }

    /**
     * Shows drawButtonDesc only during draw time and only when it is not empty. Otherwise the
     * label becomes INVISIBLE, so the layout keeps its space.
     */
    private fun showDrawButtonDesc() {
        val drawBtnDesc = findViewById<TextView>(R.id.tv_draw_desc)
        if (isInDrawTime) {
            if (!drawButtonDesc.isNullOrEmpty()) {
                drawBtnDesc?.run {
                    text = drawButtonDesc
                    visibility = View.VISIBLE
                }
            } else {
                drawBtnDesc?.run {
                    visibility = View.INVISIBLE
                }
            }
        } else {
            drawBtnDesc?.run {
                visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Finds the first grade whose level equals the unpaid order's level and clicks its card. The
     * click goes through onClick and selectGrade exactly like a user tap. return@stop leaves the
     * loop after the first match. Grades past the third card have no view and are not selected.
     */
    private fun selectUnpaidOrderGrade() {
        orderInfo ?: return
        if (customerGradeInfoResList.isEmpty()) return

        run stop@{
            customerGradeInfoResList.forEachIndexed { index, item ->
                if (item.level == orderInfo!!.level) {
                    if (index > -1 && index < layouts.size) {
                        layouts[index].performClick()
                    }
                    return@stop
                }
            }
        }
    }

    /**
     * Hides the draw label first and shows it again only if the new level is the draw grade. It
     * then deselects every card and selects the one whose tag equals index. The fee, date and
     * price update at once, or through calculate when a coupon id is set.
     */
    private fun selectGrade(list: List<CustomerGradeInfoRes>?, index: Int) {
        if (!list.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_draw_desc)?.run {
                visibility = View.INVISIBLE
            }
            for (i in 0 until minOf(list.size, layouts.size)) {
                layouts[i].isSelected = false
                val currentIndex = layouts[i].tag as Int
                if (index == currentIndex) {
                    layouts[i].isSelected = true
                    selectedGrade = customerGradeInfoResList[i].apply {
                        // The label is needed because inside apply, level would refer to the
                        // grade's own field rather than the activity's.
                        this@MemberBuyActivity.level = this.level
                        findViewById<TextView>(R.id.tv_member_date).text =
                            "有效期 ${this.customerInvalidDate}"
                        showMemberFee(this.amount.toString())
                        if (!TextUtils.isEmpty(couponRefId)) {
                            viewModel.calculate(this.amount, couponRefId)
                        } else {
                            findViewById<Button>(R.id.btn_submit).text = "实付金额 ¥${this.amount}"
                        }
                    }
                    //选中抽奖档位时显示抽奖说明
                    if (isInDrawTime && level == drawGrade) {
                        showDrawButtonDesc()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds ll_desc from scratch, adding a view for each entry whose show flag is true and a
     * 1dp divider after each such entry whose index is not the last one. A tap opens the entry's
     * url in WebActivity with needLogin, or otherwise shows its non-empty detail list in the
     * dialog. An entry with neither does nothing. An empty or null list leaves ll_desc unchanged.
     */
    private fun showAdvanceConfig(configList: List<AdvanceConfigBean>?) {
        if (!CollectionUtils.isEmpty(configList)) {
            findViewById<LinearLayout>(R.id.ll_desc).removeAllViews()
            // -1 is MATCH_PARENT width; the height is 1dp in px, and the side margins come from
            // margin.
            val params = LinearLayout.LayoutParams(-1, DensityUtil.dipToPx(this, 1f))
            params.rightMargin = margin
            params.leftMargin = margin
            val length = configList!!.size
            configList.forEachIndexed { index, item ->
                if (item.show) {//如果不显示直接干掉，不要占位
                    val itemMemberConfigView =
                        ItemMemberConfigView(this, item, object : PositionCallback {
                            override fun onPositionSelected(any: Any?, postion: Int) {
                                (any as? AdvanceConfigBean)?.let { bean ->
                                    when {
                                        !TextUtils.isEmpty(bean.url) -> {
                                            val intent = Intent(this@MemberBuyActivity, WebActivity::class.java)
                                            intent.putExtra("url", bean.url)
                                            intent.putExtra("needLogin", true)
                                            startActivity(intent)
                                        }
                                        CollectionUtils.isEmpty(bean.list) -> {
                                            //无详情数据
                                        }
                                        else -> {
                                            showConfigDialog(bean.list)
                                        }
                                    }
                                }
                            }
                        })
                    val layoutParams1 =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    findViewById<LinearLayout>(R.id.ll_desc).addView(
                        itemMemberConfigView,
                        layoutParams1
                    )
                    if (index != length - 1) {
                        //每条分割线都需要单独的 View
                        val divider = View(this)
                        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.color_EAEFF2))
                        findViewById<LinearLayout>(R.id.ll_desc).addView(
                            divider,
                            params
                        )
                    }
                }
            }
            // The container is made visible only after it has been filled from a non-empty list.
            findViewById<LinearLayout>(R.id.ll_desc).visibility = View.VISIBLE
        }
    }

    private fun showConfigDialog(list: List<ConfigBeanListItem>?) {
        if (!isFinishing) {
            if (!CollectionUtils.isEmpty(list)) {
                // The dialog is built once, and the items are set again on every call.
                if (configDialog == null) {
                    configDialog = MemberOpenDescDialog(this)
                }
                configDialog?.setDescItems(list)
                configDialog?.show()
            }
        }
    }


    /**
     * Dismissing a showing dialog here keeps it from outliving the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        configDialog?.takeIf {
            it.isShowing
        }?.dismiss()
    }


    /**
     * Compares the clicked view by identity with views looked up again on every click. A card
     * click uses the tag index that updateGradeViews stored.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<FrameLayout>(R.id.ll_vip1), findViewById<FrameLayout>(R.id.ll_vip2), findViewById<FrameLayout>(R.id.ll_vip3) -> {
                if (v != null) {
                    val index = v.tag as Int
                    selectGrade(customerGradeInfoResList, index)
                }
            }
            findViewById<RelativeLayout>(R.id.rl_choose_coupon) -> {
                // Ignores rapid repeat taps and does nothing while no coupon list has been loaded.
                if (ClickUtil.isFastDoubleClick() || TextUtils.isEmpty(couponDataJson)) return
                val intent = Intent(this, ChooseCouponActivity::class.java)
                intent.putExtra(KEY_COUPON_DATA, couponDataJson)
                startActivityForResult(intent, REQUESTCODE_RESULT_CHOOSE_COUPON)
            }
            findViewById<Button>(R.id.btn_submit) -> {
                onSubmit()
            }
            //右侧按钮
            findViewById<TextView>(R.id.tv_right_title) -> {
                JumpManager.jumpInsideH5(
                    getString(R.string.faq_url),
                    3
                )
            }
        }
    }

    /**
     * Checks in this order: agreement accepted, then risk timeout (notice, no order), then event
     * acceptance. A non-accepted event needs confirmation in the risk dialog; otherwise the order
     * is created at once.
     */
    private fun onSubmit() {
        //隐私协议
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        if (!checkBox.isChecked) {
            ToastUtils.showLong(getString(R.string.privacy_tips))
            return
        }
        //风控状态
        if (riskTimeOut) {
            showRiskTimeOutDialog()
            return
        } else {
            if (!eventAccept) {
                showRiskDialog()
            } else {
                createSelectedGradeOrder()
            }
        }
    }

    /**
     * Does nothing before any grade is selected. It sends level rather than selectedGrade's level,
     * the grade's activeName as secondGrade, an empty otherCollect and the current couponRefId,
     * which may be empty.
     */
    private fun createSelectedGradeOrder() {
        selectedGrade ?: return
        val secondGrade: String = selectedGrade!!.activeName.orEmpty()
        createOrder(level, "", couponRefId, secondGrade)
    }


    /**
     * The only action leaves the purchase flow: it opens MainActivity with currTabIndex -1 and
     * finishes this screen.
     */
    private fun showRiskTimeOutDialog() {
        NoticeDialog(this, object : VoidCallback {
            override fun onDone() {
                val intent = Intent(this@MemberBuyActivity, MainActivity::class.java)
                intent.putExtra("currTabIndex", -1)
                this@MemberBuyActivity.startActivity(intent)
                this@MemberBuyActivity.finish()
            }
        }).run {
            showUpgradingWithImage(riskTimeOutMsg ?: "")
            show()
        }
    }

    /**
     * Shows the title and mini title from the last load. The first action continues to order
     * creation; the second opens MainActivity with currTabIndex -1 and finishes this screen.
     */
    private fun showRiskDialog() {
        ConfirmBuyMemberDialog(this, blackContent, miniTitle,
            object : DualActionCallback {
                override fun onFirst() {
                    createSelectedGradeOrder()
                }

                override fun onSecond() {
                    val intent =
                        Intent(this@MemberBuyActivity, MainActivity::class.java)
                    intent.putExtra("currTabIndex", -1)
                    this@MemberBuyActivity.startActivity(intent)
                    this@MemberBuyActivity.finish()
                }
            }).show()
    }

}
