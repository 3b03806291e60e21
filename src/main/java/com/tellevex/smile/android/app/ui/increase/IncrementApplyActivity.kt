/*
 * Requests one IncrementApplyBean through queryWithDrawal and builds the screen from it: a panel
 * chosen by its status string, a row of progress images filled up to its count, and titled
 * sections of text or item views. initView reads the launch extra and sets the margin unit before
 * the request starts, since the success callback needs both. The response is kept in bean, which
 * the bottom button's click handler reads to choose a toast or a NoticeDialog. onBackPressed
 * routes by source, and the dialogs and the clickable tip text call it, so they follow the same
 * route.
 */
package com.tellevex.smile.android.app.ui.increase

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.IncrementApplyBean
import com.tellevex.smile.android.app.bean.ItemContentBean
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.widget.ItemIncrementBottomView
import com.tellevex.smile.android.app.widget.NoticeDialog

class IncrementApplyActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    companion object {
        /**
         * Intent extra key read in initView. Its value is compared with SOURCE_APPLY_CONFIRM in
         * onBackPressed.
         */
        const val ACTION_SOURCE = "SOURCE"
        const val SOURCE_APPLY_CONFIRM = "apply_confirm"
        /**
         * The four status values are matched against IncrementApplyBean.status in both
         * updateStatus and handleApplyButtonClick. Any other string reaches the else branch of
         * each.
         */
        const val APPLY_STUTAS_START = "start"
        const val APPLY_STUTAS_CHECK = "check"
        const val APPLY_STUTAS_SUCCESS = "success"
        const val APPLY_STUTAS_FAIL = "fail"

    }

    /**
     * Holds the value DensityUtil.dipToPx returns for 2.0f once initView has run. All margins in
     * showBottomContent are multiples of it. The starting 2 is used only before initView replaces
     * it.
     */
    private var bottomMargin = 2

    /**
     * Stays empty when the extra is absent or empty, so onBackPressed then takes the default path.
     */
    private var source = ""


    override fun onDataBinding() {

    }

    override fun getContentViewResId() = R.layout.activity_increment_apply_layout

    override fun getTitleText() = "提额"

    override fun initView() {
        intent.getStringExtra(ACTION_SOURCE).run {
            source = if (this.isNullOrEmpty()) "" else this
        }
        // Set before queryWithDrawal, because the success callback builds views in
        // showBottomContent that use this margin.
        bottomMargin = DensityUtil.dipToPx(this, 2.0f)
        queryWithDrawal()
        findViewById<Button>(R.id.btn_incrment_bottom).setOnClickListener {
            // Taps that ClickUtil reports as fast double clicks are dropped, so one tap cannot
            // open two dialogs.
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            handleApplyButtonClick()
        }
    }

    /**
     * Marks the first count children of the progress row as selected, but only those that are
     * AppCompatImageView. No child is ever deselected, so later calls with a smaller count leave
     * earlier selections in place.
     */
    private fun updateBottomProgress(count: Int) {
        findViewById<LinearLayout>(R.id.ll_incrment_middle_bottom).apply {
            for ((index, childView) in this.children.withIndex()) {
                if (index < count) {
                    if (childView is AppCompatImageView) {
                        childView.isSelected = true
                    }
                }
            }
        }
        if (count == 3) {
            findViewById<TextView>(R.id.tv_increment_middle_bottom_tip).text = "可申请提额"
        } else if (count in 0..2) {
            val textView = findViewById<TextView>(R.id.tv_increment_middle_bottom_tip)
            val msg = "再预支${3 - count}次即可提额，去预支 >"
            val msgSpanableString = SpannableString(msg)
            // The span covers the last 5 characters, which are "去预支 >". It depends on the fixed
            // suffix of msg, so changing that suffix means changing the offset too.
            msgSpanableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onBackPressed()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@IncrementApplyActivity, R.color.colorPrimary)
                    ds.isUnderlineText = false
                }
            }, msgSpanableString.length - 5, msgSpanableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            textView.text = msgSpanableString
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            findViewById<TextView>(R.id.tv_increment_middle_bottom_tip).movementMethod = LinkMovementMethod.getInstance()
        }
        // Only count 3 gives the button the check style. Every other value, including values out
        // of range, gives the uncheck style.
        if (count == 3) {
            findViewById<Button>(R.id.btn_incrment_bottom).setBackgroundResource(R.drawable.ic_incrment_bottom_btn_check)
            findViewById<Button>(R.id.btn_incrment_bottom).setTextColor(ContextCompat.getColor(this@IncrementApplyActivity,R.color.color_fee2c4))
        } else {
            findViewById<Button>(R.id.btn_incrment_bottom).setBackgroundResource(R.drawable.ic_incrment_bottom_btn_uncheck)
            findViewById<Button>(R.id.btn_incrment_bottom).setTextColor(ContextCompat.getColor(this@IncrementApplyActivity,R.color.colorTextColorThird))
        }


    }

    /**
     * Rebuilds the bottom content from scratch on each call. When the list is empty the early
     * return leaves any earlier content as it was.
     */
    private fun showBottomContent(list: List<ItemContentBean>?) {
        if (CollectionUtils.isEmpty(list)) return
        findViewById<LinearLayout>(R.id.ll_increment_bottom_content).removeAllViews()

        // Each bean that has a non-empty list becomes one vertical LinearLayout: a bold title,
        // then one view per entry. Beans with empty lists add nothing.
        list!!.forEachIndexed { index, bean ->
            val list1 = bean.list
            if (!CollectionUtils.isEmpty(list1)) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Each section fills the width and
                // wraps its height.
                val layoutParams = LinearLayout.LayoutParams(-1, -2)
                val linearLayout = LinearLayout(this@IncrementApplyActivity)
                linearLayout.orientation = LinearLayout.VERTICAL
                val titleStr = bean.title
                val otionLayoutParams = LinearLayout.LayoutParams(-2, -2)
                val titleView = TextView(this).apply {
                    textSize = 14f
                    setTextColor(ContextCompat.getColor(this@IncrementApplyActivity, R.color.color_1C5E21))
                    typeface = Typeface.DEFAULT_BOLD
                }
                titleView.text = titleStr
                // With bottomMargin at 6px, the first title gets 24px of top margin and each later
                // title gets 48px.
                otionLayoutParams.topMargin = if (index == 0) bottomMargin * 4 else bottomMargin * 8
                linearLayout.addView(titleView, otionLayoutParams)
                list1.forEachIndexed { subIndex, ccBean ->
                    if (TextUtils.isEmpty(ccBean.subtitle)) {
                        val layoutParams = LinearLayout.LayoutParams(-1, -2)
                        // Same spacing rule in both branches: the first entry gets 4 units of
                        // margin and each later one gets 3. With 6px units that is 24px, then
                        // 18px.
                        layoutParams.topMargin = if (subIndex == 0) bottomMargin * 4 else bottomMargin * 3
                        val textContentView = TextView(this@IncrementApplyActivity).apply {
                            textSize = 12f
                            setTextColor(ContextCompat.getColor(this@IncrementApplyActivity, R.color.color_1C5E21))
                        }
                        textContentView.text = ccBean.des
                        textContentView.gravity = Gravity.LEFT
                        linearLayout.addView(textContentView, layoutParams)
                    } else {
                        val layoutParams = LinearLayout.LayoutParams(-1, -2)
                        val itemView = ItemIncrementBottomView(this@IncrementApplyActivity, ccBean)
                        layoutParams.topMargin = if (subIndex == 0) bottomMargin * 4 else bottomMargin * 3
                        linearLayout.addView(itemView, layoutParams)
                    }
                }

                findViewById<LinearLayout>(R.id.ll_increment_bottom_content).addView(linearLayout, layoutParams)
            }
        }

        // The container is made visible only once at least one section exists. It is never hidden
        // here.
        if (findViewById<LinearLayout>(R.id.ll_increment_bottom_content).childCount > 0) {
            findViewById<LinearLayout>(R.id.ll_increment_bottom_content).visibility = View.VISIBLE
        }

    }

    /**
     * Null until the first successful response arrives, then replaced by each later response.
     */
    private var bean: IncrementApplyBean? = null

    /**
     * Shows exactly one of the two panels, can-apply or in-progress, for each known status.
     * Unknown statuses only show a toast and leave every view as it was.
     */
    private fun updateStatus(bean: IncrementApplyBean) {
        when (bean.status) {
            APPLY_STUTAS_START -> {
                updateBottomProgress(bean.count)
                findViewById<RelativeLayout>(R.id.ll_doing_increment_status_content).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_can_increment_status_content).visibility = View.VISIBLE
            }
            APPLY_STUTAS_FAIL -> {
                // A FAIL with withDrawalCount 0 or 3 is drawn like START and also opens the
                // exhausted dialog. Any other withDrawalCount shows the failure panel with a retry
                // label.
                if (bean.withDrawalCount == 0 || bean.withDrawalCount == 3) {
                    updateBottomProgress(bean.count)
                    findViewById<RelativeLayout>(R.id.ll_doing_increment_status_content).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_can_increment_status_content).visibility = View.VISIBLE

                    NoticeDialog(this, null, null).apply {
                        showPrepayExhausted()
                    }.show()
                } else {
                    findViewById<TextView>(R.id.tv_incrment_doing_bottom_tip).text = "提额申请未通过！"
                    findViewById<TextView>(R.id.tv_incrment_doing_bottom_tip1).text = "请您保持良好的信用习惯，下次再试"
                    findViewById<Button>(R.id.btn_incrment_bottom).setBackgroundResource(R.drawable.ic_incrment_bottom_btn_check)
                    findViewById<Button>(R.id.btn_incrment_bottom).setTextColor(ContextCompat.getColor(this@IncrementApplyActivity,R.color.color_fee2c4))
                    findViewById<Button>(R.id.btn_incrment_bottom).text = "重新提额"

                    findViewById<RelativeLayout>(R.id.ll_doing_increment_status_content).setBackgroundResource(R.drawable.ic_incrment_fail_status_bg)
                    findViewById<LinearLayout>(R.id.ll_can_increment_status_content).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.ll_doing_increment_status_content).visibility = View.VISIBLE
                }
            }
            // The review state gives the button the check style. handleApplyButtonClick does
            // nothing for this status, so the button is inert here.
            APPLY_STUTAS_CHECK -> {
                findViewById<TextView>(R.id.tv_incrment_doing_bottom_tip).text = "提额审核中…"
                findViewById<TextView>(R.id.tv_incrment_doing_bottom_tip1).text = "请您稍等"

                findViewById<RelativeLayout>(R.id.ll_doing_increment_status_content).setBackgroundResource(R.drawable.ic_incrment_doing_status_bg)

                findViewById<Button>(R.id.btn_incrment_bottom).setBackgroundResource(R.drawable.ic_incrment_bottom_btn_check)
                findViewById<Button>(R.id.btn_incrment_bottom).setTextColor(ContextCompat.getColor(this@IncrementApplyActivity,R.color.color_fee2c4))
                findViewById<Button>(R.id.btn_incrment_bottom).text = "提额审核中，请您稍等"

                findViewById<LinearLayout>(R.id.ll_can_increment_status_content).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.ll_doing_increment_status_content).visibility = View.VISIBLE
            }
            // Success gives the button the uncheck style, and the toast appears on every response
            // that carries this status.
            APPLY_STUTAS_SUCCESS -> {
                findViewById<TextView>(R.id.tv_incrment_doing_bottom_tip).text = "提额成功"
                findViewById<TextView>(R.id.tv_incrment_doing_bottom_tip1).text = ""

                findViewById<RelativeLayout>(R.id.ll_doing_increment_status_content).setBackgroundResource(R.drawable.ic_incrment_doing_status_bg)
                findViewById<Button>(R.id.btn_incrment_bottom).setBackgroundResource(R.drawable.ic_incrment_bottom_btn_uncheck)
                findViewById<Button>(R.id.btn_incrment_bottom).setTextColor(ContextCompat.getColor(this@IncrementApplyActivity,R.color.colorTextColorThird))
                findViewById<Button>(R.id.btn_incrment_bottom).text = "立即提额"

                findViewById<LinearLayout>(R.id.ll_can_increment_status_content).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.ll_doing_increment_status_content).visibility = View.VISIBLE
                ToastUtils.showLong("已提额成功！")
            }
            else -> {
                ToastUtils.showLong("出错了，请返回重试！")
            }
        }
    }

    private fun handleApplyButtonClick() {

        // bean is assigned only in the success callback of queryWithDrawal. Until that response
        // has arrived, a tap does nothing.
        if (bean == null) return
        // Mirrors the branching in updateStatus, so a tap acts on the same status that chose the
        // visible panel.
        when (bean!!.status) {
            //开始
            APPLY_STUTAS_START -> {
                val count = bean!!.count
                val withDrawalCount = bean!!.withDrawalCount
                showWithdrawalDialog(count, withDrawalCount)
            }
            //审核
            APPLY_STUTAS_CHECK -> {}
            //成功
            APPLY_STUTAS_SUCCESS -> {
                ToastUtils.showLong("已提额成功！")
            }
            //失败
            APPLY_STUTAS_FAIL -> {
                val withDrawalCount = bean!!.withDrawalCount
                // The same 0-or-3 test as updateStatus. For withDrawalCount 0 with count 3,
                // showWithdrawalDialog only shows the insufficient toast. For withDrawalCount 1 or
                // 2, a dialog shows the remaining count and its onDone opens
                // IncreaseBasicInfoActivity.
                if (withDrawalCount == 0 || withDrawalCount == 3) {
                    val count = bean!!.count
                    showWithdrawalDialog(count, bean!!.withDrawalCount)
                } else {
                    NoticeDialog(this, object : VoidCallback {
                        override fun onDone() {
                            startActivity(Intent(this@IncrementApplyActivity, IncreaseBasicInfoActivity::class.java))
                        }
                    }, null).apply {
                        showRemainingPrepays(bean!!.withDrawalCount)
                    }.show()
                }
            }
            else -> {
                ToastUtils.showLong("不能提额，请返回重试！")
            }
        }

    }

    /**
     * count 3 with withDrawalCount 0 stops at a toast. count 3 otherwise shows the remaining count
     * and continues to IncreaseBasicInfoActivity. Any other count asks for 3 - count more prepays,
     * for example 2 when count is 1, and onDone goes back through onBackPressed.
     */
    private fun showWithdrawalDialog(count: Int, withDrawalCount: Int) {
        if (count == 3) {
            if (0 == withDrawalCount) {
                ToastUtils.showLong("提额次数不足")
                return
            }
            NoticeDialog(this, object : VoidCallback {
                override fun onDone() {
                    startActivity(Intent(this@IncrementApplyActivity, IncreaseBasicInfoActivity::class.java))
                }
            }, null).apply {
                showRemainingPrepays(withDrawalCount)
            }.show()
        } else {
            NoticeDialog(this, object : VoidCallback {
                override fun onDone() {
                    onBackPressed()
                }
            }, null).apply {
                showPrepayAgain(3 - count)
            }.show()
        }
    }

    private fun queryWithDrawal() {
        // The first lambda makes the request and the second receives the bean. bean is assigned
        // before updateStatus, so a tap handled afterwards sees the same data the screen shows.
        // The two further lambdas are empty, and isShowDialog is true.
        viewModel.launchOnlyResp(
                {
                    RetrofitHelper.create().queryWithDrawal()
                },
                {
                    bean = it
                    updateStatus(it)
                    showBottomContent(it.jsonArray)
                },
                {},
                {},
                isShowDialog = true)

    }

    /**
     * When opened with source apply_confirm, back starts MainActivity with currTabIndex 1 and
     * finishes this screen instead of simply popping it. Every other source uses the default
     * behaviour.
     */
    override fun onBackPressed() {
        when (source) {
            SOURCE_APPLY_CONFIRM -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("currTabIndex", 1)
                startActivity(intent)
                finish()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }
}
