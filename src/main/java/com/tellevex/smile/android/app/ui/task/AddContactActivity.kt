/*
 * Collects two emergency contacts, a relative and a social one, each with a name, a relationship
 * type and a phone, and submits them to the server. initView wires the views and starts two
 * independent requests: loadOptions fetches the relationship lists and builds the wheel pickers,
 * and loadContact fetches any saved pair and fills the fields. Either request can finish first, so
 * each one ends by moving the pickers to the saved types, and the selection is set by whichever
 * arrives last. Name and phone can also come from the device address book through pickContact and
 * onActivityResult, with the request code choosing the slot. submit validates the six fields and
 * hands them to saveContact, which reports RESULT_OK and closes on success.
 */
package com.tellevex.smile.android.app.ui.task

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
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
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.ContactRes
import com.tellevex.smile.android.app.bean.OptionRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.ContactUtils
import com.tellevex.smile.android.app.widget.SemiBoldEditText

class AddContactActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    /**
     * Both pickers stay null until loadOptions returns a non-empty list, so tapping a type field
     * before then does nothing.
     */
    private var relativePicker: OptionsPickerView<String>? = null
    private var socialPicker: OptionsPickerView<String>? = null

    //已经保存的联系人资料
    private var contact: ContactRes? = null
    /**
     * Holds the position of the saved type in its list; indexOf makes it -1 when the saved type is
     * not in the list.
     */
    private var relativeIndex = 0
    private var socialIndex = 0

    //联系人类型
    private var relativeTypes: ArrayList<String> = ArrayList()
    /**
     * Replaced whole by the server lists in loadOptions. The pickers are built from these lists
     * and their select listeners index into them.
     */
    private var socialTypes: ArrayList<String> = ArrayList()

    // 非法昵称关键词列表
    private val intimateTerms = listOf("爸爸","妈妈","老妈","老婆","老爸","媳妇","老公","姐姐","老爹","老娘","母亲","父亲","大哥","亲爱的","母后","父皇","老妈子","小宝贝","配偶")
    override fun getTitleText() = getString(R.string.contact_title)


    /**
     * The text watchers are attached before loadContact can answer, so saved phones passed through
     * setText are regrouped like typed ones.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_rel).setOnClickListener {
            // Hides the soft keyboard before opening the wheel. The ?. call does nothing while the
            // picker has not been built.
            KeyboardUtils.hideSoftInput(this@AddContactActivity)
            relativePicker?.run {
                show()
            }
        }
        findViewById<TextView>(R.id.tv_rel1).setOnClickListener {
            KeyboardUtils.hideSoftInput(this@AddContactActivity)
            socialPicker?.run {
                show()
            }
        }
        // Address-book icons: the request code passed here later decides which slot
        // onActivityResult fills.
        findViewById<AppCompatImageView>(R.id.aiv).setOnClickListener {
            pickContact(REQUEST_RELATIVE_CODE)
        }
        findViewById<AppCompatImageView>(R.id.aiv1).setOnClickListener {
            pickContact(REQUEST_SOCIAL_CODE)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            submit()
        }
        // Groups the phone as 3-4-4 with spaces. For example, typing a fourth digit into "138"
        // gives "1381", which becomes "138 1". Reaching nine characters, as in "138 12345",
        // becomes "138 1234 5".
        findViewById<SemiBoldEditText>(R.id.tv_tell).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val contents: StringBuffer = StringBuffer(s.toString())
                    if (s.length >= 4) {
                        val arrayOfChar = s.toString().toCharArray()
                        if (arrayOfChar[3] != ' ') {
                            // setText fires afterTextChanged again. On that pass index 3 already
                            // holds a space, so the insert is not repeated and the watcher does
                            // not loop.
                            contents.insert(3, ' ')
                            findViewById<SemiBoldEditText>(R.id.tv_tell).setText(contents.toString())
                            // setText would leave the cursor at the start, so it is moved to the
                            // end to let typing continue.
                            findViewById<SemiBoldEditText>(R.id.tv_tell).setSelection(
                                findViewById<SemiBoldEditText>(
                                    R.id.tv_tell
                                ).text.toString().length
                            )
                        }
                    }
                    // The second space goes at index 8, which is after the three digits, the first
                    // space and four more digits.
                    if (s.length >= 9) {
                        val arrayOfChar = s.toString().toCharArray()
                        if (arrayOfChar[8] != ' ') {
                            contents.insert(8, ' ')
                            findViewById<SemiBoldEditText>(R.id.tv_tell).setText(contents.toString())
                            findViewById<SemiBoldEditText>(R.id.tv_tell).setSelection(
                                findViewById<SemiBoldEditText>(
                                    R.id.tv_tell
                                ).text.toString().length
                            )
                        }
                    }
                }
            }
        })
        // Same 3-4-4 grouping for the social contact's phone.
        findViewById<SemiBoldEditText>(R.id.tv_tell1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val contents: StringBuffer = StringBuffer(s.toString())
                    if (s.length >= 4) {
                        val arrayOfChar = s.toString().toCharArray()
                        if (arrayOfChar[3] != ' ') {
                            contents.insert(3, ' ')
                            findViewById<SemiBoldEditText>(R.id.tv_tell1).setText(contents.toString())
                            findViewById<SemiBoldEditText>(R.id.tv_tell1).setSelection(
                                findViewById<SemiBoldEditText>(
                                    R.id.tv_tell1
                                ).text.toString().length
                            )
                        }
                    }
                    if (s.length >= 9) {
                        val arrayOfChar = s.toString().toCharArray()
                        if (arrayOfChar[8] != ' ') {
                            contents.insert(8, ' ')
                            findViewById<SemiBoldEditText>(R.id.tv_tell1).setText(contents.toString())
                            findViewById<SemiBoldEditText>(R.id.tv_tell1).setSelection(
                                findViewById<SemiBoldEditText>(
                                    R.id.tv_tell1
                                ).text.toString().length
                            )
                        }
                    }
                }
            }
        })
        loadOptions()
        loadContact()
    }

    // 合法性校验
    private fun submit() {
        // Drops taps that come too fast after the previous one, so one press cannot send two
        // submissions.
        if (ClickUtil.isFastDoubleClick()) return
        // Every space is stripped, so a phone shown as "138 1234 5678" is checked and sent as
        // "13812345678", matching the form this screen saves.
        val relativeName: String = findViewById<EditText>(R.id.tv_name).text
            .toString().replace(" ", "").trim()
        val relativeType: String = findViewById<TextView>(R.id.tv_rel).text
            .toString().replace(" ", "").trim()
        val relativePhone: String = findViewById<SemiBoldEditText>(R.id.tv_tell).text
            .toString().replace(" ", "").trim()
        val socialName: String = findViewById<EditText>(R.id.tv_name1).text
            .toString().replace(" ", "").trim()
        val socialType: String = findViewById<TextView>(R.id.tv_rel1).text
            .toString().replace(" ", "").trim()
        val socialPhone: String = findViewById<SemiBoldEditText>(R.id.tv_tell1).text
            .toString().replace(" ", "").trim()
        // Any of the six fields being blank stops submission with a toast.
        if (relativeName.isEmpty() || relativeType.isEmpty() || relativePhone.isEmpty()
            || socialName.isEmpty() || socialType.isEmpty() || socialPhone.isEmpty()
        ) {
            ToastUtils.showShort("请完善联系人信息")
            return
        }
        // 过滤联系人名称输入
        val newName1 = ContactUtils.removeChineseChars(relativeName)
        // The filtered names, not the raw input, are used for every later check and are what gets
        // saved.
        val newName2 = ContactUtils.removeChineseChars(socialName)
        // 非法昵称检查
        if (newName1.isEmpty() || newName2.isEmpty() || newName1 in intimateTerms || newName2 in intimateTerms
            ||  newName1.length < 2 || newName2.length < 2
        ) {
            // Reached when a filtered name is empty, exactly equals an entry of intimateTerms, or
            // is shorter than two characters.
            ToastUtils.showShort("请输入真实的联系人中文姓名")
            return
        }
        //联系人相同
        if (newName1 == newName2|| relativePhone == socialPhone) {
            // Compares across the two slots after space stripping, so the same number typed with
            // different spacing still counts as a repeat.
            ToastUtils.showShort("联系人不能重复")
            return
        }
        //没有改变直接返回
        if (contact != null && newName1 == contact!!.relativeName && relativeType == contact!!.relativeType && relativePhone == contact!!.relativePhone &&
            newName2 == contact!!.socialName && socialType == contact!!.socialType && socialPhone == contact!!.socialPhone
        ) {
            // contact is only set when a saved pair with both phones exists. If all six values
            // equal it, nothing is sent and the screen just goes back.
            onBackPressed()
            return
        }
        // The constructor order is name, phone, type for the relative, then the same for the
        // social contact.
        saveContact(ContactRes(newName1,relativePhone, relativeType,newName2,socialPhone,socialType))
    }

    // 提交联系人
    private fun saveContact(res: ContactRes) {
        // 调用上传接口
        viewModel.launchOnlyResponse(
            {
                RetrofitHelper.create().submitContact(res)
            }, {
                // Runs only on a successful response. The caller sees RESULT_OK and this screen
                // closes.
                setResult(Activity.RESULT_OK)
                finish()
            }
        )
    }

    //已经编辑过的联系人资料
    private fun loadContact() {
        viewModel.launchOnlyResponse(
            {
                RetrofitHelper.create().getContact()
            }, {
                // A saved record counts only when both phones are present. Otherwise the form
                // stays empty and contact stays null.
                if (!it.relativePhone.isNullOrEmpty() && !it.socialPhone.isNullOrEmpty()) {
                    contact = it
                    findViewById<EditText>(R.id.tv_name).setText(it.relativeName)
                    findViewById<TextView>(R.id.tv_rel).setText(it.relativeType)
                    findViewById<SemiBoldEditText>(R.id.tv_tell).setText(it.relativePhone)
                    findViewById<EditText>(R.id.tv_name1).setText(it.socialName)
                    findViewById<TextView>(R.id.tv_rel1).setText(it.socialType)
                    findViewById<SemiBoldEditText>(R.id.tv_tell1).setText(it.socialPhone)
                    // Syncs the wheels if the option lists arrived first. If they have not arrived
                    // yet, loadOptions does this step when it finishes.
                    contact?.let { cont ->
                        if (cont.relativeType.isNotEmpty() && !CollectionUtils.isEmpty(relativeTypes)) {
                            // indexOf returns -1 when the saved type is not in the current list.
                            relativeIndex = relativeTypes.indexOf(cont.relativeType)
                            relativePicker?.setSelectOptions(relativeIndex)
                        }
                    }
                    contact?.let { cont ->
                        if (cont.socialType.isNotEmpty() && !CollectionUtils.isEmpty(socialTypes)) {
                            socialIndex = socialTypes.indexOf(cont.socialType)
                            socialPicker?.setSelectOptions(socialIndex)
                        }
                    }
                }
            }
        )

    }

    //读取本地电话通讯录
    private fun pickContact(requestCode: Int) {
        // 权限检查
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 请求权限
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_CONTACTS),
                requestCode
            )
            // The slot's request code doubles as the permission request code, so
            // onRequestPermissionsResult can reopen the picker for the same slot.
            return
        }
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // Nothing happens when no app can handle the pick intent.
        if (intent.resolveActivity(packageManager) != null) {
            try {
                // Only ActivityNotFoundException leads to the second try with the older contacts
                // URI. Any other exception is caught and dropped.
                startActivityForResult(intent, requestCode)
            } catch (e: ActivityNotFoundException) {
                // 只有在 ActivityNotFoundException 时才降级尝试
                startActivityForResult(Intent(Intent.ACTION_PICK, Uri.parse("content://contacts/people")), requestCode)
            } catch (e: Exception) {
                // 其他异常不尝试降级
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // Only the first result is checked, since exactly one permission was asked for. A
            // denial leaves the screen as it was.
            pickContact(requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without a URI are ignored.
        if (resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                val contactBean = ContactUtils.readContact(this, uri)
                // When readContact gives null, no field changes.
                contactBean?.also {
                    when (requestCode) {
                        REQUEST_RELATIVE_CODE -> {
                            // A null name or a null or empty phone leaves that field as it was, so
                            // a pick can fill just one of the two.
                            it.name?.let {
                                findViewById<EditText>(R.id.tv_name).setText(it)
                            }
                            it.phone?.let {phone ->
                                if(phone.isNotEmpty()){
                                    // Spaces from the address book are removed first, then the
                                    // field's watcher inserts its own 3-4-4 spacing.
                                    findViewById<SemiBoldEditText>(R.id.tv_tell).setText(phone.replace(" ", "").trim())
                                }
                            }
                        }
                        REQUEST_SOCIAL_CODE -> {
                            it.name?.let {
                                findViewById<EditText>(R.id.tv_name1).setText(it)
                            }
                            it.phone?.let {phone ->
                                if(phone.isNotEmpty()){
                                    findViewById<SemiBoldEditText>(R.id.tv_tell1).setText(phone.replace(" ", "").trim())
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    // 加载所有option 选项列表
    private fun loadOptions() {
        viewModel.launchOnlyResponse(
            {
                RetrofitHelper.create().getOptions()
            }, { it: OptionRes ->
                try {
                    // The cast sits inside the try. If the server lists are not ArrayLists, the
                    // trace is printed and no picker is built.
                    relativeTypes = it.relativeType as ArrayList<String>
                    socialTypes = it.socialType as ArrayList<String>
                    // A picker is built only when its list is non-empty.
                    buildRelativePicker()
                    buildSocialPicker()
                    // Covers the case where the saved contact arrived before the options.
                    contact?.let { cont ->
                        if (cont.relativeType.isNotEmpty()) {
                            relativeIndex = relativeTypes.indexOf(cont.relativeType)
                            relativePicker?.setSelectOptions(relativeIndex)
                        }
                        if (cont.socialType.isNotEmpty()) {
                            socialIndex = socialTypes.indexOf(cont.socialType)
                            socialPicker?.setSelectOptions(socialIndex)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, {}, {}, isShowDialog = false
        )
    }

    //创建联系人关系选择
    private fun buildSocialPicker() {
        if (CollectionUtils.isEmpty(socialTypes)) return
        // The select listener checks the index range before writing the chosen type into tv_rel1.
        socialPicker = OptionsPickerBuilder(
            this, OnOptionsSelectListener { option1, option2, option3, view ->
                if (option1 > -1 && option1 < socialTypes.size) findViewById<TextView>(R.id.tv_rel1).setText(
                    socialTypes.get(option1)
                )
            }).setLayoutRes(
            R.layout.pickerview_custom_payday,
            CustomListener {
                //弹窗布局
                it?.findViewById<TextView>(R.id.tv_center)?.text = getString(R.string.relationship)
                // Outside taps are turned off below, so this cancel button or tv_finish is how the
                // wheel closes.
                it?.findViewById<TextView>(R.id.iv_cancel)?.setOnClickListener {
                    socialPicker!!.dismiss()
                }
                it?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener {
                    // returnData hands the current wheel position to the OnOptionsSelectListener
                    // above, which fills the type field, and then the wheel is dismissed.
                    socialPicker!!.returnData()
                    socialPicker!!.dismiss()
                }
            }).setItemVisibleCount(5).setTextColorCenter(ContextCompat.getColor(this, R.color.color_181C1F))
            .setTextColorOut(ContextCompat.getColor(this, R.color.color_181C1F)).setContentTextSize(16)
            .setOutSideCancelable(false).setLineSpacingMultiplier(3f)
            .build()
        // The wheel shows socialTypes, so option1 in the listener is an index into that same list.
        socialPicker!!.setPicker(socialTypes)
    }

    //创建亲属关系选择
    private fun buildRelativePicker() {
        // Mirrors buildSocialPicker for the relative slot, writing the chosen type into tv_rel.
        if (CollectionUtils.isEmpty(relativeTypes)) return
        relativePicker = OptionsPickerBuilder(
            this, OnOptionsSelectListener { option1, option2, option3, view ->
                if (option1 > -1 && option1 < relativeTypes.size) findViewById<TextView>(R.id.tv_rel).setText(
                    relativeTypes.get(option1)
                )
            }).setLayoutRes(
            R.layout.pickerview_custom_payday,
            CustomListener {
                //弹窗布局
                it?.findViewById<TextView>(R.id.tv_center)?.text = getString(R.string.relationship)
                it?.findViewById<TextView>(R.id.iv_cancel)?.setOnClickListener {
                    relativePicker!!.dismiss()
                }
                it?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener {
                    // Fills tv_rel through the select listener, then closes the wheel.
                    relativePicker!!.returnData()
                    relativePicker!!.dismiss()
                }
            }).setItemVisibleCount(5).setTextColorCenter(ContextCompat.getColor(this, R.color.color_181C1F))
            .setTextColorOut(ContextCompat.getColor(this, R.color.color_181C1F)).setContentTextSize(16)
            .setOutSideCancelable(false).setLineSpacingMultiplier(3f)
            .build()
        relativePicker!!.setPicker(relativeTypes)
    }

    override fun getContentViewResId() = R.layout.activity_add_contact_layout
    /**
     * Nothing is bound here. Every view is reached with findViewById.
     */
    override fun onDataBinding() {}

    companion object {
        /**
         * These two codes tell the slots apart both for the permission request and for the contact
         * pick result.
         */
        const val REQUEST_RELATIVE_CODE = 1001
        const val REQUEST_SOCIAL_CODE = 1002

    }

}
