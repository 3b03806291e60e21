package com.tellevex.smile.android.app.ui.bill

import android.content.Intent
import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.login.VerifySmsCodeActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import kotlinx.android.synthetic.main.activity_check_phone_layout.*

class PhoneCheckActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    companion object {
        const val KEY_EXTRA_CHECK_URL = "CHECK_URL"
        const val KEY_EXTRA_CHECK_ID = "CHECK_ID"
    }

    override fun getTitleText(): String = ""

    override fun onDataBinding() {}

    override fun getContentViewResId(): Int = R.layout.activity_check_phone_layout


    override fun initView() {
        et_phone_check.requestFocus()
        fl_finish.setOnClickListener {
            finish()
        }
        tv_send.setOnClickListener {
            // A tap that fastClick reports as a quick repeat is ignored, so a double tap sends one
            // request.
            if (ClickUtil.fastClick()) return@setOnClickListener
            // Inner spaces are removed, so "138 0013 8000" becomes "13800138000". The trim then
            // drops any control characters left at either end.
            val phoneNum = et_phone_check.text.toString().replace(" ", "")
            sendSms(phoneNum.trim { it <= ' ' })
        }
        et_phone_check.setText(UserManager.phone)
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(this)

    }

    private fun sendSms(phone: String) {
        // The third callback is empty, so nothing here reacts to a failed send.
        viewModel.launchOnlySuccess({ RetrofitHelper.create().sendLookoverSms(phone) }, {
            // Missing extras are forwarded as empty strings, so the next screen always receives
            // both keys.
            val checkId = intent.getStringExtra(KEY_EXTRA_CHECK_ID)?.takeIf { it.isNotEmpty() } ?: ""
            val checkUrl = intent.getStringExtra(KEY_EXTRA_CHECK_URL)?.takeIf { it.isNotEmpty() }
                ?: ""
            val intent = Intent(this@PhoneCheckActivity, VerifySmsCodeActivity::class.java)
            intent.putExtra(KEY_EXTRA_CHECK_ID, checkId)
            intent.putExtra(KEY_EXTRA_CHECK_URL, checkUrl)
            intent.putExtra("phone", phone)
            intent.putExtra("check", true)
            finish()
            startActivity(intent)
            et_phone_check.postDelayed({
                et_phone_check.text?.clear()
            }, 200)
        }, {})
    }


}
