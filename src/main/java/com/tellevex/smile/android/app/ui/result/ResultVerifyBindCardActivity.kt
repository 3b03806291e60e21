/*
 * Shows the outcome of a card-binding verification and sends the user on to login. The integer
 * extra under KEY_EXTRA_SOURCE picks the view: 0 shows a failure with an optional message, any
 * other value shows a success. The single button's listener either opens phone-number login at
 * once (source 2) or runs UserManager.relogin and then opens a login screen. Each of those routes
 * posts "event_login" on EventBus.
 */
package com.tellevex.smile.android.app.ui.result

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding

import com.out.proxy.yjyz.YJYZ
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.login.OneKeyLoginActivity
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity

import org.greenrobot.eventbus.EventBus

class ResultVerifyBindCardActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    /**
     * Set once in initView and read later by onBackPressed and the click listener; 0 means the
     * failure view.
     */
    private var source = 0

    companion object {
        const val KEY_EXTRA_SOURCE = "SOURCE"
        const val KEY_EXTRA_FAIL = "FAIL"
    }

    override fun onBackPressed() {
        when (source) {
            // For sources 1 and 2, back runs the button's click, so leaving this screen goes
            // through the login flow instead of simply finishing.
            1, 2 -> {
                findViewById<Button>(R.id.btn_login).performClick()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun initView() {
        // A missing extra yields 0, which selects the failure view.
        source = intent.getIntExtra(KEY_EXTRA_SOURCE, 0)
        if (source == 0) {
            // With no FAIL text, tv_fail keeps whatever text the layout gives it.
            intent?.getStringExtra(KEY_EXTRA_FAIL)?.let {
                findViewById<TextView>(R.id.tv_fail).text = it
            }
        } else {
            findViewById<AppCompatImageView>(R.id.avi).setImageResource(R.drawable.ic_result_success_new)
            findViewById<TextView>(R.id.tv_fail).text = getString(R.string.modify_bind_phone_success)
            findViewById<Button>(R.id.btn_login).text = getString(R.string.confirm)
        }
        // Sources 0 and 1 both end up on the relogin path; only 2 skips it.
        findViewById<Button>(R.id.btn_login).setOnClickListener(LoginClickListener(this))
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_result_verify_data_bind_card_layout
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun onDataBinding() {
    }

    /**
     * Holds the activity so it can read its private source and its viewModel.
     */
    private class LoginClickListener(private val activity: ResultVerifyBindCardActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.source == 2) {
                activity.startActivity(Intent(activity, PhoneNumLoginActivity::class.java).addFlags(0))
                EventBus.getDefault().post("event_login")
                return
            }
            // Loading is shown before relogin and dismissed in both callbacks
            activity.viewModel.defUI.showDialog.call()
            UserManager.relogin({
                activity.viewModel.defUI.dismissDialog.call()
                // Falls back to phone-number login when one-key login is not supported.
                if (!YJYZ.isSupportLogin()) {
                    activity.startActivity(Intent(activity, PhoneNumLoginActivity::class.java).addFlags(0))
                } else {
                    activity.startActivity(Intent(activity, OneKeyLoginActivity::class.java).addFlags(0))
                }
                EventBus.getDefault().post("event_login")
            }, {
                // A failed relogin always leads to phone-number login.
                activity.viewModel.defUI.dismissDialog.call()
                activity.startActivity(Intent(activity, PhoneNumLoginActivity::class.java).addFlags(0))
                EventBus.getDefault().post("event_login")
            })
        }

    }
}
