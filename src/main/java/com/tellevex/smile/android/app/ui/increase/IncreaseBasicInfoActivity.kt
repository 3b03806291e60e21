/*
 * Collects the user's residence, address, job and monthly salary, then submits them and moves on
 * to the contact-info step. On start it requests the district and job lists from the server and
 * turns each into a linked two-level picker, and it requests any saved basic info to prefill the
 * form. Picker choices are kept in the four string fields, and the two text fields are read
 * directly. Every input change re-evaluates whether the submit button is enabled. Submit validates
 * each field again before sending the request through the view model.
 */
package com.tellevex.smile.android.app.ui.increase

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.DistrictRes
import com.tellevex.smile.android.app.bean.IncreaseBasicInfoReq
import com.tellevex.smile.android.app.bean.JobMapRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import kotlinx.android.synthetic.main.activity_increase_basic_info_layout.*

class IncreaseBasicInfoActivity : BaseActivity<IncreaseViewModel, ViewDataBinding>() {

    private var provincePicker: OptionsPickerView<String>? = null
    private var jobPicker: OptionsPickerView<String>? = null
    // Parallel to jobCategories: jobsMap[i] holds the jobs for jobCategories[i], because
    // getJobsMap appends one list per category in category order.
    private var jobCategories: ArrayList<String> = arrayListOf()
    private var jobsMap: ArrayList<ArrayList<String>> = arrayListOf()
    private var provinces: ArrayList<String> = arrayListOf()
    // Parallel to provinces: citys[i] holds the cities of provinces[i], in the same order
    // getDistrict appends them.
    private var citys: ArrayList<ArrayList<String>> = arrayListOf()


    // Current selections; an empty string means nothing is chosen yet. They are filled by the
    // picker listeners or by loadBasicInfo and checked by updateSubmitEnabled and submit.
    private var province: String = ""
    private var city: String = ""
    private var jobCategory: String = ""
    private var job: String = ""

    override fun getContentViewResId(): Int {
        return R.layout.activity_increase_basic_info_layout
    }

    override fun onDataBinding() {
    }

    override fun getTitleText(): String {
        return "领取提额权益"
    }

