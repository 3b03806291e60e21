/*
 * Shows a task status screen that reloads task info from the view model on every resume and
 * rebuilds two lists from it: score items separated by spacers, and certificate rows. The submit
 * button is enabled only while the response's isConfirm flag is true. A "TASK_REFRESH" event
 * reloads the data without the loading indicator. Submit passes a double-click guard and then
 * calls the view model's confirm. On success a notice dialog opens, and its done callback starts
 * IncrementApplyActivity with SOURCE set to "apply_confirm". initView must run before
 * populateLists, because it sets the divider width that populateLists uses.
 */
package com.tellevex.smile.android.app.ui.task

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.IncreaseTaskIinfoRes
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.ui.increase.IncreaseViewModel
import com.tellevex.smile.android.app.ui.increase.IncrementApplyActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.widget.ItemViewTaskCert
import com.tellevex.smile.android.app.widget.MemberStepView
import com.tellevex.smile.android.app.widget.NewScoreItemView
import com.tellevex.smile.android.app.widget.NoticeDialog

class IncreaseTaskInfoActivity : BaseActivity<IncreaseViewModel, ViewDataBinding>() {

    /**
     * Gap between score items in pixels. It starts as the raw number 7 and initView replaces it
     * with the pixel size of 7dp.
     */
    private var dividerWidth = 7

    override fun initView() {
        val bar = findViewById<RelativeLayout>(R.id.rl_bar_white)

        if (bar != null) {
            // The cast assumes the bar's parent is a LinearLayout, or it throws
            // ClassCastException; the top margin pushes the bar below the status bar.
            val lp = bar.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = statusBarHeight
        }

        findViewById<TextView>(R.id.tv_right_title).visibility = View.GONE

        findViewById<MemberStepView>(R.id.advance_step_view).setSteps(3, 3)

        dividerWidth = DensityUtil.dipToPx(this@IncreaseTaskInfoActivity, 7f)

        findViewById<Button>(R.id.btn_submit).setOnClickListener { confirmUserInfo() }
    }

    override fun onResume() {
        super.onResume()
        // Loads with the loading indicator, so coming back from another screen always shows fresh
        // data.
        loadData(true)
    }


    private fun populateLists(dto: IncreaseTaskIinfoRes) {
        // A null or empty list leaves the views already shown in place instead of clearing them.
        if (!CollectionUtils.isEmpty(dto.scopList)) {
            findViewById<LinearLayout>(R.id.ll_refer_score_content).removeAllViews()
            // One params object is shared by every spacer: dividerWidth wide and full height.
            val spaceParam = LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT)
            for (scop in dto.scopList!!) {
                val verticalSpace = Space(this)
                val itemView = NewScoreItemView(this@IncreaseTaskInfoActivity, scop)
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.weight = 1f

                // A spacer is added only once a child exists, so spacers fall between items: three
                // items give item, space, item, space, item.
                if (findViewById<LinearLayout>(R.id.ll_refer_score_content).childCount > 0) {
                    findViewById<LinearLayout>(R.id.ll_refer_score_content).addView(verticalSpace, spaceParam)
                }
                findViewById<LinearLayout>(R.id.ll_refer_score_content).addView(itemView, lp)
            }
        }

        if (!CollectionUtils.isEmpty(dto.list)) {
            findViewById<LinearLayout>(R.id.ll_upload_task_content).removeAllViews()
            for ((index, item) in dto.list!!.withIndex()) {
                val certView = ItemViewTaskCert(this@IncreaseTaskInfoActivity, null)
                certView.tag = item
                // Only the last row gets true, for example index 3 when there are four items.
                certView.setCertContent(index == dto.list!!.lastIndex)
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                findViewById<LinearLayout>(R.id.ll_upload_task_content).addView(certView, lp)
            }
        }
    }

    override fun handleEvent(msg: MessageEvent) {
        // This reload skips the loading indicator, unlike the one in onResume.
        when (msg.event) {
            "TASK_REFRESH" -> loadData(false)
        }
    }

    private fun confirmUserInfo() {
        // Quick repeated taps are dropped, so the confirm request is not sent twice.
        if (ClickUtil.isFastDoubleClick()) {
            return
        }
        viewModel.newUserInfoConfirm(success = { showSubmittedDialog() })
    }


    /**
     * 确认弹窗
     */
    private fun showSubmittedDialog() {
        // The dialog is skipped if the activity is finishing by the time the success callback
        // runs.
        if (!isFinishing) {
            val dialog = NoticeDialog(this@IncreaseTaskInfoActivity, object : VoidCallback {
                override fun onDone() {
                    val intent = Intent(this@IncreaseTaskInfoActivity, IncrementApplyActivity::class.java)
                    intent.putExtra("SOURCE", "apply_confirm")
                    startActivity(intent)
                }
            }, null)
            dialog.showSubmitted()
            dialog.show()
        }
    }

    private fun loadData(loading: Boolean) {
        // Only the success callback touches the UI: it rebuilds both lists and sets the button
        // from isConfirm.
        viewModel.queryTaskStatusInfo(showLoading = loading, success = {
            populateLists(it)
            findViewById<Button>(R.id.btn_submit).isEnabled = it.isConfirm
        })
    }

    override fun onDataBinding() {}

    override fun getContentViewResId(): Int {
        return R.layout.activity_increase_task_status_info_layout
    }

    override fun getTitleText(): String {
        return "领取提额权益"
    }
}
