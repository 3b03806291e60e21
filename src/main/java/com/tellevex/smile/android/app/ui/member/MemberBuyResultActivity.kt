/*
 * Shows the result of a membership purchase, looked up by merchant order number. initView calls
 * query, which polls the payment status and hands the response to showPayStatus. It does this once
 * the status is anything but DOING, or after five retries. For a successful payment with a draw
 * URL extra, one DrawCountDownTimer is started and shared with a DrawClickListener. Either the
 * countdown running out or a tap on the button then opens the draw page. resultOnBack is set for
 * each status and decides what Back does.
 */
package com.tellevex.smile.android.app.ui.member

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.PayStatusBean
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.greenrobot.eventbus.EventBus

class MemberBuyResultActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    companion object {
        const val KEY_EXTRA_ONO = "ONO"
        const val KEY_EXTRA_DRAW = "DRAW_URL"
    }

    /**
     * Number of re-queries made while the status was DOING. When it reaches 5, the next response
     * is shown whatever its status.
     */
    private var refreshCount = 0

    /**
     * Order number read from the ONO extra. While it is empty, query does nothing, so no status is
     * fetched or shown.
     */
    private var payMchOrderNo = ""
    /**
     * True makes Back return RESULT_OK to the caller. False opens MainActivity instead. Only the
     * FAIL branch sets it back to true.
     */
    private var resultOnBack = true

    private var placeholderText = ""

    override fun onDataBinding() {
        payMchOrderNo = intent.getStringExtra(KEY_EXTRA_ONO) ?: ""
    }

    override fun getTitleText(): String {
        return "悦享会员"
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_buy_coupon_result_layout
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_coupon_time_label).text = "开通时间"
        // query reads payMchOrderNo, so onDataBinding must already have filled it.
        query()
    }

    override fun onBackPressed() {
        if (resultOnBack) {
            setResult(Activity.RESULT_OK)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // finish runs in both branches, so this screen closes on every Back press.
        finish()
    }

    private fun showPayStatus(payStatus: PayStatusBean?) {
        // The refresh event is posted on every call, even when payStatus is null and the screen is
        // left unchanged.
        EventBus.getDefault().post("EVENT_FRAGMENT_REFRESH")
        payStatus?.let {
            // Any status other than SUCCESS or FAIL falls to the processing branch. This includes
            // DOING when it is shown after the retries run out.
            when (payStatus.paymentStatus) {
                "SUCCESS" -> {
                    resultOnBack = false
                    findViewById<Button>(R.id.btn_home).text = "去预支"
                    findViewById<AppCompatImageView>(R.id.aiv_status).isSelected = false
                    findViewById<TextView>(R.id.tv_member_buy_state_title).text =
                        "开通成功"
                    findViewById<TextView>(R.id.tv_coupon_time).text =
                        "${payStatus.paymentElements.openTime}"
                    findViewById<TextView>(R.id.tv_paymodel).text =
                        "${payStatus.paymentElements.orderPayType}"
                    findViewById<Button>(R.id.btn_home).setOnClickListener {
                        val intent = Intent(this, MainActivity::class.java)
                        // Only this branch passes a tab index to MainActivity. The others start it
                        // without extras.
                        intent.putExtra("currTabIndex", 1)
                        startActivity(intent)
                        finish()
                    }
                    //抽奖逻辑
                    intent.getStringExtra(KEY_EXTRA_DRAW)?.let {
                        // An empty draw URL is treated like a missing one: the button is not made
                        // visible and no timer starts.
                        if (it.isNotEmpty()) {
                            findViewById<Button>(R.id.btn_draw).visibility = View.VISIBLE
                            //开始抽奖计时器
                            val drawCountDown = DrawCountDownTimer(it, 4 * 1000, 1 * 1000, this, payStatus)
                            drawCountDown.start()
                            // The listener gets the same timer instance, so a tap can cancel the
                            // pending onFinish jump.
                            findViewById<Button>(R.id.btn_draw).setOnClickListener(DrawClickListener(it, drawCountDown, this, payStatus))
                        }
                    }
                }
                "FAIL" -> {
                    resultOnBack = true
                    findViewById<Button>(R.id.btn_home).text = "返回首页"
                    findViewById<AppCompatImageView>(R.id.aiv_status).isSelected = true
                    findViewById<TextView>(R.id.tv_member_buy_state_title).text =
                        "支付失败"
                    findViewById<TextView>(R.id.tv_member_buy_state_title).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_9E9E9E
                        )
                    )
                    findViewById<TextView>(R.id.tv_coupon_time).text = "---"
                    findViewById<TextView>(R.id.tv_paymodel).text = "支付失败"
                    findViewById<TextView>(R.id.tv_paymodel).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_F0321E
                        )
                    )

                    findViewById<Button>(R.id.btn_home).setOnClickListener {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                }
                else -> {
                    resultOnBack = false
                    findViewById<Button>(R.id.btn_home).text = "返回首页"
                    findViewById<AppCompatImageView>(R.id.aiv_status).isSelected = false
                    findViewById<TextView>(R.id.tv_member_buy_state_title).text =
                        "支付处理中"
                    findViewById<TextView>(R.id.tv_coupon_time).text = "---"
                    findViewById<TextView>(R.id.tv_paymodel).text = "支付处理中"
                    findViewById<Button>(R.id.btn_home).setOnClickListener {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                }
            }
            val resultAmountStr = SpannableString("¥${payStatus.paymentElements.amount}")
            // The span covers index 0 to 1, which is only the ¥ sign, and sets it to 32dp. For an
            // amount of 9.9 the text is ¥9.9, and the digits keep the TextView's own size.
            resultAmountStr.setSpan(
                AbsoluteSizeSpan(32, true),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.tv_result_amount).text = resultAmountStr
        }
    }


    /**
     * Requests the payment status for payMchOrderNo. While the response is DOING and fewer than
     * five retries have run, it waits one second, increments refreshCount and calls itself again.
     */
    fun query() {
        if (payMchOrderNo.isNotEmpty()) {
            // showDialog is called on every poll, including each retry. dismissDialog is called
            // only when a result is shown or the request fails.
            viewModel.defUI.showDialog.call()
            viewModel.launchOnlyResp({
                RetrofitHelper.create().queryPayStatus(mapOf("mchOrderNo" to payMchOrderNo))
            }, {
                //非DOING立即显示
                it.takeIf { bean -> bean.paymentStatus != "DOING" || refreshCount == 5 }?.also { bean ->
                    viewModel.defUI.dismissDialog.call()
                    // Example: if the status is DOING on the calls with counts 0 to 4, there are
                    // five one-second retries. The sixth response is then shown even if it is
                    // still DOING.
                    showPayStatus(bean)
                } ?: viewModel.viewModelScope.launch {
                    flow {
                        // The flow emits once, so each wait leads to exactly one new query.
                        delay(1000)
                        emit(1)
                    }.flowOn(Dispatchers.Main).collect {
                        refreshCount++
                        query()
                    }
                }
            }, {
                // A failed request closes the dialog and ends polling without calling
                // showPayStatus.
                viewModel.defUI.dismissDialog.call()

            }, {}, isShowDialog = false)
        }
    }
}
