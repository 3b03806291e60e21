/*
 * Lets the user pick a monthly payday from a server-supplied list, previews the next repayment
 * date for that day, and returns the choice to the calling screen. initView wires the payday field
 * to open the picker and the submit button to a confirmation dialog, then getOption loads the day
 * list and buildPaydayPicker builds the picker from it. Every selection goes through
 * onDaySelected, which disables submit and starts calculate; initPayTip fills the preview and
 * re-enables submit. The label, date and tip fields carry that text from the screen into the
 * dialog.
 */
package com.tellevex.smile.android.app.ui.task

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.OptionRes
import com.tellevex.smile.android.app.bean.PayDayCalculateRes
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.widget.PaydayConfirmDialog

class ModifyJobPayDayActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    /**
     * Null until the option list loads; it stays null if the request fails or the list is empty,
     * and tapping the payday field then does nothing.
     */
    private var pickerView: OptionsPickerView<String>? = null
    private var salaryDays: ArrayList<String> = ArrayList()
    private var paydayLabel = ""
    private var nextPaydayText = ""
    private var paydayTip = ""
    /**
     * Latest day picked. calculate compares each reply against it so that only the newest request
     * updates the screen.
     */
    private var selectedDay = ""
    override fun getContentViewResId(): Int {
        return R.layout.activity_set_job_payday_layout
    }

    override fun getTitleText(): String {
        return "设定发薪日"
    }

    override fun onDataBinding() {}
    override fun initView() {
        findViewById<TextView>(R.id.tv_small_advance_payday).setOnClickListener {
            KeyboardUtils.hideSoftInput(this@ModifyJobPayDayActivity)
            pickerView?.show()
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val confirmDialog = PaydayConfirmDialog(
                    this@ModifyJobPayDayActivity,
                    object : VoidCallback {
                        override fun onDone() {
                            val intent = Intent()
                            // The caller reads the chosen day under the "payday" key, with
                            // RESULT_OK; the value is selectedDay at the moment of confirming.
                            intent.putExtra("payday", selectedDay)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
            )
            // Shows the label set by onDaySelected and the date and tip set by initPayTip.
            confirmDialog.setPaydayInfo(paydayLabel,nextPaydayText,paydayTip)
            confirmDialog.show()
        }
        getOption()
    }

    /**
     * Runs without a progress indicator. A failed request leaves submit disabled, and a reply for a
     * day that is no longer selected is ignored.
     */
    private fun calculate(date: String) {
        viewModel.launchOnlyResp({
            RetrofitHelper.create().calculatePayDay(
                    date
            )
        }, { if (date == selectedDay) initPayTip(it) }, {}, isShowDialog = false)
    }

    private fun getOption() {
        // The error and completion callbacks are empty, so on failure no picker is built.
        viewModel.launchOnlyResponse({ RetrofitHelper.create().getOptions() }, { it: OptionRes ->
            salaryDays = it.salaryDay as ArrayList<String>
            buildPaydayPicker()
        }, {}, {}, false)
    }

    /**
     * Runs on every wheel scroll and on confirm, so one session can fire several requests. For
     * example, after scrolling to 5 and then 10, a late reply for 5 is dropped because selectedDay
     * is already "10".
     */
    private fun onDaySelected(day: String) {
        selectedDay = day
        paydayLabel = "每月 $day 日"
        findViewById<TextView>(R.id.tv_small_advance_payday).text = paydayLabel
        findViewById<Button>(R.id.btn_submit).isEnabled = false
        calculate(day)
    }

    private fun initPayTip(it: PayDayCalculateRes) {
        nextPaydayText = it.repayDate.toString()
        // With days = 12 this gives "12 天后是您的下个还款日哦".
        paydayTip = it.days.toString() + " 天后是您的下个还款日哦"
        findViewById<TextView>(R.id.tv_small_advance_next_payday).text = nextPaydayText
        findViewById<TextView>(R.id.tv_small_advance_payday_tip).text = paydayTip
        findViewById<TextView>(R.id.tv_small_advance_payday_tip).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_submit).isEnabled = true
    }

    private fun buildPaydayPicker() {
        if (CollectionUtils.isEmpty(salaryDays)) return
        //发薪日选择器
        val currentDay = ClickUtil.getDayOfMonth()
        // The builder calls this when returnData runs; the index is range-checked before
        // salaryDays is read.
        val pvTime = OptionsPickerBuilder(this) { i, i2, i3, view -> if (i > -1 && i < salaryDays.size) onDaySelected(salaryDays[i]) }
                .setLayoutRes(R.layout.pickerview_custom_payday) { v: View? ->
                    //返回按钮
                    if (v != null) {
                        val back = v.findViewById<TextView>(R.id.iv_cancel)
                        back?.setOnClickListener { pickerView!!.dismiss() }
                    }
                    //完成按钮
                    if (v != null) {
                        val confirm = v.findViewById<TextView>(R.id.tv_finish)
                        confirm?.setOnClickListener {
                            // returnData hands the current wheel indices to the builder's select
                            // callback, then the picker closes.
                            pickerView!!.returnData()
                            pickerView!!.dismiss()
                        }
                    }
                }
                .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                    override fun onOptionsSelectChanged(p0: Int, p1: Int, p2: Int) {
                        if (p0 > -1 && p0 < salaryDays.size) onDaySelected(salaryDays[p0])
                    }
                })
                .setItemVisibleCount(5)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_282D3C))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_282D3C))
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(3.0f)
                .setSelectOptions(if (1 <= currentDay && 31 >= currentDay) currentDay else 1)
                .build<String>()
        // Assigned before setPicker so the layout's back and finish buttons can reach the picker
        // through this field.
        pickerView = pvTime
        pvTime!!.setPicker(salaryDays)
    }
}
