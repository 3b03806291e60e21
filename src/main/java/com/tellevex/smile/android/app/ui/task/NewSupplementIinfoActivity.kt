/*
 * Collects a user's province and city, address, education, marital status, number of children and
 * an optional wechat value through a form with wheel pickers, then submits them through
 * IncreaseViewModel. initView attaches the tap handlers, then starts three loads: picker options,
 * districts and previously saved info. Each picker is built only after its list arrives, so until
 * then its field is null and taps on its TextView open nothing. Chosen values live as TextView
 * text, except province and city, which are also kept in fields. submitBasicInfo reads them back,
 * validates them, and the success lambda sets RESULT_OK and finishes.
 */
package com.tellevex.smile.android.app.ui.task

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.BasicInfoRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.increase.IncreaseViewModel
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils

/**
 * IncreaseViewModel supplies the network calls; the binding type is the plain ViewDataBinding
 * because views are reached with findViewById throughout.
 */
class NewSupplementIinfoActivity : BaseActivity<IncreaseViewModel, ViewDataBinding>() {

    /**
     * Each picker stays null until its option list loads and is non-empty; callers use ?. or !!
     * only after building.
     */
    private var educationPicker: OptionsPickerView<String>? = null
    private var maritalPicker: OptionsPickerView<String>? = null
    private var childrenPicker: OptionsPickerView<String>? = null
    private var cityPicker: OptionsPickerView<String>? = null
    /**
     * These lists are replaced whole by loadPickerOptions, and each picker's listener indexes into
     * them by wheel position.
     */
    private var educationOptions = arrayListOf<String>()
    private var maritalOptions = arrayListOf<String>()
    private var childrenOptions = arrayListOf<String>()

    /**
     * provinces and cities are parallel: cities[i] holds the cities of provinces[i], so with
     * provinces ["A","B"] and cities [["A1","A2"],["B1"]], wheel indexes (1,0) mean B/B1.
     */
    private var provinces = ArrayList<String>()
    private var cities = ArrayList<ArrayList<String>>()
    /**
     * Set either by the city picker or by the saved info loaded in loadSavedBasicInfo.
     */
    private var selectedProvince = ""
    /**
     * Stays empty until a city is chosen or loaded, and submitBasicInfo refuses to submit while it
     * is empty.
     */
    private var selectedCity = ""
    /**
     * Sent under the "groupName" key of every submit map.
     */
    private val groupName = "taskBasicInfo"

    override fun getContentViewResId(): Int = R.layout.activity_perfect_info_layout

    override fun getTitleText(): String = "完善个人信息"
    /**
     * Left empty; this screen reaches its views with findViewById, not through the binding.
     */
    override fun onDataBinding() {
    }

    override fun initView() {
        // Repeated taps that ClickUtil.isFastDoubleClick reports as fast are dropped, so one burst of
        // taps sends one submission.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // submitBasicInfo checks the form and submits it.
            submitBasicInfo()
        }
        findViewById<TextView>(R.id.tv_increase_education).setOnClickListener {
            // Closes the soft keyboard, which the address or wechat field may have opened, before
            // the picker appears.
            KeyboardUtils.hideSoftInput(this)
            educationPicker?.show()
        }