    // Sent as the "groupName" entry next to the request object in submit.
    private val groupName: String = "drawBasicInfo"
    override fun initView() {
        // Pushes the title bar down by the status bar height; the cast assumes the bar's parent is
        // a LinearLayout.
        val rl_bar: RelativeLayout? = findViewById(R.id.rl_bar_white)
        //重新设置布局对应的margin
        rl_bar?.let {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin = statusBarHeight
        }
        //右边是字体的文字
        val tvRight: TextView = findViewById(R.id.tv_right_title)
        tvRight.visibility = View.GONE
        et_increase_basic_salary.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clears a lone leading zero: "0" becomes "", while "05" or "10" stay. The
                // setText("") call fires this watcher again, but the empty text no longer starts
                // with "0", so it does not loop.
                if (s?.toString()?.startsWith("0") == true) {
                    val query = s.toString()
                    if (query.trim().length == 1) {
                        et_increase_basic_salary.setText("")
                    }
                }
                updateSubmitEnabled()
            }

        })

        et_increase_basic_address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitEnabled()
            }

        })
        // Hides the keyboard first so the picker is not covered. If the district request failed or
        // returned no data, provincePicker is still null and the tap does nothing.
        tv_increase_basic_province.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            provincePicker?.show()
        }
        tv_increase_basic_job.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            jobPicker?.show()
        }
        btn_submit.setOnClickListener {
            submit()
        }
        // The three requests start together. Their callbacks can arrive in any order because each
        // one only writes its own fields or picker.
        getJobsMap()
        getDistrict()
        loadBasicInfo()
    }

    private fun loadBasicInfo() {
        viewModel.loadBasicInfoReq {
            it?.let {
                // Prefilled values set only the displayed text and selection fields. The pickers'
                // wheel positions are left where they are.
                it.dwellProvince?.let {
                    province = it
                }

                it.dwellCity?.let {
                    city = it
                }
                it.jobCategory?.let {
                    jobCategory = it
                }
                it.job?.let {
                    job = it
                }
                it.dwellAddress?.let {
                    et_increase_basic_address.setText(it)

                }

                it.sixAveSalary?.let {
                    et_increase_basic_salary.setText(it)
                }
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                    tv_increase_basic_province.text = "$province/$city"
                }
                if (!TextUtils.isEmpty(jobCategory) && !TextUtils.isEmpty(job)) {
                    tv_increase_basic_job.text = "$jobCategory/$job"

                }
                // Enables submit whenever saved info arrives; submit() still rejects any field
                // that is empty.
                btn_submit.isEnabled = true
            }
        }
    }

    private fun updateSubmitEnabled() {
        // Enabled only when all six inputs are non-empty. The two typed fields count as empty if
        // they hold only whitespace.
        btn_submit.isEnabled = !(province.isEmpty() || city.isEmpty() || et_increase_basic_address.text.toString().trim().isEmpty() || jobCategory.isEmpty() || job.isEmpty() || et_increase_basic_salary.text.toString().trim().isEmpty())
    }

    private fun submit() {
        //点击太快检测
        if (ClickUtil.isFastDoubleClick()) {
            return
        }
        // Checks run in form order, and only the first failure shows its toast before returning.
        if (province.isEmpty() || city.isEmpty()) {
            ToastUtils.showShort("请选择常住城市")
            return
        }
        val address = et_increase_basic_address.text.toString().trim()

        if (address.isEmpty()) {
            ToastUtils.showShort(getString(R.string.address_hint))
            return
        }

        if (jobCategory.isEmpty() || job.isEmpty()) {
            ToastUtils.showShort(getString(R.string.job_hint))
            return
        }
        val salary = et_increase_basic_salary.text.toString().trim()

        if (salary.isEmpty()) {
            ToastUtils.showShort("请输入您每月的工资")
            return
        }

        val req = IncreaseBasicInfoReq(province, city, address, job, jobCategory, salary)
        // The request goes out as a map of the group name plus the request object.
        val map = mapOf(
                "groupName" to groupName,
                "map" to req
        )
        // Opens the contact-info screen only from the view model's callback for this submission.
        viewModel.submitInfo(map) {
            startActivity(Intent(this, IncreaseContactInfoActivity::class.java))
        }
    }

    private fun getDistrict() {
        viewModel.launchOnlyResponse({
            RetrofitHelper.create().getDistricts()
        }, { dist: DistrictRes ->
            val res = if (CollectionUtils.isEmpty(dist.provinces) || dist.citys == null || dist.citys.isEmpty()) null else dist
            res?.let {
                // Each province's city list is looked up by the province name, which keeps citys
                // index-aligned with provinces.
                provinces = it.provinces as ArrayList<String>
                it.provinces?.forEach { province ->
                    citys.add(dist.citys[province] as ArrayList<String>)
                }
                showProvincePicker()
            }
        }, {
        }, {
        }, false)
    }

    private fun getJobsMap() {
        viewModel.launchOnlyResponse({
            RetrofitHelper.create().getJobMap()
        }, { jobs: JobMapRes ->
            val res = if (CollectionUtils.isEmpty(jobs.jobCategory) || jobs.job == null || jobs.job!!.isEmpty()) null else jobs
            res?.let {
                jobCategories = it.jobCategory as ArrayList<String>
                it.jobCategory?.forEach { jobCategory ->
                    jobsMap.add(jobs.job!![jobCategory] as ArrayList<String>)
                }
                showJobPicker()
            }
        }, {
        }, {
        }, false)
    }

    private fun showProvincePicker() {
        // Builds the picker only once both levels have data, since setPicker needs both lists.
        if (CollectionUtils.isEmpty(provinces)) return
        if (CollectionUtils.isEmpty(citys)) return
        provincePicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            province = if (provinces.size > 0) provinces[options1] else ""
            city = if (citys.size > 0 && citys[options1].size > 0) citys[options1][options2] else ""
            tv_increase_basic_province.text = "$province/$city"
            updateSubmitEnabled()
        })
                .setLayoutRes(R.layout.pickerview_custom_payday, CustomListener {
                    it?.findViewById<TextView>(R.id.tv_center)?.text = this.getString(R.string.city)
                    it?.findViewById<TextView>(R.id.iv_cancel)?.setOnClickListener {
                        // Cancel closes the picker without calling returnData, so the previous
                        // selection and text stay unchanged.
                        provincePicker!!.dismiss()
                    }
                    it?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener {
                        // returnData runs the OnOptionsSelectListener above with the current wheel
                        // positions; dismiss follows so the picker closes after the values are
                        // stored.
                        provincePicker!!.returnData()
                        provincePicker!!.dismiss()
                    }
                })
                .setItemVisibleCount(5)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_282D3C))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_282D3C))
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(3f)
                .build<String>()

        // Linked mode: the second wheel shows citys[i] for the province at index i on the first
        // wheel.
        provincePicker!!.setPicker(provinces, citys)
    }

    private fun showJobPicker() {
        // Same construction as the province picker, using job categories and their jobs with a
        // different text color.
        if (CollectionUtils.isEmpty(jobCategories)) return
        if (CollectionUtils.isEmpty(jobsMap)) return
        jobPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            jobCategory = if (jobCategories.size > 0) jobCategories[options1] else ""
            // options1 selects the category and options2 the job within jobsMap[options1]; an
            // empty job list gives "".
            job = if (jobsMap.size > 0 && jobsMap[options1].size > 0) jobsMap[options1][options2] else ""
            tv_increase_basic_job.text = "$jobCategory/$job"
            updateSubmitEnabled()
        })
                .setLayoutRes(R.layout.pickerview_custom_payday, CustomListener {
                    it?.findViewById<TextView>(R.id.tv_center)?.text = this.getString(R.string.job)
                    it?.findViewById<TextView>(R.id.iv_cancel)?.setOnClickListener {
                        jobPicker!!.dismiss()
                    }
                    it?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener {
                        // Stores the wheel selection through the listener before closing; cancel
                        // above closes without storing.
                        jobPicker!!.returnData()
                        jobPicker!!.dismiss()
                    }
                })
                .setItemVisibleCount(5)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_181C1F))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_181C1F))
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(3f)
                .build<String>()

        // The second wheel lists jobsMap[i] for the category at index i.
        jobPicker!!.setPicker(jobCategories, jobsMap)
    }
}
