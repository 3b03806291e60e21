/*
 * Collects employer and job details for a task, prefills them from saved job info, and submits
 * them as one JobBean. initView wires the click handlers, then starts the job-category and
 * district requests, builds the date picker and loads saved info. The two option pickers are built
 * only when their responses arrive. Picker callbacks, the saved info and the results from the
 * company search (101) and the payday editor (102) all write into the province, city, jobCategory,
 * jobName and payday fields. submit reads those fields together with the text views after checking
 * each input in turn.
 */
package com.tellevex.smile.android.app.ui.task

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.JobBean
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.increase.IncreaseViewModel
import com.tellevex.smile.android.app.ui.mine.QueryCompanyActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.widget.NoticeDialog

import java.util.Calendar
import java.util.Date

/**
 * All network calls and toasts go through IncreaseViewModel. onDataBinding is empty and every view
 * is looked up with findViewById, so the binding type is never used here.
 */
class NewJobActivity : BaseActivity<IncreaseViewModel, ViewDataBinding>() {

    /**
     * Each picker stays null until built: timePicker in initView, the two option pickers only
     * after their data loads. Taps on their labels before then do nothing because of the safe
     * calls.
     */
    private var timePicker: TimePickerView? = null
    private var jobPicker: OptionsPickerView<String>? = null
    private var cityPicker: OptionsPickerView<String>? = null
    private val emptyList: ArrayList<String> = ArrayList()
    /**
     * provinces[i] belongs with cityList[i], and jobCategories[i] with jobsMap[i]. The linked
     * pickers depend on each outer list pair having the same order and size.
     */
    private var provinces: ArrayList<String> = ArrayList()
    private var cityList: ArrayList<ArrayList<String>> = ArrayList()
    private var jobCategories: ArrayList<String> = ArrayList()
    private var jobsMap: ArrayList<ArrayList<String>> = ArrayList()

    /**
     * These are the values sent on submit. They are set by the picker callbacks or by loadJobInfo
     * and are never parsed back from the label text.
     */
    private var province: String = ""
    private var city: String = ""
    private var jobCategory: String = ""
    private var jobName: String = ""
    /**
     * The payday sent on submit. It is set from the loaded wagesDay, the chosen company's day (101)
     * or the 102 result, never read back from the payday TextView.
     */
    private var payday: String = ""
    override fun getContentViewResId(): Int {
        return R.layout.activity_new_job_layout
    }

    override fun onDataBinding() {
    }

    override fun getTitleText(): String {
        return "雇主信息"
    }