        findViewById<TextView>(R.id.tv_increase_marriage).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            maritalPicker?.show()
        }

        findViewById<TextView>(R.id.tv_increase_children).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            childrenPicker?.show()
        }

        findViewById<TextView>(R.id.tv_increase_basic_province).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            cityPicker?.show()
        }
        // The three loads run independently, so saved info may fill the TextViews before or after
        // the pickers exist. No starting selection is passed to any picker.
        loadPickerOptions()
        loadDistricts()
        loadSavedBasicInfo()
    }

    private fun submitBasicInfo() {
        // Checks run in this order: city, address, education, marriage, children. The first
        // failure shows a message and stops the submit. This first check stops when either
        // province or city is empty.
        if (selectedProvince.isEmpty() || selectedCity.isEmpty()) {
            // The message joins the choose_hint string with the field name, the same pattern the
            // education, marriage and children checks use.
            ToastUtils.showShort("${getString(R.string.choose_hint)}${getString(R.string.city)}")
            return
        }
        val address = findViewById<EditText>(R.id.et_increase_basic_address).text.toString()
        // Only an empty string fails this check, so an address made of spaces passes.
        if (address.isEmpty()) {
            ToastUtils.showShort("请输入" + getString(R.string.address))
            return
        }
        // The submitted education value is the displayed option text itself, with no separate
        // code.
        val educationKey =
            findViewById<TextView>(R.id.tv_increase_education).text.toString()
        if (educationKey.isEmpty()) {
            ToastUtils.showShort("${getString(R.string.choose_hint)}${getString(R.string.education)}")
            return
        }
        val marriageKey =
            findViewById<TextView>(R.id.tv_increase_marriage).text.toString()
        if (marriageKey.isEmpty()) {
            ToastUtils.showShort("${getString(R.string.choose_hint)}${getString(R.string.marriage)}")
            return
        }
        val children = findViewById<TextView>(R.id.tv_increase_children).text.toString()
        if (children.isEmpty()) {
            ToastUtils.showShort("${getString(R.string.choose_hint)}${getString(R.string.children)}")
            return
        }
        // A blank wechat field is sent as an empty string.
        var wxTmp = ""
        var wx = findViewById<EditText>(R.id.tv_wx).text.toString()
        if (wx.isNotEmpty()) {
            wxTmp = wx
        }
        val input =
            BasicInfoRes("", educationKey, marriageKey, children, selectedProvince, selectedCity, address, wxTmp)
        // The request body nests the BasicInfoRes under "map" beside the group name.
        val map: MutableMap<String, Any> = mutableMapOf()
        map["groupName"] = groupName
        map["map"] = input
        viewModel.submitInfo(map) {
            // Runs only when submitInfo invokes the lambda, so the caller receives RESULT_OK only
            // in that case.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun loadSavedBasicInfo() {
        viewModel.loadBasicInfo {
            // A null result leaves the form untouched.
            it?.run {
                // Province and city are applied only as a pair; if either is missing, both fields
                // and the label stay as they were.
                if (!dwellProvince.isNullOrEmpty() && !dwellCity.isNullOrEmpty()) {
                    selectedProvince = dwellProvince.toString()
                    selectedCity = dwellCity.toString()
                    findViewById<TextView>(R.id.tv_increase_basic_province).text =
                        "${selectedProvince}/${selectedCity}"
                }
                if (!dwellAddress.isNullOrEmpty()) {
                    val address = dwellAddress
                    findViewById<EditText>(R.id.et_increase_basic_address).setText(address.toString())
                }
                // Unlike the address, these fields are skipped only when null, so an empty saved
                // string clears the shown text.
                val eduKey = education
                if (eduKey != null) {
                    findViewById<TextView>(R.id.tv_increase_education).text = eduKey
                }
                val children = childrenNum
                if (children != null) {
                    findViewById<TextView>(R.id.tv_increase_children).text = children
                }
                val marriageKey = maritalStatus
                if (marriageKey != null) {
                    findViewById<TextView>(R.id.tv_increase_marriage).text = marriageKey
                }

                val wx: String? = wechat
                if (wx != null) {
                    findViewById<EditText>(R.id.tv_wx).setText(wx.toString())
                }
            }
        }
    }

    private fun loadDistricts() {
        // The first lambda makes the request and the second handles the response; this file passes
        // empty lambdas for the other two handlers and false for the last flag.
        viewModel.launchOnlyResponse(
            { RetrofitHelper.create().getDistricts() },
            {
                // Only build the city picker when both provinces and cities are present
                (if (CollectionUtils.isEmpty(it.provinces) || it.citys.isNullOrEmpty()) {
                    null
                } else {
                    it
                })?.apply {
                    // Replaces the province list with the response's list, cast to ArrayList.
                    this@NewSupplementIinfoActivity.provinces = provinces as ArrayList<String>

                    provinces?.let { list ->
                        for (p in list) {
                            // Looks up each province's cities by province name and appends them in
                            // province order, which keeps cities aligned with provinces by index.
                            cities.add(citys?.get(p) as ArrayList<String>)
                        }
                    }

                    // buildCityPicker builds the city picker from the lists filled above.
                    buildCityPicker()
                }
            },
            {},
            {},
            false
        )
    }

    private fun loadPickerOptions() {

                viewModel.launchOnlyResponse(
                    { RetrofitHelper.create().getOptions() },
                    {
                            // All three lists are swapped in before any picker is built; each
                            // build method returns early if its own list is empty.
                            educationOptions = it.education as ArrayList<String>
                            childrenOptions = it.childrenNum as ArrayList<String>
                            maritalOptions = it.maritalStatus as ArrayList<String>


                        buildEducationPicker()
                        buildMaritalPicker()
                        buildChildrenPicker()
                    },
                    {},
                    {},
                    false
                )

    }

    private fun buildCityPicker() {
        // Without both lists the city picker stays null, and taps on the province label do
        // nothing.
        if (CollectionUtils.isEmpty(provinces)
            || CollectionUtils.isEmpty(cities)
        ) {
            return
        }
        // i1 is the province index and i2 the city index within it; i3 and v are unused by this
        // two-level picker.
        cityPicker = OptionsPickerBuilder(this) { i1, i2, i3, v ->
            selectedProvince = if (provinces.size > 0) provinces[i1] else ""
            // With the example lists, choosing (0,1) sets A and A2, and the label reads "A/A2".
            selectedCity = if (cities.size > 0 && cities[i1].size > 0) cities[i1][i2] else ""
            findViewById<TextView>(R.id.tv_increase_basic_province).text =
                "${selectedProvince}/${selectedCity}"
        }.setLayoutRes(R.layout.pickerview_custom_payday, object : CustomListener {
            override fun customLayout(v: View?) {
                v?.findViewById<TextView>(R.id.tv_center)?.apply {
                    text = getString(R.string.city)
                }
                v?.findViewById<TextView>(R.id.iv_cancel)?.apply {
                    setOnClickListener {
                        cityPicker!!.dismiss()
                    }
                }
                v?.findViewById<TextView>(R.id.tv_finish)?.apply {
                    setOnClickListener {
                        // returnData passes the current wheel positions to the selection listener
                        // above, which updates the fields, before the dialog closes.
                        cityPicker!!.returnData()
                        cityPicker!!.dismiss()
                    }
                }
            }
        }).setItemVisibleCount(5).setTextColorCenter(ContextCompat.getColor(this, R.color.color_3C465A))
            .setTextColorOut(ContextCompat.getColor(this, R.color.color_626F8A)).setContentTextSize(16)
            .setOutSideCancelable(false).setLineSpacingMultiplier(3.0f).build()
        // Passing two lists makes a two-level picker in which the second wheel shows cities[i1].
        cityPicker!!.setPicker(provinces, cities)
    }

    private fun buildChildrenPicker() {

        if (CollectionUtils.isEmpty(childrenOptions)) {
            return
        }
        childrenPicker = OptionsPickerBuilder(this) { i1, i2, i3, v ->
            if (i1 > -1 && i1 < childrenOptions.size) {
                findViewById<TextView>(R.id.tv_increase_children).text = childrenOptions[i1]
            }
        }.setLayoutRes(R.layout.pickerview_custom_payday, object : CustomListener {
            override fun customLayout(v: View?) {
                v?.findViewById<TextView>(R.id.tv_center)?.apply {
                    text = getString(R.string.children)
                }
                v?.findViewById<TextView>(R.id.iv_cancel)?.apply {
                    setOnClickListener {
                        childrenPicker!!.dismiss()
                    }
                }
                v?.findViewById<TextView>(R.id.tv_finish)?.apply {
                    setOnClickListener {
                        childrenPicker!!.returnData()
                        childrenPicker!!.dismiss()
                    }
                }
            }
        }).setItemVisibleCount(5).setTextColorCenter(ContextCompat.getColor(this, R.color.color_3C465A))
            .setTextColorOut(ContextCompat.getColor(this, R.color.color_626F8A)).setContentTextSize(16)
            .setOutSideCancelable(false).setLineSpacingMultiplier(3.0f).build()
        // A single list gives a one-wheel picker whose index maps straight into childrenOptions.
        childrenPicker!!.setPicker(childrenOptions)
    }

    private fun buildMaritalPicker() {

        if (CollectionUtils.isEmpty(maritalOptions)) {
            return
        }
                maritalPicker =
                    OptionsPickerBuilder(this) { i1, i2, i3, v ->
                        if (i1 > -1 && i1 < maritalOptions.size) {
                            // Writes the chosen option text, which submitBasicInfo later reads
                            // back as marriageKey.
                            findViewById<TextView>(R.id.tv_increase_marriage).text = maritalOptions[i1]
                        }
                    }.setLayoutRes(R.layout.pickerview_custom_payday, object : CustomListener {
                        override fun customLayout(v: View?) {
                            v?.findViewById<TextView>(R.id.tv_center)?.apply {
                                text = getString(R.string.marriage)
                            }
                            v?.findViewById<TextView>(R.id.iv_cancel)?.apply {
                                setOnClickListener {
                                    maritalPicker!!.dismiss()
                                }
                            }
                            v?.findViewById<TextView>(R.id.tv_finish)?.apply {
                                setOnClickListener {
                                    // Finish applies the wheel's current row through the listener;
                                    // cancel leaves the label unchanged.
                                    maritalPicker!!.returnData()
                                    maritalPicker!!.dismiss()
                                }
                            }
                        }
                    }).setItemVisibleCount(5).setTextColorCenter(ContextCompat.getColor(this, R.color.color_3C465A))
                        .setTextColorOut(ContextCompat.getColor(this, R.color.color_626F8A)).setContentTextSize(16)
                        .setOutSideCancelable(false).setLineSpacingMultiplier(3.0f).build()
                maritalPicker!!.setPicker(maritalOptions)

    }

    private fun buildEducationPicker() {
        if (CollectionUtils.isEmpty(educationOptions)) {
            return
        }

        // Builds the same way as the children and marital pickers, with only the list, title and
        // target TextView differing.
        educationPicker = OptionsPickerBuilder(this) { i1, i2, i3, v ->
            if (i1 > -1 && i1 < educationOptions.size) {
                findViewById<TextView>(R.id.tv_increase_education).text = educationOptions[i1]
            }
        }.setLayoutRes(R.layout.pickerview_custom_payday, object : CustomListener {
            override fun customLayout(v: View?) {
                v?.findViewById<TextView>(R.id.tv_center)?.apply {
                    text = getString(R.string.education)
                }
                v?.findViewById<TextView>(R.id.iv_cancel)?.apply {
                    setOnClickListener {
                        educationPicker!!.dismiss()
                    }
                }
                v?.findViewById<TextView>(R.id.tv_finish)?.apply {
                    setOnClickListener {
                        educationPicker!!.returnData()
                        educationPicker!!.dismiss()
                    }
                }
            }
        }).setItemVisibleCount(5).setTextColorCenter(ContextCompat.getColor(this, R.color.color_3C465A))
            .setTextColorOut(ContextCompat.getColor(this, R.color.color_626F8A)).setContentTextSize(16)
            .setOutSideCancelable(false).setLineSpacingMultiplier(3.0f).build()
        // Until this runs, taps on the education label do nothing because educationPicker is still
        // null.
        educationPicker!!.setPicker(educationOptions)

    }
}
