/*
 * Runs the account security screen, which shows a masked phone number, opens the phone change flow
 * and binds or unbinds WeChat. initView creates the WeChat API, asks the view model for the
 * binding state and sets up the click handlers. The tag on cl_account_wx holds that state and
 * decides what a tap on the row does: "1" sends a WeChat auth request and "2" opens an unbind
 * confirmation. Every event passed to handleEvent reads the stored auth json and, if it is
 * present, binds with it. After a bind or an unbind, the string "EVENT_FRAGMENT_REFRESH" is posted
 * on EventBus.
 */
package com.tellevex.smile.android.app.ui.mine.personal

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.widget.CommonDialog
import kotlinx.android.synthetic.main.activity_account_security_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AccountSecurityActivity : BaseActivity<AccountSecurityViewModel, ViewDataBinding>() {

    /**
     * Stays null until initView runs, and the safe call in the click handler then sends nothing.
     */
    private var wxApi: IWXAPI? = null

    override fun getContentViewResId(): Int {
        return R.layout.activity_account_security_layout
    }

    override fun onDataBinding() {

    }

    override fun getTitleText(): String {
        return getString(R.string.account_security)
    }

    override fun handleEvent(msg: MessageEvent) {
        super.handleEvent(msg)
        // The flow emits one value after 500 ms. onStart shows the loading dialog before that
        // delay. The empty-json branch and the bind failure callback both dismiss it here.
        viewModel.viewModelScope.launch {
            flow {
                delay(500)
                emit(1)
            }.flowOn(Dispatchers.Main)
                    .onStart { viewModel.defUI.showDialog.call() }
                    .collect {
                        // SPUtils returns an empty string for a missing key, so an absent "json"
                        // value goes to the failure toast.
                        val weChat = SPUtils.getInstance("USER-PREF").getString("json")
                        if (!TextUtils.isEmpty(weChat)) {
                            bindWechat(weChat)
                        } else {
                            viewModel.defUI.dismissDialog.call()
                            ToastUtils.showLong("授权失败，请重试")
                        }
                    }
        }
    }

    private fun bindWechat(weChat: String) {
        // The first lambda runs on success and the second on failure, which only closes the
        // dialog.
        viewModel.bindWeixin(weChat, {
            // On success the binding state is re-queried via refreshWechatBindingStatus instead of setting the
            // tag directly.
            EventBus.getDefault().post("EVENT_FRAGMENT_REFRESH")
            refreshWechatBindingStatus()
        }, {
            viewModel.defUI.dismissDialog.call()
        })
    }

    private fun unbindWechat() {
        viewModel.weixinUnbundling {
            // Unlike binding, a successful unbind sets the tag and text directly. The next tap on
            // the row then starts a new auth request.
            cl_account_wx.tag = "1"
            tv_bind_status.text = "未绑定"
            tv_bind_status.setTextColor(ContextCompat.getColor(this, R.color.color_00C35A))
            EventBus.getDefault().post("EVENT_FRAGMENT_REFRESH")
        }
    }

    override fun initView() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        refreshWechatBindingStatus()
        UserManager.phone?.let {
            // The end argument is counted back from the length. For an 11-digit number the call
            // passes 3 and 7.
            tv_phone.text = ClickUtil.hideRange(it, 3, it.length - 4)
        }
        cl_account_security.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickUtil.isFastDoubleClick()) {
                    return
                }
                // ModifyMobileVerifyActivity opens only if the view model invokes this callback.
                viewModel.queryWeixinBinding {
                    startActivity(Intent(this@AccountSecurityActivity, ModifyMobileVerifyActivity::class.java))
                }
            }
        })
        cl_account_wx.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // tag "1": WeChat not bound, "2": WeChat bound
                when (v.tag.toString()) {
                    "1" -> {
                        val req = SendAuth.Req()
                        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact"
                        req.state = "simle_wx"
                        wxApi?.sendReq(req)
                    }
                    "2" -> {
                        showUnbindDialog()
                    }
                }
            }
        })
    }

    /**
     * Called from initView and after a successful bind, so the tag always reflects what the view
     * model last reported.
     */
    private fun refreshWechatBindingStatus() {
        viewModel.checkWeixinBinding {
            // The result tells whether WeChat is bound: false maps to the unbound tag "1", true to
            // the bound tag "2".
            if (!it) {
                cl_account_wx.tag = "1"
                tv_bind_status.text = "未绑定"
                tv_bind_status.setTextColor(ContextCompat.getColor(this, R.color.color_00C35A))
            } else {
                cl_account_wx.tag = "2"
                tv_bind_status.text = "已绑定"
                tv_bind_status.setTextColor(ContextCompat.getColor(this, R.color.color_CCD6DD))
            }
        }
    }

    private fun showUnbindDialog() {
        // Confirming the dialog runs unbindWechat; cancelling leaves the tag and the text
        // unchanged.
        var mThirdDialog = CommonDialog(this@AccountSecurityActivity, object : VoidCallback {
            override fun onDone() {
                unbindWechat()
            }
        }, false)
        mThirdDialog.setTitleText(getString(R.string.app_name))
        mThirdDialog.setContentTextCentered(getString(R.string.unbind_wx_content), true)
        mThirdDialog.setCancelText(getString(R.string.cancel))
        mThirdDialog.setConfirmText(getString(R.string.determine))
        mThirdDialog.show()
    }

}
