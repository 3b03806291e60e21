/*
 * Collects two emergency contacts, a direct relative and a social contact, each with a name, a
 * relation type and a mobile number, and submits them through the view model. The integer source
 * extra read in onDataBinding decides four things: the header layout, which saved record is
 * prefilled, the group name sent with the submission, and what happens after success. initView
 * wires up the fields, then starts two requests: one for the relation options that build both
 * wheel pickers, and one for the saved contacts. A name and phone can also be taken from the
 * system contacts app; the request code routes that result back to the matching slot. The phone
 * fields show numbers in 3-4-4 groups, and submission strips those spaces before validating.
 */
package com.tellevex.smile.android.app.ui.increase

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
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
import com.tellevex.smile.android.app.bean.ContactRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.task.IncreaseTaskInfoActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.ContactUtils
import com.tellevex.smile.android.app.uitl.FormCheckUtils
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.MemberStepView

/**
 * 领取提额权益-完善联系人信息
 *
 */
class IncreaseContactInfoActivity :
        BaseActivity<IncreaseViewModel, ViewDataBinding>() {

    // 直系亲属关系选项器
    private var relPicker: OptionsPickerView<String>? = null

    // 社会关系选项器
    private var socialPicker: OptionsPickerView<String>? = null

    // 直系亲属关系类型列表
    private var relativeType = ArrayList<String>()

    // 社会关系类型列表
    private var socialType = ArrayList<String>()

    // 禁止填入的联系人
    private val blockedNames = mutableListOf("爸爸", "妈妈", "老妈", "老婆", "老爸", "媳妇", "老公", "姐姐", "老爹", "老娘", "母亲", "父亲", "大哥", "亲爱的", "母后", "父皇", "老妈子", "小宝贝", "配偶")

    // 页面来源
    private var source = 1

    // 直系亲属关系
    private var relativeTypeStr = ""

    // 社会关系
    private var socialTypeStr = ""

    override fun getContentViewResId(): Int = R.layout.activity_increase_contact_info_layout

    override fun getTitleText(): String = "领取提额权益"

    override fun onDataBinding() {
        // Read before initView so that the layout branch and the load and submit choices below can
        // use it. A missing extra gives 1, which takes the default path everywhere.
        source = intent.getIntExtra(KEY_EXTRA_SOURCE, 1)
    }

    override fun initView() {
        // Values 2 and 3 share a layout with a visible back bar and a Save button, and differ only
        // in whether the tips text shows. Every other value, including the default 1, keeps the
        // top frame and uses a translucent status bar with light icons.
        when (source) {
            2 -> {
                findViewById<LinearLayout>(R.id.fl_top_fram)?.run {
                    this.visibility = View.GONE
                }
                findViewById<ConstraintLayout>(R.id.cl_bar_back)?.run {
                    this.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_contact_info_tips)?.run {
                    this.visibility = View.GONE
                }
                findViewById<Button>(R.id.btn_submit).text = "保存"
                setStatusBarDarkTheme()
            }
            3 -> {
                findViewById<LinearLayout>(R.id.fl_top_fram)?.run {
                    this.visibility = View.GONE
                }
                findViewById<ConstraintLayout>(R.id.cl_bar_back)?.run {
                    this.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_contact_info_tips)?.run {
                    this.visibility = View.VISIBLE
                }
                findViewById<Button>(R.id.btn_submit).text = "保存"
                setStatusBarDarkTheme()
            }
            else -> {
                setStatusBarTranslucent()
                StatusBarUtil.setStatusBarDarkTheme(this, false)
            }
        }
        // Pushes the white bar down by the status bar height so its content is not drawn under the
        // status bar. The cast assumes the bar's parent is a LinearLayout.
        findViewById<RelativeLayout>(R.id.rl_bar_white)?.run {
            val layoutParams = this.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = statusBarHeight
        }
        findViewById<TextView>(R.id.tv_right_title).visibility = View.GONE
        findViewById<MemberStepView>(R.id.advance_step_view).setSteps(2, 3)
        // The keyboard is hidden first so it does not cover the wheel. Until the option request
        // has succeeded the picker is still null, and the tap does nothing.
        findViewById<TextView>(R.id.tv_increase_relative_type).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            relPicker?.show()
        }
        findViewById<TextView>(R.id.tv_increase_social_type).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            socialPicker?.show()
        }
        // 直系亲属关系选择联系人
        findViewById<AppCompatImageView>(R.id.aiv_relative).setOnClickListener {
            // The request code travels with the picker result to onActivityResult, which uses it
            // to choose whether the relative fields or the social fields receive the chosen
            // contact.
            pickContact(REQUEST_RELATIVE_CODE)
        }
        // 社会关系选择联系人
        findViewById<AppCompatImageView>(R.id.aiv_social).setOnClickListener {
            pickContact(REQUEST_SOCIAL_CODE)
        }
        // 直系亲属关系 - 手机号输入监听，自动以三四四格式加空格
        findViewById<EditText>(R.id.et_increase_relative_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Inserts a space at index 3 and then at index 8, so 11 digits show as 138 1234 5678.
            // Each setText runs this watcher again on the new text; that nested run finds the
            // earlier space already in place and only adds what is still missing. Moving the
            // selection to the end keeps typing after the cursor. For example, the fourth digit
            // turns 1381 into 138 1, and the ninth character turns 138 12345 into 138 1234 5.
            override fun afterTextChanged(editable: Editable?) {
                editable?.run {
                    val buffer = StringBuffer(this.toString())
                    if (this.length >= 4) {
                        if (this.toString().toCharArray()[3] != ' ') {
                            buffer.insert(3, ' ')
                            findViewById<EditText>(R.id.et_increase_relative_phone).setText(buffer.toString())
                            findViewById<EditText>(R.id.et_increase_relative_phone).setSelection(findViewById<EditText>(R.id.et_increase_relative_phone).text.toString().length)
                        }
                    }
                    if (this.length >= 9) {
                        if (this.toString().toCharArray()[8] != ' ') {
                            buffer.insert(8, ' ')
                            findViewById<EditText>(R.id.et_increase_relative_phone).setText(buffer.toString())
                            findViewById<EditText>(R.id.et_increase_relative_phone).setSelection(findViewById<EditText>(R.id.et_increase_relative_phone).text.toString().length)
                        }
                    }
                }
            }
        })
        findViewById<Button>(R.id.btn_back1).setOnClickListener {
            onBackPressed()
        }
        // 社会关系 - 手机号输入监听，自动以三四四格式加空格
        findViewById<EditText>(R.id.et_increase_social_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same 3-4-4 spacing as the relative phone watcher, applied to the social phone field.
            override fun afterTextChanged(editable: Editable?) {
                editable?.run {
                    val buffer = StringBuffer(this.toString())
                    if (this.length >= 4) {
                        if (this.toString().toCharArray()[3] != ' ') {
                            buffer.insert(3, ' ')
                            findViewById<EditText>(R.id.et_increase_social_phone).setText(buffer.toString())
                            findViewById<EditText>(R.id.et_increase_social_phone).setSelection(findViewById<EditText>(R.id.et_increase_social_phone).text.toString().length)
                        }
                    }
                    if (this.length >= 9) {
                        if (this.toString().toCharArray()[8] != ' ') {
                            buffer.insert(8, ' ')
                            findViewById<EditText>(R.id.et_increase_social_phone).setText(buffer.toString())
                            findViewById<EditText>(R.id.et_increase_social_phone).setSelection(findViewById<EditText>(R.id.et_increase_social_phone).text.toString().length)
                        }
                    }
                }
            }
        })
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submitContactInfo()
        }
        loadRelationOptions()
        loadSavedContacts()
    }

    // 获取联系人信息
    private fun loadSavedContacts() {
        // Source 2 reads the record from loadEmergencyContact, and every other source from
        // loadContactInfo. In both cases the form is filled only when both saved names are
        // non-empty, so a record with one name missing leaves the whole form blank.
        if (source == 2) {
            viewModel.loadEmergencyContact { res ->
                res?.let {
                    if (it.relativeName?.isNotEmpty() == true && it.socialName?.isNotEmpty() == true) {
                        fillForm(res)
                    }
                }
            }
        } else {
            viewModel.loadContactInfo { res ->
                res?.let {
                    if (it.relativeName?.isNotEmpty() == true && it.socialName?.isNotEmpty() == true) {
                        fillForm(res)
                    }
                }
            }
        }
    }

    // 填充信息
    private fun fillForm(res: ContactRes) {
        // Setting a phone text here passes through the phone watcher, so a stored 13812345678 is
        // displayed as 138 1234 5678.
        findViewById<EditText>(R.id.tv_name_relative).setText("${res.relativeName}")
        // submitContactInfo reads the type strings back from the views, so these assignments only
        // keep the fields in step with what is shown.
        relativeTypeStr = "${res.relativeType}"
        findViewById<TextView>(R.id.tv_increase_relative_type).setText(relativeTypeStr)
        findViewById<EditText>(R.id.et_increase_relative_phone).setText("${res.relativePhone}")
        findViewById<EditText>(R.id.tv_social_name).setText("${res.socialName}")
        socialTypeStr = "${res.socialType}"
        findViewById<TextView>(R.id.tv_increase_social_type).setText(socialTypeStr)
        findViewById<EditText>(R.id.et_increase_social_phone).setText("${res.socialPhone}")
    }

    // 校验并提交联系人信息
    private fun submitContactInfo() {
        // Rapid repeat taps are dropped by ClickUtil before any field is read or validated.
        if (ClickUtil.isFastDoubleClick()) return
        // Each value has every space removed, including those the phone watcher inserted, and then
        // characters at or below space are trimmed from both ends. So 138 1234 5678 becomes
        // 13812345678.
        val name = findViewById<EditText>(R.id.tv_name_relative).text.toString().replace(" ", "").trim { it <= ' ' }
        relativeTypeStr = findViewById<TextView>(R.id.tv_increase_relative_type).text.toString().replace(" ", "").trim { it <= ' ' }
        val phone = findViewById<EditText>(R.id.et_increase_relative_phone).text.toString().replace(" ", "").trim { it <= ' ' }
        val name2 = findViewById<EditText>(R.id.tv_social_name).text.toString().replace(" ", "").trim { it <= ' ' }
        socialTypeStr = findViewById<TextView>(R.id.tv_increase_social_type).text.toString().replace(" ", "").trim { it <= ' ' }
        val phone2 = findViewById<EditText>(R.id.et_increase_social_phone).text.toString().replace(" ", "").trim { it <= ' ' }
        // Checks run in a fixed order and stop at the first failure, showing one toast: any empty
        // value, then a blocked or too-short name, then identical names or phones, then phone
        // format.
        if (name.isEmpty() || relativeTypeStr.isEmpty() || phone.isEmpty() || name2.isEmpty() || socialTypeStr.isEmpty() || phone2.isEmpty()) {
            ToastUtils.showShort("请完善联系人信息")
            return
        }

        // 非法字段、互填提示
        if (blockedNames.contains(name)
            || blockedNames.contains(name2)
            || name.length < 2
            || name2.length < 2) {
            // Reached when either name exactly matches an entry in blockedNames after space
            // removal, or has fewer than two characters. A listed term with extra characters added
            // does not match.
            ToastUtils.showShort("请输入真实的联系人中文姓名")
            return
        }
        // The two contacts must differ in name and in number. Because spaces were stripped, 138
        // 1234 5678 and 13812345678 count as the same number.
        if (name == name2 || phone == phone2) {
            ToastUtils.showShort("联系人不能重复")
            return
        }

        // 正式提交
        if (FormCheckUtils.isRegexMatch("^[1]\\d{10}\$", phone, R.string.contact_tell)) {
            // The pattern needs exactly 11 digits starting with 1. The relative number is checked
            // first and the social number only if it passes; nothing is sent unless both match.
            if (FormCheckUtils.isRegexMatch("^[1]\\d{10}\$", phone2, R.string.contact_tell)) {
                val hashMap = ContactRes(name, phone, relativeTypeStr, name2, phone2, socialTypeStr)
                // The contact object goes under key map, with group name taskContactInfo for
                // source 2 and drawContactInfo for every other source, including 3.
                val params = mapOf("groupName" to if (source == 2) "taskContactInfo" else "drawContactInfo", "map" to hashMap)
                viewModel.submitInfo(params) {
                    // Sources 2 and 3 return RESULT_OK to the caller and close. The default flow
                    // opens IncreaseTaskInfoActivity without finishing this screen.
                    if (source == 2 || source == 3) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        startActivity(Intent(this, IncreaseTaskInfoActivity::class.java))
                    }
                }
            }
        }
    }

    // 选择通讯录
    private fun pickContact(requestCode: Int) {
        // 检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The request code doubles as the permission request code. This branch only asks for
            // the permission and does not open the contacts app in the same call.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), requestCode)
        } else {
            // 跳转到联系人界面
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            // If no app can handle the pick intent, the tap does nothing and shows no message.
            if (intent.resolveActivity(packageManager) != null) { // 检查是否有联系人应用
                try {
                    // If the launch still throws ActivityNotFoundException, the older people URI
                    // is tried with the same request code. Any other exception is swallowed.
                    startActivityForResult(intent, requestCode)
                } catch (e: ActivityNotFoundException) { //兼容基础版本
                    val uri = Uri.parse("content://contacts/people")
                    startActivityForResult(Intent(Intent.ACTION_PICK, uri), requestCode)
                } catch (e: Exception) {
                }
            }
        }
    }

    // 返回联系人数据处理
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 联系人返回
        if (resultCode == Activity.RESULT_OK) {
            // Cancelled picks and results without a data URI leave every field unchanged.
            data?.data?.run {
                // ContactUtils.readContact turns the URI into a name and phone. A null result, a
                // null name or an empty phone leaves the matching field as it was, so a contact
                // with a name but no number updates only the name.
                ContactUtils.readContact(this@IncreaseContactInfoActivity, this)?.apply {
                    if (requestCode == REQUEST_RELATIVE_CODE) { // 直系亲属关系 - 选择联系人
                        name?.let {
                            findViewById<EditText>(R.id.tv_name_relative).setText(it)
                        }
                        phone?.let {
                            if (it.isNotEmpty()) {
                                // Spaces from the contacts app are removed, and the phone watcher
                                // then re-formats the digits. A contact stored as 138 1234 5678
                                // therefore comes back displayed the same way.
                                val phoneStr = it.replace(" ", "").trim { it <= ' ' }
                                findViewById<EditText>(R.id.et_increase_relative_phone).setText(phoneStr)
                            }
                        }
                    } else if (requestCode == REQUEST_SOCIAL_CODE) { // 社会关系 - 选择联系人
                        name?.let {
                            findViewById<EditText>(R.id.tv_social_name).setText(it)
                        }
                        phone?.let {
                            if (it.isNotEmpty()) {
                                val phoneStr = it.replace(" ", "").trim { it <= ' ' }
                                findViewById<EditText>(R.id.et_increase_social_phone).setText(phoneStr)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取下拉框数据
     */
    private fun loadRelationOptions() {
        // Requests the relation option lists; on success both lists are replaced and both pickers
        // rebuilt. The failure callbacks are empty, so a failed request leaves both pickers as
        // they were, which is null on first load.
        viewModel.launchOnlyResponse({
            RetrofitHelper.create().getOptions()
        }, {
            try {
                // A failed cast lands in the catch. Since picker set-up comes after both casts,
                // neither picker is built in that case.
                relativeType = it.relativeType as ArrayList<String>
                socialType = it.socialType as ArrayList<String>
                initRelativeTypePicker()
                initSocialTypePicker()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, {
        }, {
        }, false)
    }

    /**
     * 初始化社会关系选择器
     */
    private fun initSocialTypePicker() {
        // An empty list returns early and leaves socialPicker as it was, so before any successful
        // build, tapping the social type field does nothing.
        if (CollectionUtils.isEmpty(socialType)) {
            return
        }
        socialPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            if (options1 > -1 && options1 < socialType.size) {
                // Reached only for an index inside the current socialType list. The chosen label
                // is written both to the view and to socialTypeStr.
                findViewById<TextView>(R.id.tv_increase_social_type).run {
                    this.text = socialType[options1]
                    socialTypeStr = socialType[options1]
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_payday, CustomListener { v ->
            v?.findViewById<TextView>(R.id.tv_center)?.run {
                // The custom layout supplies its own title, cancel and finish controls. Finish
                // calls returnData, which passes the wheel's current position to the select
                // listener above, and then closes the picker.
                this.setText(getString(R.string.relationship))
            }
            v?.findViewById<TextView>(R.id.iv_cancel)?.setOnClickListener {
                // The !! here runs only on a user tap, after build has already assigned
                // socialPicker.
                socialPicker!!.dismiss()
            }
            v?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener {
                socialPicker!!.returnData()
                socialPicker!!.dismiss()
            }
        }).setItemVisibleCount(5)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_282D3C))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_282D3C))
                .setContentTextSize(16).setOutSideCancelable(false)
                .setLineSpacingMultiplier(3f).build<String>()
        // Outside taps were disabled above, so only the cancel and finish controls close the
        // picker. The wheel shows this list; a later reload replaces the field and rebuilds the
        // picker with the new list.
        socialPicker!!.setPicker(socialType)
    }


    /**
     * 初始化直系亲属关系选择器
     */
    private fun initRelativeTypePicker() {
        // An empty relative list returns early in the same way, so the relative type field stays
        // inert until a non-empty list arrives.
        if (CollectionUtils.isEmpty(relativeType)) {
            return
        }
        // Mirrors the social picker. The bounds-checked index writes the chosen label into the
        // relative type view and into relativeTypeStr.
        relPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1: Int, _: Int, _: Int, _: View? ->
            if (options1 > -1 && options1 < relativeType.size) {
                findViewById<TextView>(R.id.tv_increase_relative_type).let {
                    it.text = relativeType[options1]
                    relativeTypeStr = relativeType[options1]
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_payday, CustomListener { v: View? ->
            v?.run {
                this.findViewById<TextView>(R.id.tv_center)?.setText(getString(R.string.relationship))
            }
            v?.run {
                this.findViewById<TextView>(R.id.iv_cancel)
                        ?.setOnClickListener { relPicker!!.dismiss() }
            }
            v?.run {
                this.findViewById<TextView>(R.id.tv_finish)
                        ?.setOnClickListener {
                            // As with the social picker, the current wheel position is delivered
                            // to the select listener before the picker closes.
                            relPicker!!.returnData()
                            relPicker!!.dismiss()
                        }
            }
        }).setItemVisibleCount(5)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_282D3C))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_282D3C))
                .setContentTextSize(16).setOutSideCancelable(false)
                .setLineSpacingMultiplier(3f).build<String>()
        relPicker!!.setPicker(relativeType)
    }

    companion object {
        // 选择联系人返回
        const val REQUEST_RELATIVE_CODE = 1001
        /**
         * Both codes serve for the contacts pick and for the permission request. onActivityResult
         * compares against them to decide which contact slot to fill.
         */
        const val REQUEST_SOCIAL_CODE = 1002

        /**
         * Intent extra key for the integer source. Callers pass 2 or 3 to get the Save flow; any
         * other value or no extra gives the default flow.
         */
        const val KEY_EXTRA_SOURCE = "SOURCE"
    }
}
