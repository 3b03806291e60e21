/*
 * Settings screen whose rows open account security, a rating prompt and the about page. It also
 * shows a version label followed by the environment name from BaseUrlManager. Logging out removes
 * the alias, clears the stored user, returns to MainActivity and broadcasts a logout event.
 */
package com.tellevex.smile.android.app.ui.mine

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.databinding.ViewDataBinding

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.mine.personal.AccountSecurityActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.widget.LogoutDialog
import com.tellevex.smile.android.app.widget.ToScoreDialog

import kotlinx.android.synthetic.main.activity_setting_layout.*

import org.greenrobot.eventbus.EventBus

class SettingActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    override fun getTitleText(): String {
        return getString(R.string.setting_title)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_setting_layout
    }

    override fun onDataBinding() {

    }

    override fun initView() {
        cl_account_security.setOnClickListener {
            // Taps that isFastDoubleClick rejects are ignored, here and in the other rows.
            if(ClickUtil.isFastDoubleClick()) return@setOnClickListener
            startActivity(Intent(this,AccountSecurityActivity::class.java))
        }
        cl_score.setOnClickListener {
            if(ClickUtil.isFastDoubleClick()) return@setOnClickListener
            ToScoreDialog(this,object : VoidCallback {
                override fun onDone() {
                    try {
                        // This builds a market: URI for this app's own package.
                        val uri = Uri.parse("market://details?id=" + packageName)
                        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }).show()

        }
        cl_about.setOnClickListener {
            if(ClickUtil.isFastDoubleClick()) return@setOnClickListener
            startActivity(Intent(this,AboutActivity::class.java))
        }
        // The fixed label has envName appended directly, so an empty envName shows the bare label.
        tv_version_name.text = "3.3.1" + BaseUrlManager.envName
        btn_logout.setOnClickListener {
            if(ClickUtil.isFastDoubleClick()) return@setOnClickListener
            // The confirm handler runs in this order: delete the alias, clear the user, open
            // MainActivity, post "EVENT_LOGOUT" to EventBus subscribers, then close this screen.
            LogoutDialog(this, View.OnClickListener {
                UserManager.delAlias(this)
                UserManager.clear()
                startActivity(Intent(this, MainActivity::class.java))
                EventBus.getDefault().post("EVENT_LOGOUT")
                finish()
            }, false, null).show()
        }
    }
}
