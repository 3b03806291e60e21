/*
 * Shows a confirmation screen that works in one of two modes, chosen by the FLAG extra. With flag
 * 2 it shows masked old and new phone numbers and a partner name, and its button submits a phone
 * change. Any other value, including a missing extra, which defaults to 1, just re-logs in. Both
 * modes end in reloginAndOpenLogin, which opens a login screen. Both modes share one loading
 * dialog. It is shown before work starts and dismissed either when a request fails or inside the
 * re-login callbacks.
 */
package com.tellevex.smile.android.app.ui.result

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.ToastUtils
import com.out.proxy.yjyz.YJYZ
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.login.OneKeyLoginActivity
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import org.greenrobot.eventbus.EventBus

class PersonVerifiedActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    /**
     * This holds the FLAG extra read in initView. Only 2 selects the phone-change mode.
     */
    private var flag = 1

    override fun initView() {
        flag = intent.getIntExtra(KEY_EXTRA_FLAG, 1)
        if (flag == 2) {
            // A missing or empty extra becomes "". That string is still shown and sent in the
            // request.
            val oldPhone = intent.getStringExtra(KEY_EXTRA_OLDPHONE)?.takeIf { it.isNotEmpty() } ?: ""
            val newPhone = intent.getStringExtra(KEY_EXTRA_NEWPHONE)?.takeIf { it.isNotEmpty() } ?: ""
            val name = intent.getStringExtra(KEY_EXTRA_PARTNER_NAME)?.takeIf { it.isNotEmpty() } ?: ""
            // This mode hides the tip and reveals the ll_content block, so the layout can serve
            // both modes.
            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
            findViewById<Button>(R.id.btn_login).text = "确定换绑"
            // The mask range runs from 3 to length minus 4. For an 11-character number that is 3
            // and 7. For an empty number the end is -4.
            findViewById<TextView>(R.id.tv_old).text = "原手机号：" + ClickUtil.hideRange(
                oldPhone,
                3,
                oldPhone.length - 4
            )
            findViewById<TextView>(R.id.tv_new).text =
                "请确定使用" + name + "预留手机号 " + ClickUtil.hideRange(
                    newPhone,
                    3,
                    newPhone.length - 4
                ) + " 换原手机号并继续使用"
            findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_login).setOnClickListener {
                // The guard drops rapid repeat taps, so the change request and its dialog are not
                // started twice.
                if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
                requestPhoneChange(oldPhone, newPhone)
            }
        } else {
            findViewById<Button>(R.id.btn_login).setOnClickListener {
                if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
                // The dialog shown here is dismissed inside reloginAndOpenLogin's callbacks.
                viewModel.defUI.showDialog.call()
                reloginAndOpenLogin()
            }
        }
    }

    private fun requestPhoneChange(
        oldPhone: String,
        newPhone: String
    ) {
        // These map keys form the request body passed to submitPhoneChange.
        val params = mapOf(
            "oldPhone" to oldPhone,
            "newPhone" to newPhone
        )
        // The dialog stays open after a successful response; reloginAndOpenLogin dismisses it once
        // re-login finishes. A failed response or an error dismisses it here instead.
        viewModel.defUI.showDialog.call()
        viewModel.launchOnlyResponse(
            {
                RetrofitHelper.create().submitPhoneChange(params)
            },
            {
                // On a success flag, re-login takes over the dialog. Otherwise the dialog closes
                // here, and the server message is toasted only when it is non-null.
                if (it.success) {
                    reloginAndOpenLogin()
                } else {
                    viewModel.defUI.dismissDialog.call()
                    it.message?.let { message -> ToastUtils.showLong(message) }
                }
            },
            {
                // The error callback only closes the dialog and shows nothing to the user.
                viewModel.defUI.dismissDialog.call()
            },
            {
            },
            false
        )
    }

    /**
     * This runs UserManager.relogin. Both callbacks dismiss the dialog, open a
     * login screen and then post "event_login". Only the first callback chooses one-key login, and
     * only when YJYZ supports it. The second always opens phone-number login.
     */
    private fun reloginAndOpenLogin() {
        UserManager.relogin(
            {
                viewModel.defUI.dismissDialog.call()
                if (!YJYZ.isSupportLogin()) {
                    // addFlags(0) sets no flags, so the login screen opens with default launch
                    // behaviour.
                    startActivity(
                        Intent(
                            this,
                            PhoneNumLoginActivity::class.java
                        ).addFlags(0)
                    )
                } else {
                    startActivity(
                        Intent(
                            this,
                            OneKeyLoginActivity::class.java
                        ).addFlags(0)
                    )
                }
                EventBus.getDefault().post("event_login")
            },
            {
                viewModel.defUI.dismissDialog.call()
                startActivity(
                    Intent(
                        this,
                        PhoneNumLoginActivity::class.java
                    ).addFlags(0)
                )
                EventBus.getDefault().post("event_login")
            }
        )
    }

    /**
     * Both modes share this one layout. initView toggles which parts are visible.
     */
    override fun getContentViewResId(): Int {
        return R.layout.activity_default_auth_layout
    }

    override fun onDataBinding() {
    }

    override fun getTitleText(): String {
        return ""
    }

    companion object {
        /**
         * Callers must put the extras under these exact keys, or initView falls back to defaults.
         */
        const val KEY_EXTRA_FLAG = "FLAG"
        const val KEY_EXTRA_OLDPHONE = "oldPhone"
        const val KEY_EXTRA_NEWPHONE = "newPhone"
        const val KEY_EXTRA_PARTNER_NAME = "partnername"
    }
}
