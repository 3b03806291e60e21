package com.tellevex.smile.android.app.ui.task

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.bigkoo.pickerview.c.a_2
import com.bigkoo.pickerview.view.b
import com.blankj.utilcode.util.k
import com.blankj.utilcode.util.x
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.BasicInfoRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.increase.IncreaseViewModel
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils

/**
 * Profile form. It prefills any saved values, loads the picker options and districts, then checks
 * the fields and submits them under the "taskBasicInfo" group.
 */
class NewSupplementIinfoActivity : BaseActivity<IncreaseViewModel, ViewDataBinding>() {

    private var educationPicker: b<String>? = null
    private var maritalPicker: b<String>? = null
    private var childrenPicker: b<String>? = null
    private var cityPicker: b<String>? = null
    private var educationOptions = arrayListOf<String>()
    private var maritalOptions = arrayListOf<String>()
    private var childrenOptions = arrayListOf<String>()

    private var provinces = ArrayList<String>()
    /**
     * cities[i] is the city list for provinces[i]. The city picker reads both lists by the same
     * index, so the two must stay in the same order.
     */
    private var cities = ArrayList<ArrayList<String>>()
    /**
     * Set either by the city picker or by the saved info loaded in initTitleBar.
     */
    private var selectedProvince = ""
    private var selectedCity = ""
    private val groupName = "taskBasicInfo"

    override fun getContentViewResId(): Int = R.layout.activity_perfect_info_layout

    override fun getTitleText(): String = "完善个人信息"
    override fun onDataBinding() {
    }

    override fun initView() {
        // Repeated taps that ClickUtil.isFastClick reports as fast are dropped, so one burst of
        // taps sends one submission.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            // initStatusBar checks the form and submits it.
            initStatusBar()
        }
        // Each picker stays null until its data arrives, so a tap before then does nothing because
        // of the ?. call.
        findViewById<TextView>(R.id.tv_increase_education).setOnClickListener {
            k.b(this)
            educationPicker?.d()
        }

        findViewById<TextView>(R.id.tv_increase_marriage).setOnClickListener {
            k.b(this)
            maritalPicker?.d()
        }

        findViewById<TextView>(R.id.tv_increase_children).setOnClickListener {
            k.b(this)
            childrenPicker?.d()
        }

