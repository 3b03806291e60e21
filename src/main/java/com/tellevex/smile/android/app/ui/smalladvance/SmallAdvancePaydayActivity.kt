/*
 * Lets the user pick a monthly payday and submit it. The payday options come from the server and
 * fill a wheel picker. Each pick or scroll stores the day, shows it, disables submit and asks the
 * server for the next repayment date. The reply fills the date and tip labels and re-enables
 * submit, unless another day has been picked since. Submit opens a confirmation dialog showing
 * those texts, and confirming saves the day and opens the confirmation screen.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.widget.PaydayConfirmDialog
import kotlinx.android.synthetic.main.activity_small_advance_payday_layout.*

class SmallAdvancePaydayActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    // Stays null until the options have loaded and are non-empty, so tapping the payday field does
    // nothing before then.
    private var picker: OptionsPickerView<String>? = null
    /**
     * 字符串,发薪日列表
     */
    private var salaryDays = ArrayList<String>()

    /**
     * 发薪日
     */
    private var paydayText: String = ""

    /**
     * 还款日期
     */
    private var nextPayday: String = ""

    /**
     * 还款日提示
     */
    private var paydayTip: String = ""

    // Set by applySelectedDay. calculate compares each reply's date with it, and the confirm
    // callback sends it to saveTask.
    private var selectedDay: String? = ""

    override fun getContentViewResId(): Int =
        R.layout.activity_small_advance_payday_layout

    override fun onDataBinding() {
    }

    override fun getTitleText(): String =
        "小钱预支"

    override fun initView() {
        // The cast assumes the bar sits inside a LinearLayout. The margin moves the bar below the
        // status bar.
        rl_bar_white?.also {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin = statusBarHeight
        }
        tv_right_title.visibility = View.GONE
        advance_step_view.setSteps(2, 3)
        tv_small_advance_payday.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            picker?.show()
        }
        btn_submit.setOnClickListener {
            // The day is saved only when it is non-null. This screen finishes only after the save
            // succeeds, so the back button does not return here.
            val progressDialog = PaydayConfirmDialog(this, object : VoidCallback {
                override fun onDone() {
                    selectedDay?.also {
                        viewModel.launchOnlySuccess({
                            RetrofitHelper.create().saveTask(it)
                        }, {
                            startActivity(
                                Intent(
                                    this@SmallAdvancePaydayActivity,
                                    SmallAdvanceConfirmActivity::class.java
                                )
                            )
                            finish()
                        })
                    }
                }
            })
            // These texts come from the latest applySelectedDay and calculate runs. Before any
            // reply arrives, the date and the tip are still empty.
            progressDialog.setPaydayInfo(paydayText, nextPayday, paydayTip)
            progressDialog.show()
        }
        loadOptions()
    }

    /**
     * 获取预期还款时间
     */
    private fun calculate(date: String) {
        viewModel.launchOnlyResp({
            RetrofitHelper.create().calculatePayDay(date)
        }, {
            // A reply for a day that is no longer selected is dropped.
            if (date != selectedDay) return@launchOnlyResp
            nextPayday = it.repayDate.toString()
            paydayTip = "${it.days} 天后是您的下个还款日哦"
            tv_small_advance_next_payday.text = nextPayday
            tv_small_advance_payday_tip.text = paydayTip
            tv_small_advance_payday_tip.visibility = View.VISIBLE
            btn_submit.isEnabled = true
        }, {
            // The third callback keeps submit disabled, so a day without a repayment date cannot
            // be confirmed.
            btn_submit.isEnabled = false
        }, {}, false)
    }

    /**
     * 请求下拉选项
     */
    private fun loadOptions() {
        viewModel.launchOnlyResponse({
            RetrofitHelper.create().getOptions()
        }, {
            // Replaces the whole list. The picker is built only after the list arrives, and
            // showPicker skips an empty list.
            salaryDays = it.salaryDay as ArrayList<String>
            showPicker()
        }, {

        }, {

        }, false)
    }


    // Runs on every wheel change and on the finish button, so scrolling can fire many calculate
    // requests. Disabling submit here until a matching reply arrives keeps a date for an earlier
    // day from being submitted.
    private fun applySelectedDay(day: String) {
        selectedDay = day
        paydayText = "每月 $day 日"
        tv_small_advance_payday.text = paydayText
        btn_submit.isEnabled = false
        calculate(day)
    }

    private fun showPicker() {
        if (CollectionUtils.isEmpty(salaryDays)) {
            return
        }
        val today = ClickUtil.getDayOfMonth()
        //条件选择器
        val context: Context = this@SmallAdvancePaydayActivity
        val today1 = today
        // The starting position is today's day of month used as a list index. On the 15th the
        // wheel opens at index 15, and a value outside 1..31 falls back to 1.
        picker = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            // Fires when the finish button calls returnData. It applies the final position again,
            // and the index is checked against the list size before use.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                if (options1 > -1 && options1 < salaryDays.size) {
                    val day = salaryDays[options1]
                    applySelectedDay(day)
                }
            }
        })                  //设置布局
            .setLayoutRes(R.layout.pickerview_custom_payday,
                CustomListener {
                    if (it != null) {
                        val tvCancel = it.findViewById<TextView>(R.id.iv_cancel)
                        if (tvCancel != null) {
                            // Cancel only closes the picker. Any day already applied by scroll
                            // changes stays selected.
                            tvCancel.setOnClickListener { picker!!.dismiss() }
                        }
                    }
                    if (it != null) {
                        val tvDone = it.findViewById<TextView>(R.id.tv_finish)
                        if (tvDone != null) {
                            tvDone.setOnClickListener {
                                picker!!.returnData()
                                picker!!.dismiss()
                            }
                        }
                    }
                })
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                // Fires while the wheel moves. Each change starts its own calculate request, and
                // replies for days no longer selected are dropped.
                override fun onOptionsSelectChanged(options1: Int, option2: Int, options3: Int) {
                    //条件选择器选择回调
                    if (options1 > -1 && options1 < salaryDays.size) {
                        val day = salaryDays[options1]
                        applySelectedDay(day)
                    }
                }
            })
            .setItemVisibleCount(5)
            .setTextColorCenter(ContextCompat.getColor(context, R.color.color_282D3C))
            .setTextColorOut(ContextCompat.getColor(context, R.color.color_282D3C))
            .setContentTextSize(16).setOutSideCancelable(false).setLineSpacingMultiplier(3f)
            .setSelectOptions(if (1 > today1 || 31 < today1) 1 else today1).build()
        // The items are set after build. The indexes of salaryDays are the positions both
        // listeners read back.
        picker!!.setPicker(salaryDays)
    }
}
