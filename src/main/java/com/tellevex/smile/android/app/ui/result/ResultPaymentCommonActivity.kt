/*
 * Shows the result screen for four payment flows: member fee, advance, coupon and extend. The flow
 * is picked by the integer TYPE extra that onDataBinding stores in payType. getTitleText picks the
 * title and, for the member flow, the order number. initView then either fills the shared layout
 * straight from intent extras or, for the member flow, starts query, whose answer reaches
 * handlePayStatus and relabels the same views. The advance flow also loads share settings and
 * banners, and its share sheet leads to a clipboard copy, a QR image cached as PNG in an image
 * dialog, or a WX SDK request. onBackPressed depends on payType and on the isResultOk and
 * isCanBack flags set along the way.
 */
package com.tellevex.smile.android.app.ui.result

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.ImageBannerAdapter
import com.tellevex.smile.android.app.adapter.MallMiddleBannerAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.bean.AnonIndexRes
import com.tellevex.smile.android.app.bean.BannerBean
import com.tellevex.smile.android.app.bean.BaseResp
import com.tellevex.smile.android.app.bean.PayStatusBean
import com.tellevex.smile.android.app.bean.ShareToThirdRes
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.ThreeActionCallback
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.uitl.BitmapUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.widget.ActiveRewardDialog
import com.tellevex.smile.android.app.widget.HorizontalItemDivider2
import com.tellevex.smile.android.app.widget.ImageShareDialog
import com.tellevex.smile.android.app.widget.LogoutDialog
import com.tellevex.smile.android.app.widget.NoticeDialog
import com.tellevex.smile.android.app.widget.ShareMenuDialog
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileNotFoundException
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.http.ExceptionHandler
import com.tellevex.smile.android.app.http.RetrofitHelper
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * @description 支付结果通用页
 */
class ResultPaymentCommonActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    /**
     * Intent extra keys and payType values. Several keys hold the same string: COUPON_PAY_MODEL
     * equals PAY_MODEL ("MODEL"), COUPON_TIME equals TIME, the COUPON and EXTEND STATUS and FEE
     * keys match each other, so each pair reads the same extra.
     */
    companion object {
        const val KEY_EXTRA_PAY_MODEL = "MODEL"
        const val KEY_EXTRA_AMOUNT = "AMOUNT"
        const val KEY_EXTRA_TIME = "TIME"
        const val EXTRA_TYPE = "TYPE"
        const val KEY_EXTRA_ONO = "ONO"
        const val KEY_EXTRA_ORG_NAME = "ORG_NAME"
        const val KEY_EXTRA_ORG_DESC = "ORG_DESC"
        const val KEY_EXTRA_INCREASE = "INCREASE"
        const val KEY_EXTRA_COUPON_STATUS = "STATUS"
        const val KEY_EXTRA_COUPON_PAY_MODEL = "MODEL"
        const val KEY_EXTRA_COUPON_TIME = "TIME"
        const val KEY_EXTRA_COUPON_FEE = "FEE"
        const val KEY_EXTRA_EXTEND_STATUS = "STATUS"
        const val KEY_EXTRA_EXTEND_MSG = "MSG"
        const val KEY_EXTRA_EXTEND_DATE = "DATE"
        const val KEY_EXTRA_EXTEND_FEE = "FEE"
        const val KEY_EXTRA_EXTEND_FLAG = "FLAG"
        const val KEY_EXTRA_DRAW = "DRAW_URL"
        /**
         * Flow codes compared against payType in getTitleText, initView, onBackPressed and
         * loadPopupBanner; any other value, including the default 0, fills no branch and makes
         * back fall through to the superclass.
         */
        const val TYPE_MEMBER_FEE = 1
        const val TYPE_ADVANCE = 2
        const val TYPE_COUPON = 3
        const val TYPE_EXTEND = 4
    }

    /**
     * Created only in the advance branch of initView when the increase flag is false, which is
     * also the only branch that wires the share button, so the share paths reach wxApi only after
     * it is set.
     */
    private var wxApi: IWXAPI? = null
    private var payType = 0
    /**
     * Read by query, where a value of 5 stops a DOING status from being polled again.
     */
    var paymentStep = 0
    private var bannerHeight = 0
    private var adItemWidth = 0
    /**
     * Popup built by loadPopupBanner; kept so onDestroy can dismiss it if it is still showing.
     */
    private var adDialog: ActiveRewardDialog? = null
    /**
     * Starts false, so the first back press in the advance flow shows the rate dialog; the
     * dialog's positive action sets it true.
     */
    private var isCanBack: Boolean = false
    /**
     * Filled asynchronously by shareToThird; while it is still null, tapping the share button does
     * nothing.
     */
    private var shareInfo: ShareToThirdRes? = null
    /**
     * Base name for the cached QR image. onShareItemSelected rewrites it before a download, and
     * DownloadCallback reads it later, so the saved file and the cache lookup use the same name.
     */
    var fileName = "share_image.png"
    /**
     * Set from the coupon status extra in initView; only "Success" and "Doing" change the title.
     */
    private var status = "Success"
    /**
     * Set only in getTitleText for the member flow; query does nothing while it is empty.
     */
    var payMchOrderNo = ""
    /**
     * For the member flow, true means back returns RESULT_OK to the caller, and false means back
     * opens MainActivity. handlePayStatus sets it per status.
     */
    private var isResultOk = true
    /**
     * Sizes the banner items from the screen width. If dipToPx(16) gives 48 and the width is 1080,
     * the inset is 2 × (48 + 6 + 24) = 156, so adItemWidth = (1080 − 156) × 0.247 = 228.228, which
     * truncates to 228, and bannerHeight = (1080 − 96) × 0.262 = 257.808, which truncates to 257.
     */
    override fun onDataBinding() {
        payType = intent.getIntExtra(EXTRA_TYPE, 0)
        val screenWidth = DensityUtil.getScreenWidth(this)
        // Overwrites the initializer value 16 with a pixel size, so margin is only a real pixel
        // value after onDataBinding has run.
        margin = DensityUtil.dipToPx(this, 16f)
        adItemWidth = ((screenWidth - 2 * (margin + margin / 8 + margin / 4 * 2)) * 0.247).toInt()
        bannerHeight = ((screenWidth - 2 * margin) * 0.262).toInt()
    }

    /**
     * Property initializers run at construction, so this 16 is already in place before
     * onDataBinding replaces it.
     */
    private var margin = 16

    /**
     * Passed to reportBannerClick on banner taps; it stays empty for the coupon and extend flows
     * because only two branches below assign it.
     */
    private var pageTitle = ""
    /**
     * Returns the visible title and, as a side effect, fills pageTitle and, for the member flow,
     * payMchOrderNo. Flows outside the four codes get an empty title.
     */
    override fun getTitleText(): String {
        var type = ""
        when (payType) {
            TYPE_MEMBER_FEE -> {
                type = "薪朋友会员"
                pageTitle = "购买会员成功结果页"
                // A missing or empty extra both become "", so query then skips the network call.
                payMchOrderNo = intent.getStringExtra(KEY_EXTRA_ONO)?.takeIf { it.isNotEmpty() }.orEmpty()
            }

            TYPE_ADVANCE -> {
                pageTitle = "预支成功结果页"
                type = "小钱预支"
            }

            TYPE_COUPON -> {
                type = "购买预支神券"
            }

            TYPE_EXTEND -> {
                type = "展期"
            }
        }
        return type
    }

    /**
     * Fills the shared result layout per flow. Unset extras usually fall back to "--", or to ""
     * for optional fields. The member flow shows nothing concrete until query's result arrives in
     * handlePayStatus.
     */
    override fun initView() {
        when (payType) {
            TYPE_MEMBER_FEE -> {
                findViewById<TextView>(R.id.tv_payment_time_label).text = "开通时间"
                query()
            }

            TYPE_ADVANCE -> {
                getBottomBanner()
                // Numeric-looking values are shown exactly as passed; nothing is parsed, so any
                // text in the extra appears as is.
                val amount = intent.getStringExtra(KEY_EXTRA_AMOUNT)?.takeIf { it.isNotEmpty() } ?: "--"
                val time = intent.getStringExtra(KEY_EXTRA_TIME)?.takeIf { it.isNotEmpty() } ?: "--"
                val model =
                    intent.getStringExtra(KEY_EXTRA_PAY_MODEL)?.takeIf { it.isNotEmpty() }
                        ?: "--"
                val isIncrease = intent.getBooleanExtra(KEY_EXTRA_INCREASE, false)
                val orgName = intent.getStringExtra(KEY_EXTRA_ORG_NAME)?.takeIf { it.isNotEmpty() } ?: ""
                val orgDesc =
                    intent.getStringExtra(KEY_EXTRA_ORG_DESC)?.takeIf { it.isNotEmpty() } ?: ""
                findViewById<TextView>(R.id.tv_payment_state_title).text = "预支成功"
                findViewById<TextView>(R.id.tv_payment_time_label).text = "归还日"
                findViewById<TextView>(R.id.tv_payment_model_label).text = "到款方式"
                findViewById<TextView>(R.id.tv_payment_amount).text = "预支金额 ¥${amount}"
                findViewById<TextView>(R.id.tv_payment_time).text = time
                findViewById<TextView>(R.id.tv_payment_model).text = model
                // The organisation row needs both a name and a description; the description is
                // what the row's tap shows in a NoticeDialog.
                if (!TextUtils.isEmpty(orgName) && !TextUtils.isEmpty(orgDesc)) {
                    findViewById<RelativeLayout>(R.id.rl_pay_model_org)?.setOnClickListener {
                        showUrlDialog(orgDesc)
                    }
                    findViewById<TextView>(R.id.tv_org_name)?.text = orgName
                    findViewById<RelativeLayout>(R.id.rl_pay_model_org)?.visibility =
                        View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_pay_model_org)?.visibility =
                        View.GONE
                }
                // When the increase flag is set the share button is hidden, and wxApi and
                // shareInfo are never prepared.
                if (isIncrease) {
                    findViewById<Button>(R.id.btn_next).visibility = View.GONE
                } else {
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
                    // Loads the share settings before the button is tapped; a tap that comes
                    // before the response arrives is ignored because shareInfo is still null.
                    shareToThird()
                    findViewById<Button>(R.id.btn_next).text = "炫耀一下"
                    findViewById<Button>(R.id.btn_next).setOnClickListener {
                        shareInfo?.let {
                            showShareSheet(it)
                        }
                    }
                }
                // Routes the home button through onBackPressed, so it also goes through the
                // rate-dialog gate.
                findViewById<Button>(R.id.btn_home).setOnClickListener {
                    onBackPressed()
                }
            }

            TYPE_COUPON -> {
                findViewById<Button>(R.id.btn_next).text = "返回"
                findViewById<Button>(R.id.btn_home).visibility = View.GONE
                // Stored in the field rather than a local. A status other than "Success" or
                // "Doing" leaves the layout's default title.
                status = intent.getStringExtra(KEY_EXTRA_COUPON_STATUS)?.takeIf { it.isNotEmpty() }
                    ?: ""
                val model =
                    intent.getStringExtra(KEY_EXTRA_COUPON_PAY_MODEL)?.takeIf { it.isNotEmpty() }
                        ?: ""
                val time =
                    intent.getStringExtra(KEY_EXTRA_COUPON_TIME)?.takeIf { it.isNotEmpty() }
                        ?: "--"
                val amount = intent.getStringExtra(KEY_EXTRA_COUPON_FEE)?.takeIf { it.isNotEmpty() }
                    ?: ""
                // "Doing" is shown as a successful payment here, unlike the extend flow, which
                // uses the payment_doing text.
                when (status) {
                    "Success" -> {
                        findViewById<TextView>(R.id.tv_payment_state_title).text = "购买成功"
                    }

                    "Doing" -> {
                        findViewById<TextView>(R.id.tv_payment_state_title).text = "恭喜您！支付成功"
                    }
                }
                findViewById<TextView>(R.id.tv_payment_amount).text = "实付金额 ¥${amount}"
                findViewById<TextView>(R.id.tv_payment_time_label).text = "有效期"
                findViewById<TextView>(R.id.tv_payment_model_label).text = "支付方式"
                findViewById<TextView>(R.id.tv_payment_time).text = time
                findViewById<TextView>(R.id.tv_payment_model).text = model
                findViewById<Button>(R.id.btn_next).setOnClickListener { onBackPressed() }
            }

            // This local status shadows the field, so the coupon value in the field is untouched.
            // The pay-method row is always hidden here, and the time row is reused for the
            // message, the failure reason or the new date.
            TYPE_EXTEND -> {
                val status = intent.getStringExtra(KEY_EXTRA_EXTEND_STATUS)?.takeIf { it.isNotEmpty() }
                    ?: ""
                val msg = intent.getStringExtra(KEY_EXTRA_EXTEND_MSG)?.takeIf { it.isNotEmpty() }
                    ?: ""
                val amount =
                    intent.getStringExtra(KEY_EXTRA_EXTEND_FEE)?.takeIf { it.isNotEmpty() }
                        ?: "--"
                val date = intent.getStringExtra(KEY_EXTRA_EXTEND_DATE)?.takeIf { it.isNotEmpty() }
                    ?: "--"
                findViewById<TextView>(R.id.tv_payment_amount).text =
                    "实付金额 ¥${amount}"

                findViewById<RelativeLayout>(R.id.rl_pay_model_content).visibility =
                    View.GONE
                findViewById<Button>(R.id.btn_next).text = "返回"
                findViewById<Button>(R.id.btn_home).visibility = View.GONE
                findViewById<Button>(R.id.btn_next).setOnClickListener { onBackPressed() }
                when (status) {
                    "Doing" -> {
                        findViewById<TextView>(R.id.tv_payment_state_title).text =
                            getString(R.string.payment_doing)
                        // With no message the whole message row is hidden rather than left blank.
                        if (!TextUtils.isEmpty(msg)) {
                            findViewById<TextView>(R.id.tv_payment_time_label).text =
                                "支付结果"
                            findViewById<TextView>(R.id.tv_payment_time).text = msg
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_pay_msg_content).visibility =
                                View.GONE
                        }
                    }

                    "Fail" -> {
                        // Selecting the status image switches it to its failure look, the same
                        // flag handlePayStatus sets for FAIL.
                        findViewById<AppCompatImageView>(R.id.aiv_payment_status).isSelected =
                            true
                        findViewById<TextView>(R.id.tv_payment_state_title).text =
                            getString(R.string.extend_fail)
                        findViewById<TextView>(R.id.tv_payment_time_label).text =
                            "失败原因"
                        // An empty failure message falls back to the generic extend_fail_tips
                        // text.
                        findViewById<TextView>(R.id.tv_payment_time).text =
                            msg.ifEmpty { getString(R.string.extend_fail_tips) }
                    }

                    "Success" -> {
                        findViewById<TextView>(R.id.tv_payment_state_title).text =
                            getString(R.string.extend_success)
                        findViewById<TextView>(R.id.tv_payment_time_label).text =
                            getString(R.string.extend_success_tips)
                        findViewById<TextView>(R.id.tv_payment_time).text = date

                    }
                }
            }
        }
    }

    /**
     * Shows the text in a NoticeDialog with a do-nothing callback; a null argument becomes "".
     */
    private fun showUrlDialog(url: String?) {
        NoticeDialog(this, NoOpCallback()).apply {
            showMessage(url ?: "")
        }.show()
    }


    /**
     * Relabels the member-flow screen from a polled order status. A refresh event goes out first,
     * whatever the status. "SUCCESS" and "FAIL" have their own branches and any other value is
     * treated as still processing. The paid amount is written last for every status.
     */
    private fun handlePayStatus(payStatusBean: PayStatusBean) {
        EventBus.getDefault().post("EVENT_FRAGMENT_REFRESH")
        when (payStatusBean.paymentStatus) {
            "SUCCESS" -> {
                // Banners are requested only on success in this flow, which is when the member
                // popup from loadPopupBanner can be built.
                getBottomBanner()
                //已开通会员
                isResultOk = false
                findViewById<Button>(R.id.btn_next).text = "去预支"
                findViewById<AppCompatImageView>(R.id.aiv_payment_status).isSelected =
                    false
                findViewById<TextView>(R.id.tv_payment_state_title).text = "开通成功"
                findViewById<TextView>(R.id.tv_payment_time_label).text = "开通时间"
                findViewById<TextView>(R.id.tv_payment_model_label).text = "支付方式"
                findViewById<TextView>(R.id.tv_payment_time).text =
                    payStatusBean.paymentElements.openTime.toString()
                findViewById<TextView>(R.id.tv_payment_model).text =
                    payStatusBean.paymentElements.orderPayType.toString()
                // Opens MainActivity on tab index 1 and closes this screen.
                findViewById<Button>(R.id.btn_next).setOnClickListener {
                    val mainIntent = Intent(this, MainActivity::class.java)
                    mainIntent.putExtra("currTabIndex", 1)
                    startActivity(mainIntent)
                    finish()
                }
                val drawUrl = intent.getStringExtra(KEY_EXTRA_DRAW)?.takeIf { it.isNotEmpty() } ?: ""
                // With a draw address, the home button counts down and then opens it; without one,
                // home acts like back.
                if (!TextUtils.isEmpty(drawUrl)) {
                    findViewById<Button>(R.id.btn_home).visibility = View.VISIBLE
                    // Runs four seconds with a tick each second. The label uses integer division,
                    // so 2999 ms left shows 2.
                    val timer = object : CountDownTimer(1000 * 4, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<Button>(R.id.btn_home).text = "${millisUntilFinished / 1000}秒后进入抽奖页面"
                        }

                        override fun onFinish() {
                            // Skips the jump when the screen is already closing, since the timer
                            // is not cancelled in onDestroy.
                            if (!isFinishing) {
                                //进入抽奖页面
                                val drawIntent =
                                    JumpManager.jumpNative(this@ResultPaymentCommonActivity, drawUrl)
                                drawIntent?.let {
                                    this@ResultPaymentCommonActivity.startActivity(it)
                                }
                                findViewById<Button>(R.id.btn_home).text = "进入抽奖页面"
                            }
                        }
                    }
                    timer.start()
                    findViewById<Button>(R.id.btn_home).setOnClickListener {
                        //进入抽奖页面
                        val drawIntent = JumpManager.jumpNative(this, drawUrl)
                        drawIntent?.let { this.startActivity(it) }
                        findViewById<Button>(R.id.btn_home).text = "进入抽奖页面"
                        // A manual tap cancels the countdown so onFinish does not start the draw
                        // page a second time.
                        timer.cancel()
                    }
                } else {
                    findViewById<Button>(R.id.btn_home).setOnClickListener { onBackPressed() }
                }
            }

            "FAIL" -> {
                // A failed payment keeps back returning RESULT_OK, and the retry button uses that
                // same back path to go back to the caller.
                isResultOk = true
                findViewById<Button>(R.id.btn_home).text = "返回首页"
                findViewById<AppCompatImageView>(R.id.aiv_payment_status).isSelected =
                    true
                findViewById<TextView>(R.id.tv_payment_state_title).text = "开通失败"
                //付款金额
                findViewById<TextView>(R.id.tv_payment_amount).text =
                    "实付金额 ¥${payStatusBean.paymentElements.amount}"
                findViewById<TextView>(R.id.tv_payment_time_label).text = "失败原因"
                findViewById<TextView>(R.id.tv_payment_time).text =
                    payStatusBean.paymentMessage.toString()
                findViewById<TextView>(R.id.tv_payment_model_label).text = "支付方式"
                findViewById<TextView>(R.id.tv_payment_model).text =
                    payStatusBean.paymentElements.orderPayType.toString()
                findViewById<Button>(R.id.btn_next).text = "重新支付"
                findViewById<Button>(R.id.btn_next).setOnClickListener { onBackPressed() }
                findViewById<Button>(R.id.btn_home).setOnClickListener {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }

            else -> {
                //支付处理中状态
                isResultOk = false
                findViewById<Button>(R.id.btn_home).text = "返回首页"
                findViewById<Button>(R.id.btn_next).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.aiv_payment_status).isSelected =
                    false
                findViewById<TextView>(R.id.tv_payment_state_title).text = "支付处理中"
                findViewById<TextView>(R.id.tv_payment_time).text = "---"
                findViewById<TextView>(R.id.tv_payment_model_label).text = "支付方式"
                findViewById<TextView>(R.id.tv_payment_model).text = "支付处理中"
                findViewById<Button>(R.id.btn_home).setOnClickListener {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }
        }
        //付款金额
        findViewById<TextView>(R.id.tv_payment_amount).text =
            "实付金额 ¥${payStatusBean.paymentElements.amount}"
    }

    /**
     * Looks up the member order's pay status with a loading dialog shown. A DOING answer, unless
     * paymentStep is 5, hands off to pollPaymentStep and leaves the dialog up. Any other answer
     * closes the dialog and goes to handlePayStatus. An error only closes the dialog.
     */
    fun query() {
        if (payMchOrderNo.isNotEmpty()) {
            viewModel.defUI.showDialog.call()
            viewModel.launchOnlyResp(
                { queryOrderCoroutine() },
                { payStatusBean ->
                    if (payStatusBean.paymentStatus == "DOING" && paymentStep != 5) {
                        //查询 支付状态
                        viewModel.viewModelScope.launch { pollPaymentStep() }
                    } else {
                        viewModel.defUI.dismissDialog.call()
                        handlePayStatus(payStatusBean)
                    }

                },
                { viewModel.defUI.dismissDialog.call() }, QueryNoOpAction, false
            )
        }
    }

    /**
     * Back routing per flow. Member: set RESULT_OK or open MainActivity by isResultOk, then
     * finish. Advance: show the rate dialog until isCanBack is true, then open MainActivity. Other
     * flows use the default back behaviour.
     */
    override fun onBackPressed() {
        when (payType) {
            TYPE_MEMBER_FEE -> {
                if (isResultOk) {
                    setResult(RESULT_OK)
                } else {
                    val mainIntent = Intent(this, MainActivity::class.java)
                    startActivity(mainIntent)
                }
                finish()
            }

            TYPE_ADVANCE -> {
                if (!isCanBack) {
                    // The dialog's last action opens MainActivity and finishes. The rate action
                    // only sets isCanBack, so the next back press skips the dialog.
                    showRateDialog {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }

            else -> super.onBackPressed()
        }
    }


    /**
     * Stores the share configuration for the share button; errors and completion go to
     * ShareToThirdErrorHandler and ShareToThirdCompletion.
     */
    private fun shareToThird() {
        //分享配置
        viewModel.launchOnlyResponse({ requestShareToThird() }, {
            shareInfo = it
        }, ShareToThirdErrorHandler, ShareToThirdCompletion, false)
    }

    /**
     * The position picked in ShareMenuDialog goes unchanged to onShareItemSelected, where -2 and
     * -1 are special and any other value is used as the WX scene.
     */
    private fun showShareSheet(shareData: ShareToThirdRes) {
        ShareMenuDialog(this, object : PositionCallback {
            override fun onPositionSelected(item: Any?, position: Int) {
                onShareItemSelected(position, shareData)
            }
        }).show()
    }

    /**
     * Null or empty text returns without a toast. Any exception from the clipboard service is only
     * printed.
     */
    private fun copyToClipboard(text: String?) {
        if (text.isNullOrEmpty()) return
        try {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("smile_shareUrl", text)
            cm.setPrimaryClip(mClipData)
            ToastUtils.showShort("复制成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches a share menu choice. -2 saves or shows the QR image, -1 copies the share link,
     * and any other value is sent as SendMessageToWX.Req.scene for a web-page share.
     */
    private fun onShareItemSelected(type: Int, shareData: ShareToThirdRes) {
        when (type) {
            -2 -> {
                //保存图片
                val shareUrl = shareData.shareUrl
                val imgUrl = shareData.qrCodeUrl
                if (imgUrl != null) {
                    try {
                        // Takes the text after the first "?" as the file name, so "page?id=7"
                        // gives "id=7" and the file "id=7.png". With no "?", index 1 throws, and
                        // the previous fileName stays.
                        fileName = shareUrl.split("?")[1]
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val saveFile = File(MyApp.getNamedCacheDir(this, "smile_download"), "$fileName.png")
                    // An existing cached file skips the download. Since the name comes from the
                    // query text, the same link reuses the same image.
                    if (saveFile.exists()) {
                        showPostImageDialog(saveFile, imgUrl)
                    } else {
                        downloadQrCode(imgUrl)
                    }
                }
            }

            -1 -> {
                //复制链接
                copyToClipboard(shareData.shareUrl)
            }

            else -> {
                shareWebpageToWx(type, shareData)
            }
        }
    }

    /**
     * Copies the file into the media store through the application's content resolver. A null
     * result shows the failure toast and skips the scan broadcast. Only FileNotFoundException is
     * caught here; showPostImageDialog catches the rest.
     */
    private fun saveImageToGallery(file: File) {
        try {
            val savedUri = MediaStore.Images.Media.insertImage(
                MyApp.getApplication().contentResolver, file.path, file.name, null
            )
            if (savedUri == null) {
                ToastUtils.showShort("保存失败")
                return
            }
            // 最后通知图库更新
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${file.path}")))
            ToastUtils.showShort("保存成功")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtils.showShort("保存失败")
        }
    }

    private fun getFileUri(context: Context, file: File?): String {
        var uri = ""
        if (file == null || !file.exists()) {
            return uri
        }

        val fileUri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(
                this, "$packageName.fileprovider", file
            )
        } else {
            Uri.fromFile(file)
        }
        context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        uri = fileUri.toString()
        return uri
    }

    /**
     * Sends the saved file as an image message to the given scene with a 200×200 thumbnail. Any
     * exception, including a decode failure, is printed and nothing is sent.
     */
    private fun shareImageToWx(type: Int, imgFile: File) {
        try {
            val imageObject = WXImageObject()
            imageObject.imagePath = getFileUri(this, imgFile)
            val wxMediaMsg = WXMediaMessage(imageObject)
            val thumbBmp = BitmapUtil.decodeFile(imgFile, 200, 200)
            // Forces exactly 200x200, whatever aspect ratio the decoded image has; the source is
            // recycled only when a separate copy was made.
            val bitmap = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true)
            if (bitmap !== thumbBmp) thumbBmp.recycle()
            wxMediaMsg.thumbData = BitmapUtil.bmpToByteArray(bitmap, true)
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("img")
            req.message = wxMediaMsg
            req.scene = type
            wxApi!!.sendReq(req)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the share link as a web-page message with a 150×150 thumbnail made from the launcher
     * icon. The launcher bitmap is recycled once the scaled copy exists.
     */
    private fun shareWebpageToWx(type: Int, shareData: ShareToThirdRes) {
        try {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = shareData.shareUrl
            val wxMediaMsg = WXMediaMessage(webpage)
            wxMediaMsg.title = shareData.title
            wxMediaMsg.description = shareData.describe
            val launcherBitmap = BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher
            )
            val thumbBmp = Bitmap.createScaledBitmap(launcherBitmap, 150, 150, true)
            launcherBitmap.recycle()
            wxMediaMsg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true)
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("webpage")
            req.message = wxMediaMsg
            req.scene = type
            wxApi!!.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a transaction tag from the type and the current milliseconds, so "img" at 12345 ms
     * gives "img12345"; a null type gives only the digits.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Starts an async fetch of the QR image with a fresh OkHttpClient. The loading dialog stays up
     * until DownloadCallback closes it. A null or empty URL returns early, and a bad URL throws
     * from the builder before the try block.
     */
    private fun downloadQrCode(shareUrl: String?) {
        if (shareUrl.isNullOrEmpty()) return
        viewModel.defUI.showDialog.call()
        val okHttpClient = OkHttpClient()
        val request: Request = Request.Builder().url(shareUrl).build()
        try {
            okHttpClient.newCall(request).enqueue(DownloadCallback(this, shareUrl))
        } catch (e: Exception) {
            viewModel.defUI.dismissDialog.call()
            e.printStackTrace()
        }
    }

    /**
     * Opens the image preview. Its three callbacks save to the gallery, share to WXSceneSession,
     * or share to WXSceneTimeline.
     */
    private fun showPostImageDialog(saveFile: File, shareUrl: String) {
        val shareDialog = ImageShareDialog(this)
        shareDialog.setUrls(saveFile.path, shareUrl)
        shareDialog.setOnShareItemClickListener(object :
            ThreeActionCallback {
            override fun onCancel() {
                try {
                    saveImageToGallery(saveFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort("保存失败")
                }
            }

            override fun onOpen() {
                shareImageToWx(SendMessageToWX.Req.WXSceneSession, saveFile)
            }

            override fun onClose() {
                shareImageToWx(SendMessageToWX.Req.WXSceneTimeline, saveFile)
            }
        })
        shareDialog.show()
    }

    /**
     * Loads the "paySuccess" index data and passes its banner groups to handleBannerList; errors
     * and completion are ignored.
     */
    private fun getBottomBanner() {
        viewModel.launchOnlyResp(paySuccessQuery, {
            handleBannerList(it.bannerConfigDTOList)
        }, BottomBannerErrorHandler, BottomBannerNoOpAction, false)
    }

    /**
     * Routes each banner group by its type string, and unknown types are skipped. The two popup
     * types only take effect when they match the current payType.
     */
    private fun handleBannerList(list: List<BannerBean>?) {
        if (CollectionUtils.isEmpty(list)) return
        list?.forEach {
            when (it.type) {
                "memberRight" -> {
                    showBottomVerticalBanner(it)
                }

                "belowBanner" -> {
                    showBottomHorizontalBanner(it.list)
                }

                "successAlert" -> {
                    //通行证开通成功弹窗
                    loadPopupBanner(it, TYPE_MEMBER_FEE)
                }

                "applySuccessAlert" -> {
                    //借款申请成功弹窗
                    loadPopupBanner(it, TYPE_ADVANCE)
                }
            }
        }
    }

    /**
     * Shows the rating prompt. Its first action tries to open the store page for this package. The
     * finally block sets isCanBack even when no store app can handle the intent.
     */
    private fun showRateDialog(function: () -> Unit) {
        LogoutDialog(this, { v ->
            try {
                val uri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isCanBack = true
            }
        }, true, { function() }).show()
    }

    /**
     * Uses only the first entry of the group. A null or empty picture URL leaves adDialog
     * unchanged.
     */
    private fun loadPopupBanner(it: BannerBean, type: Int) {
        if (!CollectionUtils.isEmpty(it.list) && type == payType) {
            val view = this
            val imgUrl = it.list!![0].picUrl
            if (!imgUrl.isNullOrEmpty()) {
                adDialog = ActiveRewardDialog(view, imgUrl, it.list!![0].targetUrl)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adDialog?.run {
            if (isShowing) dismiss()
        }
    }

    /**
     * Fills the vertical ad list, or hides it when the group has no items. Each item is sized with
     * adItemWidth from onDataBinding.
     */
    private fun showBottomVerticalBanner(bannerBean: BannerBean) {
        if (!CollectionUtils.isEmpty(bannerBean.list)) {
            findViewById<TextView>(R.id.tv_ad_bottom_vertical_label)?.text =
                bannerBean.typeTitle.toString()
            val adapter = ImageBannerAdapter(bannerBean.list, object : PositionCallback {
                override fun onPositionSelected(item: Any?, position: Int) {
                    onBannerClick(item as? Banner)
                }
            }, adItemWidth, 0)
            findViewById<RecyclerView>(R.id.ll_ad_bottom_list)?.let {
                it.layoutManager = LinearLayoutManager(this)
                // The divider check keeps repeated calls from stacking dividers, and a single item
                // gets none.
                if (it.itemDecorationCount == 0) {
                    if (bannerBean.list!!.size > 1) {
                        it.addItemDecoration(
                            HorizontalItemDivider2(
                                this,
                                0,
                                DensityUtil.dipToPx(this, 10f),
                                ContextCompat.getColor(this, R.color.color_white),
                                false
                            )
                        )
                    }
                }
                it.adapter = adapter
            }
            findViewById<LinearLayout>(R.id.ll_ad_bottom_vertical)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_ad_bottom_vertical)?.visibility = View.GONE
        }
    }

    /**
     * Shows the carousel for "belowBanner". Its item spacing comes from margin, so with margin 48
     * the second adapter argument is 48 / 4 × 2 = 24.
     */
    private fun showBottomHorizontalBanner(bannerList: List<Banner>?) {
        if (CollectionUtils.isEmpty(bannerList)) {
            findViewById<com.youth.banner.Banner<Banner, MallMiddleBannerAdapter>>(R.id.banner_bottom_horizontal).visibility = View.GONE
            return
        }
        val adapter = MallMiddleBannerAdapter(bannerList!!, margin, margin / 4 * 2)
        findViewById<com.youth.banner.Banner<Banner, MallMiddleBannerAdapter>>(R.id.banner_bottom_horizontal)?.let {
            // Ties the carousel's auto-play to this activity's lifecycle.
            it.addBannerLifecycleObserver(this)
            //设置指示器
            it.setIndicator(RectangleIndicator(this))
            //设置轮播适配器
            it.setAdapter(adapter)
            //设置轮播监听回调
            it.setOnBannerListener(object : OnBannerListener<Banner> {
                override fun OnBannerClick(data: Banner?, position: Int) {
                    onBannerClick(data)
                }
            })
        }
        findViewById<com.youth.banner.Banner<Banner, MallMiddleBannerAdapter>>(R.id.banner_bottom_horizontal).visibility = View.VISIBLE

    }

    /**
     * Reports the click with the current pageTitle before jumping. A null banner does nothing.
     */
    private fun onBannerClick(data: Banner?) {
        data?.run {
            reportBannerClick(targetUrl, bannerId, pageTitle)
            JumpManager.jumpBanner(this@ResultPaymentCommonActivity, this)
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_result_paymant_common_layout
    }

    /**
     * Request used by getBottomBanner; the "paySuccess" key selects the index data for this
     * screen.
     */
    private val paySuccessQuery: suspend CoroutineScope.() -> BaseResp<AnonIndexRes> = {
        RetrofitHelper.create().anonIndex("paySuccess")
    }

    /**
     * OkHttp callback for the QR download, called off the main thread. The dialog is closed
     * through runOnUiThread or the collecting coroutine. The title field holds the image URL,
     * which is passed to showPostImageDialog.
     */
    private class DownloadCallback(private val activity: ResultPaymentCommonActivity, private val title: String) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            dismissLoading()
        }

        private fun dismissLoading() {
            activity.runOnUiThread {
                activity.viewModel.defUI.dismissDialog.call()
            }
        }

        /**
         * A non-200 code, a missing body or an undecodable image each closes the loading dialog
         * and stops. The response is closed right after decoding, so the stream is never read
         * again.
         */
        override fun onResponse(call: Call, response: Response) {
            if (200 != response.code) {
                response.close()
                dismissLoading()
                return
            }
            val body = response.body ?: run {
                response.close()
                dismissLoading()
                return
            }
            val inputStream = body.byteStream()
            val bitmap = try {
                BitmapFactory.decodeStream(inputStream)
            } finally {
                response.close()
            }
            if (bitmap == null) {
                dismissLoading()
                return
            }
            val saveDir: File = MyApp.getNamedCacheDir(activity, "smile_download")
            // Reads the activity's fileName now, so it must already have been set by
            // onShareItemSelected.
            val saveFile = File(saveDir, activity.fileName + ".png")
            activity.viewModel.viewModelScope.launch {
                // Writes the PNG on the IO dispatcher and emits the file only if it exists
                // afterwards; a failed write that leaves no file emits nothing.
                flow<File> {
                    var fos: FileOutputStream? = null
                    try {
                        fos = FileOutputStream(saveFile)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        fos?.close()
                        try {
                            bitmap?.recycle()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (saveFile.exists()) {
                            emit(saveFile)
                        }
                    }
                }
                    .flowOn(Dispatchers.IO)
                    .onStart {
                    }
                    .onCompletion {
                        activity.viewModel
                            .defUI
                            .dismissDialog
                            .call()
                    }
                    .collect { file ->
                        if (!activity.isFinishing) {
                            activity.showPostImageDialog(file, title)
                        }
                    }
            }
        }
    }

    /**
     * Wraps a lambda as a View click listener.
     */
    private class ActionClickListener(private val action: () -> Unit) : View.OnClickListener {

        override fun onClick(v: View?) {
            action()
        }
    }

    /**
     * Do-nothing action passed as query's fourth argument to launchOnlyResp.
     */
    private object QueryNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Do-nothing callback for the NoticeDialog in showUrlDialog.
     */
    private class NoOpCallback : VoidCallback {
        override fun onDone() {
        }
    }

    private object BottomBannerNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Error handler for getBottomBanner. It ignores the error, so a failed request leaves the
     * banner views as they are.
     */
    private object BottomBannerErrorHandler : (ExceptionHandler.ResponseException) -> Unit {
        override fun invoke(error: ExceptionHandler.ResponseException) {
        }
    }
}