        findViewById<TextView>(R.id.tv_increase_basic_province).setOnClickListener {
            k.b(this)
            cityPicker?.d()
        }
        // The two requests and the saved-info load run asynchronously. Pickers and prefilled text
        // can appear in any order.
        initViewModel()
        initContentView()
        initTitleBar()
    }

    private fun initStatusBar() {
        // Checks run in this order: city, address, education, marriage, children. The first
        // failure shows a message and stops the submit. This first check stops only when both
        // province and city are empty.
        if (selectedProvince.isEmpty() && selectedCity.isEmpty()) {
            x.a("${getString(R.string.choose_hint)}${getString(R.string.city)}")
            return
        }
        val address = findViewById<EditText>(R.id.et_increase_basic_address).text.toString()
        if (address.isEmpty()) {
            x.a("请输入" + getString(R.string.address))
            return
        }
        val educationKey =
            findViewById<TextView>(R.id.tv_increase_education).text.toString()
        if (educationKey.isEmpty()) {
            x.a("${getString(R.string.choose_hint)}${getString(R.string.education)}")
            return
        }
        val marriageKey =
            findViewById<TextView>(R.id.tv_increase_marriage).text.toString()
        if (marriageKey.isEmpty()) {
            x.a("${getString(R.string.choose_hint)}${getString(R.string.marriage)}")
            return
        }
        val children = findViewById<TextView>(R.id.tv_increase_children).text.toString()
        if (children.isEmpty()) {
            x.a("${getString(R.string.choose_hint)}${getString(R.string.children)}")
            return
        }
        // WeChat is optional. A blank field is sent as an empty string.
        var wxTmp = ""
        var wx = findViewById<EditText>(R.id.tv_wx).text.toString()
        if (wx.isNotEmpty()) {
            wxTmp = wx
        }
        val input =
            BasicInfoRes("", educationKey, marriageKey, children, selectedProvince, selectedCity, address, wxTmp)
        // The payload holds the group name plus the BasicInfoRes object under "map".
        val map: MutableMap<String, Any> = mutableMapOf()
        map["groupName"] = groupName
        map["map"] = input
        // The result is set and the screen closed only in this success callback. Otherwise the
        // form stays open with its input.
        viewModel.submitInfo(map) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun initTitleBar() {
        viewModel.loadBasicInfo {
            it?.run {
                // The location label is set only when both parts are present, joined as
                // "province/city".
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
                val eduKey = education
                // A null field leaves the label unchanged. An empty string would clear it, and
                // submit would then stop at that field's check.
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

    private fun initContentView() {
        viewModel.launchOnlyResponse(
            { RetrofitHelper.create().getDistricts() },
            {
                // Only build the city picker when both provinces and cities are present
                (if (CollectionUtils.isEmpty(it.provinces) || it.citys.isNullOrEmpty()) {
                    null
                } else {
                    it
                })?.apply {
                    // The loop below appends one city list per province, in province order. This
                    // keeps cities[i] matched to provinces[i].
                    this@NewSupplementIinfoActivity.provinces = provinces as ArrayList<String>

                    provinces?.let { list ->
                        for (p in list) {
                            cities.add(citys?.get(p) as ArrayList<String>)
                        }
                    }

                    // showLoadingDialog builds the city picker from the lists filled above.
                    showLoadingDialog()
                }
            },
            {},
            {},
            false
        )
    }

    private fun initViewModel() {

                viewModel.launchOnlyResponse(
                    { RetrofitHelper.create().getOptions() },
                    {
                            // Each server list replaces the current one. The picker built from it
                            // is skipped when the list is empty.
                            educationOptions = it.education as ArrayList<String>
                            childrenOptions = it.childrenNum as ArrayList<String>
                            maritalOptions = it.maritalStatus as ArrayList<String>


                        // These three calls build the education, marital and children pickers.
                        showEducationPicker()
                        observeUiEvents()
                        dismissLoadingDialog()
                    },
                    {},
                    {},
                    false
                )

    }

    private fun showLoadingDialog() {
        // With no districts, no city picker is built and the location field cannot be chosen.
        if (CollectionUtils.isEmpty(provinces)
            || CollectionUtils.isEmpty(cities)
        ) {
            return
        }
        cityPicker = com.bigkoo.pickerview.b.a_2(this) { i1, i2, i3, v ->
            selectedProvince = if (provinces.size > 0) provinces[i1] else ""
            selectedCity = if (cities.size > 0 && cities[i1].size > 0) cities[i1][i2] else ""
            findViewById<TextView>(R.id.tv_increase_basic_province).text =
                "${selectedProvince}/${selectedCity}"
        }.a(R.layout.pickerview_custom_payday, object : a_2 {
            override fun a(v: View?) {
                v?.findViewById<TextView>(R.id.tv_center)?.apply {
                    text = getString(R.string.city)
                }
                v?.findViewById<TextView>(R.id.iv_cancel)?.apply {
                    setOnClickListener {
                        cityPicker!!.f()
                    }
                }
                v?.findViewById<TextView>(R.id.tv_finish)?.apply {
                    setOnClickListener {
                        cityPicker!!.k()
                        cityPicker!!.f()
                    }
                }
            }
        }).e(5).b(ContextCompat.getColor(this, R.color.color_3C465A))
            .c(ContextCompat.getColor(this, R.color.color_626F8A)).a(16)
            .a(false).a(3.0f).a()
        // The nested list gives the second column, which lists the cities of the chosen province.
        cityPicker!!.a(provinces, cities)
    }

    private fun dismissLoadingDialog() {

        if (CollectionUtils.isEmpty(childrenOptions)) {
            return
        }
        childrenPicker = com.bigkoo.pickerview.b.a_2(this) { i1, i2, i3, v ->
            if (i1 > -1 && i1 < childrenOptions.size) {
                findViewById<TextView>(R.id.tv_increase_children).text = childrenOptions[i1]
            }
        }.a(R.layout.pickerview_custom_payday, object : a_2 {
            override fun a(v: View?) {
                v?.findViewById<TextView>(R.id.tv_center)?.apply {
                    text = getString(R.string.children)
                }
                v?.findViewById<TextView>(R.id.iv_cancel)?.apply {
                    setOnClickListener {
                        childrenPicker!!.f()
                    }
                }
                v?.findViewById<TextView>(R.id.tv_finish)?.apply {
                    setOnClickListener {
                        childrenPicker!!.k()
                        childrenPicker!!.f()
                    }
                }
            }
        }).e(5).b(ContextCompat.getColor(this, R.color.color_3C465A))
            .c(ContextCompat.getColor(this, R.color.color_626F8A)).a(16)
            .a(false).a(3.0f).a()
        // The flat list gives a single column.
        childrenPicker!!.a(childrenOptions)
    }

    private fun observeUiEvents() {

        if (CollectionUtils.isEmpty(maritalOptions)) {
            return
        }
                maritalPicker =
                    com.bigkoo.pickerview.b.a_2(this) { i1, i2, i3, v ->
                        if (i1 > -1 && i1 < maritalOptions.size) {
                            findViewById<TextView>(R.id.tv_increase_marriage).text = maritalOptions[i1]
                        }
                    }.a(R.layout.pickerview_custom_payday, object : a_2 {
                        override fun a(v: View?) {
                            v?.findViewById<TextView>(R.id.tv_center)?.apply {
                                text = getString(R.string.marriage)
                            }
                            v?.findViewById<TextView>(R.id.iv_cancel)?.apply {
                                setOnClickListener {
                                    maritalPicker!!.f()
                                }
                            }
                            v?.findViewById<TextView>(R.id.tv_finish)?.apply {
                                setOnClickListener {
                                    maritalPicker!!.k()
                                    maritalPicker!!.f()
                                }
                            }
                        }
                    }).e(5).b(ContextCompat.getColor(this, R.color.color_3C465A))
                        .c(ContextCompat.getColor(this, R.color.color_626F8A)).a(16)
                        .a(false).a(3.0f).a()
                // Built only when marital options are non-empty.
                maritalPicker!!.a(maritalOptions)

    }

    private fun showEducationPicker() {
        if (CollectionUtils.isEmpty(educationOptions)) {
            return
        }

        educationPicker = com.bigkoo.pickerview.b.a_2(this) { i1, i2, i3, v ->
            if (i1 > -1 && i1 < educationOptions.size) {
                findViewById<TextView>(R.id.tv_increase_education).text = educationOptions[i1]
            }
        }.a(R.layout.pickerview_custom_payday, object : a_2 {
            override fun a(v: View?) {
                v?.findViewById<TextView>(R.id.tv_center)?.apply {
                    text = getString(R.string.education)
                }
                v?.findViewById<TextView>(R.id.iv_cancel)?.apply {
                    setOnClickListener {
                        educationPicker!!.f()
                    }
                }
                v?.findViewById<TextView>(R.id.tv_finish)?.apply {
                    setOnClickListener {
                        educationPicker!!.k()
                        educationPicker!!.f()
                    }
                }
            }
        }).e(5).b(ContextCompat.getColor(this, R.color.color_3C465A))
            .c(ContextCompat.getColor(this, R.color.color_626F8A)).a(16)
            .a(false).a(3.0f).a()
        // Built only when education options are non-empty.
        educationPicker!!.a(educationOptions)

    }
}