    /**
     * Handlers are registered before loading starts. showTimePicker runs before loadJobInfo so
     * that a saved hire date can be applied to a picker that already exists.
     */
    override fun initView() {
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submit()
        }
        findViewById<TextView>(R.id.tv_increase_basic_job).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            jobPicker?.show()
        }
        findViewById<TextView>(R.id.tv_increase_basic_time).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            timePicker?.show()
        }
        findViewById<TextView>(R.id.tv_increase_basic_address_city).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            cityPicker?.show()
        }
        findViewById<EditText>(R.id.et_increase_basic_salary).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Clears a lone zero: "0" or "0 " becomes empty, while "05" or "0.5" stays because its
            // trimmed length is above 1.
            override fun afterTextChanged(editable: Editable?) {
                if (editable == null) {
                    return
                }
                val toString = editable.toString()
                if (toString.startsWith("0")) {
                    if (toString.trim().length == 1) {
                        findViewById<EditText>(
                            R.id.et_increase_basic_salary
                        ).setText("")
                    }
                }
            }
        })
        findViewById<TextView>(R.id.tv_increase_basic_payday).setOnClickListener {
            openPayday()
        }
        findViewById<TextView>(R.id.tv_increase_basic_company_name).setOnClickListener {
            // The company search reports back under request code 101 with "name" and "day" extras,
            // which onActivityResult handles.
            startActivityForResult(Intent(this, QueryCompanyActivity::class.java), 101)
        }
        getJobsMap()
        getDistrict()
        showTimePicker()
        loadJobInfo()
    }

    /**
     * Opens the payday editor under request code 102. A fast second tap is ignored.
     */
    private fun openPayday() {
        if (ClickUtil.isFastDoubleClick()) return
        // With a payday already set, userTaskModify is asked first and the editor opens only on
        // "000000". "060001" and "060002" show their message in a NoticeDialog, and any other code
        // shows it as a toast. With no payday the editor opens directly.
        if (payday.isNotEmpty()) {
            viewModel.userTaskModify(payday) {
                when (it.responseCode) {
                    "000000" -> {
                        startActivityForResult(Intent(this, ModifyJobPayDayActivity::class.java), 102)
                    }
                    "060001" -> showMessage(it.responseMsg)
                    "060002" -> showMessage(it.responseMsg)
                    else -> {
                        it.responseMsg?.let { message ->
                            viewModel.defUI.toastEvent.postValue(message)
                        }
                    }
                }
            }
        } else {
            startActivityForResult(Intent(this, ModifyJobPayDayActivity::class.java), 102)
        }
    }

    /**
     * A null message is shown as empty text. NoOpListener gives the dialog a callback that does
     * nothing.
     */
    private fun showMessage(message: String?) {
        val dialog = NoticeDialog(this, NoOpListener())
        dialog.showCannotModify(message ?: "")
        dialog.show()
    }

    /**
     * Checks inputs in a fixed order and stops at the first failure with a toast: job, salary,
     * payday, company name, entry time, then province/city and address. Phone is sent as typed,
     * even when empty.
     */
    private fun submit() {
        if (ClickUtil.isFastDoubleClick()) return
        if (jobCategory.isEmpty() || jobName.isEmpty()) {
            ToastUtils.showShort(getString(R.string.job_hint))
            return
        }

        //薪资
        val salary = findViewById<EditText>(R.id.et_increase_basic_salary).text.toString().trim()
        if (salary.isEmpty()) {
            ToastUtils.showShort(getString(R.string.salary_hint))
            return
        }
        // Both the view text and the field this.payday must be set; the bean carries the field
        // this.payday.
        val payday = findViewById<TextView>(R.id.tv_increase_basic_payday).text.toString()
        if (payday.isEmpty() || this.payday.isEmpty()) {
            ToastUtils.showShort(getString(R.string.payday_hint))
            return
        }

        val companyName = findViewById<TextView>(R.id.tv_increase_basic_company_name).text.toString().trim()
        if (companyName.isEmpty()) {
            ToastUtils.showShort(getString(R.string.company_name_hint))
            return
        }
        // The length is counted after trimming, so "Abc " fails with three characters while "Abcd"
        // passes.
        if (companyName.length < 4) {
            ToastUtils.showShort(getString(R.string.company_name_hint1))
            return
        }
        val entryTime = findViewById<TextView>(R.id.tv_increase_basic_time).text.toString()
        if (entryTime.isEmpty()) {
            ToastUtils.showShort("请选择" + getString(R.string.entry_time))
            return
        }
        val phone = findViewById<EditText>(R.id.tv_phone).text.toString().trim()
        // This check comes last, so a missing province or city is reported only after every
        // earlier field has passed.
        if (province.isNotEmpty() && city.isNotEmpty()) {
            val address =
                findViewById<EditText>(R.id.et_increase_basic_address).text.toString().trim()
            if (address.isEmpty()) {
                ToastUtils.showShort(getString(R.string.company_address_hint))
                return
            }

            val bean = JobBean(
                companyName,
                "",
                city,
                phone,
                province,
                salary,
                jobName,
                jobCategory,
                address,
                entryTime,
                this.payday
            )
            // The bean is sent under the key "map" next to groupName "taskJobInfo". The activity
            // returns RESULT_OK and closes only in the success callback, so a failed submit keeps
            // the form open.
            val map = mapOf(
                "groupName" to "taskJobInfo",
                "map" to bean
            )

            viewModel.submitInfo(map) {
                setResult(RESULT_OK)
                finish()
            }

        } else {
            ToastUtils.showShort(getString(R.string.company_city_hint))
        }
    }

    /**
     * Fetches provinces and their cities. A response with no provinces or no city map is dropped,
     * which leaves cityPicker null and the city label without an action.
     */
    private fun getDistrict() {
        viewModel.launchOnlyResponse({
            RetrofitHelper.create()
                .getDistricts()
        }, {
            val districtRes = if (CollectionUtils.isEmpty(it.provinces)) {
                null
            } else {
                if (it.citys.isNullOrEmpty()) {
                    null
                } else {
                    it
                }

            }
            if (districtRes != null) {
                // Cities are looked up by province name and added in province order, so
                // cityList[i] holds the cities of provinces[i].
                provinces = districtRes.provinces as ArrayList<String>
                provinces.forEach { p ->
                    cityList.add(
                        it.citys?.get(p) as ArrayList<String>
                    )
                }
                showCityPicker()
            }
        }, {}, {}, false)
    }

    /**
     * Fetches job categories and their job names. A response missing either part is dropped, which
     * leaves jobPicker null.
     */
    private fun getJobsMap() {
        viewModel.launchOnlyResponse({
            RetrofitHelper.create()
                .getJobMap()
        }, {
            val jobMapRes = if (CollectionUtils.isEmpty(it.jobCategory))
                null else {
                if (it.job.isNullOrEmpty()) {
                    null
                } else {
                    it
                }

            }
            if (jobMapRes != null) {
                jobCategories = jobMapRes.jobCategory as ArrayList<String>
                // Each category name is used as the key into the job map, so jobsMap[i] lists the
                // job names of jobCategories[i].
                for (j in jobCategories) {
                    jobsMap.add(
                        it.job!![j] as ArrayList<String>
                    )
                }
                showJobPicker()
            }
        }, {}, {}, false)
    }

    /**
     * Without both lists the picker is not built, and the city label stays inert.
     */
    private fun showCityPicker() {
        if (CollectionUtils.isEmpty(provinces) || CollectionUtils.isEmpty(cityList)) return
        cityPicker = OptionsPickerBuilder(
            this
        ) { options1: Int, options2: Int, options3: Int, v: View? ->
            province = if (provinces.size > 0) provinces[options1] else ""
            // city is reset first, so a province with no cities leaves it empty, and submit then
            // reports the missing city.
            city = ""
            if (cityList.size > 0 && cityList[options1].size > 0) {
                city = cityList[options1][options2]
            }
            findViewById<TextView>(R.id.tv_increase_basic_address_city).text =
                "$province/$city"
        }
            .setLayoutRes(R.layout.pickerview_custom_payday
            ) { v: View? ->
                val tvCenter: TextView? = v?.findViewById(R.id.tv_center)
                tvCenter?.text = getString(R.string.city)
                val ivCancel = v?.findViewById<TextView>(R.id.iv_cancel)
                // These click lambdas read cityPicker only when tapped, after build() has returned
                // and the picker has been assigned.
                ivCancel?.setOnClickListener { cityPicker!!.dismiss() }
                val tvFinish = v?.findViewById<TextView>(R.id.tv_finish)
                tvFinish?.setOnClickListener {
                    // returnData fires the selection callback above with the current wheel
                    // positions before the picker closes. Cancel closes without firing it.
                    cityPicker!!.returnData()
                    cityPicker!!.dismiss()
                }
            }
            .setItemVisibleCount(5)
            .setTextColorCenter(
                ContextCompat.getColor(
                    this,
                    R.color.color_181C1F
                )
            )
            .setTextColorOut(
                ContextCompat.getColor(
                    this,
                    R.color.color_181C1F
                )
            )
            .setContentTextSize(16)
            .setOutSideCancelable(false)
            .setLineSpacingMultiplier(3.0f)
            .build()
        // Passing two lists makes the wheels linked. For example, choosing index 2 in the first
        // column shows cityList[2] in the second, and confirming stores provinces[2] and the
        // chosen city.
        cityPicker!!.setPicker(provinces, cityList)
    }

    /**
     * Built the same way as the city picker, with categories in the first column and the job names
     * of the chosen category in the second.
     */
    private fun showJobPicker() {
        if (CollectionUtils.isEmpty(jobCategories) || CollectionUtils.isEmpty(jobsMap)) return
        jobPicker = OptionsPickerBuilder(
            this
        ) { options1: Int, options2: Int, options3: Int, v: View? ->
            jobCategory = if (jobCategories.size > 0) jobCategories[options1] else ""
            // jobName is reset first, so a category with no jobs leaves it empty and submit
            // rejects the job.
            jobName = ""
            if (jobsMap.size > 0 && jobsMap[options1].size > 0) {
                jobName = jobsMap[options1][options2]
            }
            (findViewById<TextView>(R.id.tv_increase_basic_job)).text =
                "$jobCategory/$jobName"
        }
            .setLayoutRes(R.layout.pickerview_custom_payday
            ) { v: View? ->
                val tvCenter: TextView? = v?.findViewById(R.id.tv_center)
                tvCenter?.text = getString(R.string.job)
                val ivCancel = v?.findViewById<TextView>(R.id.iv_cancel)
                ivCancel?.setOnClickListener { jobPicker!!.dismiss() }
                val tvFinish = v?.findViewById<TextView>(R.id.tv_finish)
                tvFinish?.setOnClickListener {
                    jobPicker!!.returnData()
                    jobPicker!!.dismiss()
                }
            }
            .setItemVisibleCount(5)
            .setTextColorCenter(
                ContextCompat.getColor(
                    this,
                    R.color.color_181C1F
                )
            )
            .setTextColorOut(
                ContextCompat.getColor(
                    this,
                    R.color.color_181C1F
                )
            )
            .setContentTextSize(16)
            .setOutSideCancelable(false)
            .setLineSpacingMultiplier(3.0f)
            .build()
        jobPicker!!.setPicker(jobCategories, jobsMap)
    }

    /**
     * Prefills the form from saved info. A null result changes nothing, and each field is written
     * only when its value is present, so inputs keep their defaults otherwise.
     */
    private fun loadJobInfo() {
        viewModel.loadJobInfo {
            if (it == null) return@loadJobInfo
            // Category and job are taken only as a pair, matching the combined "category/job"
            // label.
            if (!it.jobCategory.isNullOrEmpty() && !it.job.isNullOrEmpty()) {
                jobCategory = it.jobCategory.toString()
                jobName = it.job.toString()
                findViewById<TextView>(R.id.tv_increase_basic_job).text = "$jobCategory/$jobName"
            }

            if (it.sixAveSalary != null) {
                findViewById<EditText>(R.id.et_increase_basic_salary).setText(it.sixAveSalary)
            }
            // The saved wagesDay also becomes the payday field. With it set, openPayday asks
            // userTaskModify before opening the editor.
            it.wagesDay?.let { wagesDay ->
                payday = wagesDay
                findViewById<TextView>(R.id.tv_increase_basic_payday).text = "每月 $wagesDay 日"
            }
            if (it.workUnit != null) {
                findViewById<TextView>(R.id.tv_increase_basic_company_name).text = it.workUnit
            }
            val datetime = it.hiredate
            if (datetime != null) {
                findViewById<TextView>(R.id.tv_increase_basic_time).text = datetime
                //设置该控件默认选择时间为datetime
                if (!TextUtils.isEmpty(datetime)) {
                    val calendar = Calendar.getInstance()
                    calendar.setTime(TimeUtils.string2Date(datetime, "yyyy.MM.dd"))
                    timePicker?.setDate(calendar)
                }
            }

            if (it.workPhone != null) {
                findViewById<EditText>(R.id.tv_phone).setText(it.workPhone)
            }

            // Province and city are taken only as a pair, since submit needs both.
            if (!it.workProvince.isNullOrEmpty() && !it.workCity.isNullOrEmpty()) {
                province = it.workProvince.toString()
                city = it.workCity.toString()
                findViewById<TextView>(R.id.tv_increase_basic_address_city).text =
                    "$province/$city"
            }
            if (it.workAddress != null) {
                findViewById<EditText>(R.id.et_increase_basic_address).setText(it.workAddress)
            }
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled company search or payday editor leaves the form
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                101 -> {
                    if (data == null) return
                    // Null and empty extras both become "", so the checks below treat them alike.
                    val name = data.getStringExtra("name")?.takeIf { it.isNotEmpty() } ?: ""
                    val day = data.getStringExtra("day")?.takeIf { it.isNotEmpty() } ?: ""
                    if (name.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_increase_basic_company_name).text = name
                    }
                    val paydayView = findViewById<TextView>(R.id.tv_increase_basic_payday)
                    // A company without a day re-enables the payday label and keeps the current
                    // payday. A company with a day fixes payday and disables the label, and a
                    // disabled view delivers no clicks, so openPayday cannot run.
                    if (day.isEmpty()) {
                        paydayView.isEnabled = true
                    } else {
                        paydayView.isEnabled = false
                        payday = day
                        paydayView.text = "每月 $payday 日"
                    }
                }
                // The returned value replaces payday even when it is empty, and submit then
                // rejects the empty field.
                102 -> if (data != null) {
                    val s = data.getStringExtra("payday")?.takeIf {
                        it.isNotEmpty()
                    } ?: ""
                    payday = s
                    findViewById<TextView>(R.id.tv_increase_basic_payday).text = "每月 $payday 日"
                }
            }
        }
    }

    /**
     * Builds a year-month-day picker, with setType showing only those three columns and empty unit
     * labels. The range runs from the start date to the current time, and a chosen date is written
     * to the entry-time label as ClickUtil.formatDate text.
     */
    private fun showTimePicker() {
        val startDate = Calendar.getInstance()
        // The indexed set calls set(1990, 0, 1). Month 0 is January, so the range and the default
        // selection begin on 1 January 1990.
        startDate[1990, 0] = 1
        val endDate = Calendar.getInstance()
        timePicker = TimePickerBuilder(
            this
        ) { date: Date, v: View? ->
            val timeStr = ClickUtil.formatDate(date)
            findViewById<TextView>(
                R.id.tv_increase_basic_time
            ).text = timeStr.toString()
        }
            .setDate(startDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickeview_custom_time
            ) { v: View? ->
                val ivCancel = v?.findViewById<TextView>(R.id.iv_cancel)
                ivCancel?.setOnClickListener { timePicker!!.dismiss() }
                val tvFinish = v?.findViewById<TextView>(R.id.tv_finish)
                tvFinish?.setOnClickListener {
                    timePicker!!.returnData()
                    timePicker!!.dismiss()
                }
            }
            .setItemVisibleCount(5)
            .setTextColorCenter(
                ContextCompat.getColor(
                    this,
                    R.color.color_181C1F
                )
            )
            .setTextColorOut(
                ContextCompat.getColor(
                    this,
                    R.color.color_181C1F
                )
            )
            .setContentTextSize(16)
            .setOutSideCancelable(false)
            .setLineSpacingMultiplier(3.0f)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "")
                .build()
    }
}
