/*
 * Runs a one-key phone login screen (or phone-binding screen) through the YJYZ SDK, with fallbacks
 * to manual phone login or binding. onDataBinding checks that the SDK supports login, sets up the
 * WeChat API and reads the intent extras; initView then reads channel flags and calls
 * openAuthPage, which builds uiConfig, registers custom views and starts viewModel.openAuth2. The
 * fields isLogin and loginId choose the button texts, which custom views appear and which activity
 * each fallback opens. handleEvent reads a stored JSON string and passes it to loginWithWxJson;
 * when wxlogin returns an id, the screen switches to bind mode and openAuthPage runs again.
 */
package com.tellevex.smile.android.app.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.out.proxy.yjyz.YJYZ
import com.out.proxy.yjyz.callback.CustomViewClickListener
import com.out.proxy.yjyz.entity.UiConfig
import com.out.proxy.yjyz.entity.UiConfigBuilder
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.uitl.AppInfoUtil
import com.tellevex.smile.android.app.uitl.DensityUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class OneKeyLoginActivity : BaseActivity<LoginViewModel, ViewDataBinding>() {
    /**
     * KEY_EXTRA_LOGIN picks login mode (true, the default) or bind mode (false); KEY_EXTRA_ID
     * carries the id forwarded to BindPhoneActivity and to oneClickLogin.
     */
    companion object{
        const val KEY_EXTRA_LOGIN = "login"
        const val KEY_EXTRA_ID = "ID"
    }

    /**
     * Assigned only in buildAuthUiConfig, which openAuthPage calls before openAuth2 reads it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var uiConfig: UiConfig
    /**
     * Stays null when one-key login is unsupported; the click on view id 3 uses a safe call, so no
     * request is sent in that case.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Set in initView; when false the privacy checkbox is hidden.
     */
    private var checkBoxEnabled = false
    /**
     * Forwarded as "currTabIndex" to MainActivity and PhoneNumLoginActivity.
     */
    private var mainTabIndex = 0
    private var loginId = ""
    /**
     * true means login mode and false means bind mode; loginWithWxJson flips it to false before
     * rebuilding the page.
     */
    private var isLogin = true
    private var channel = ""
    private var className2 = "";

    override fun getContentViewResId(): Int {
        return R.layout.activity_onekey_login_layout
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun onDataBinding() {
        // On devices the SDK does not support, this opens manual phone login and finishes, but the
        // extras below are still read.
        if (!YJYZ.isSupportLogin()) {
            startActivity(Intent(this@OneKeyLoginActivity, PhoneNumLoginActivity::class.java))
            finish()
        } else {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            wxApi = WXAPIFactory.createWXAPI(this@OneKeyLoginActivity, "YOUR_WECHAT_APP_ID", false)
        }
        val extras = intent
        isLogin = extras.getBooleanExtra(KEY_EXTRA_LOGIN, true)
        // loginId is read only in login mode, so an intent with login=false and ID="42" leaves
        // loginId as "".
        if (isLogin) {
            loginId = intent.getStringExtra(KEY_EXTRA_ID)?.takeIf { it.isNotEmpty() } ?: ""
        }
        // Missing or empty extras both give "".
        className2 = intent.getStringExtra("className")?.takeIf { it.isNotEmpty() } ?: ""
        mainTabIndex = intent.getIntExtra("currTabIndex", 0)
    }

    override fun handleEvent(msg: MessageEvent) {
        super.handleEvent(msg)
        // Runs in viewModelScope, so it is cancelled with the ViewModel; the flow waits 500 ms on
        // the main dispatcher and emits once, and that single emission triggers the read below.
        viewModel.viewModelScope.launch {
            flow {
                delay(500)
                emit(1)
            }.flowOn(Dispatchers.Main)
                .onStart {}
                .collect {
                    val json = SPUtils.getInstance("USER-PREF").getString("json")
                    // A null or empty stored string shows a failure toast, and no login is
                    // attempted.
                    if (!TextUtils.isEmpty(json)) {
                        loginWithWxJson(json)
                    } else {
                        ToastUtils.showLong("登录失败，请退出重试")
                    }
                }
        }}

    override fun initView() {
        checkBoxEnabled = AppInfoUtil.getCheckBoxChannel()
        channel = AppInfoUtil.getChannel()
        openAuthPage();
    }

    /**
     * 配置并启动授权页
     */
    private fun openAuthPage() {
        //启动授权页前，先使用UiSettings配置授权页、控件等
        buildAuthUiConfig()
        //初始化自定义控件集合
        addAuthPageCustomViews()

        // openAuth2 takes a success callback, whose value goes to oneClickLogin together with
        // loginId, and an error callback whose errorCode is ignored; every failure path ends in
        // the same mode-dependent fallback.
        viewModel.openAuth2(uiConfig, {
            // On success this opens MainActivity on the saved tab, posts the plain string
            // "EVENT_LOGIN_SUCCESS" on the default EventBus, then closes the SDK auth page and
            // this activity.
            viewModel.oneClickLogin(it, {
                val intent = Intent(this@OneKeyLoginActivity, MainActivity::class.java)
                intent.putExtra("currTabIndex", mainTabIndex);
                startActivity(intent)
                EventBus.getDefault().post("EVENT_LOGIN_SUCCESS");
                YJYZ.finishAuthActivity();
                finish()
            }, {
                // Login mode falls back to manual phone entry with the tab index; bind mode falls
                // back to BindPhoneActivity with loginId.
                if (isLogin) {
                    startActivity(Intent(this@OneKeyLoginActivity, PhoneNumLoginActivity::class.java).apply {
                        putExtra("currTabIndex", mainTabIndex)
                    })
                } else {
                    startActivity(
                        Intent(
                            this@OneKeyLoginActivity,
                            BindPhoneActivity::class.java
                        ).apply {
                            putExtra(KEY_EXTRA_ID, loginId)
                        })
                }
                YJYZ.finishAuthActivity()
                finish()
            }, loginId)
        }, { errorCode ->
            if (isLogin) {
                startActivity(Intent(this@OneKeyLoginActivity, PhoneNumLoginActivity::class.java).apply {
                    putExtra("currTabIndex", mainTabIndex)
                })
            } else {
                startActivity(Intent(this@OneKeyLoginActivity, BindPhoneActivity::class.java).apply {
                    putExtra(KEY_EXTRA_ID, loginId)
                })
            }
            YJYZ.finishAuthActivity()
            finish()
        })
        // Only bind mode refreshes the SDK page, for example after loginWithWxJson has switched to
        // bind mode and rebuilt the config with bind texts.
        if (!isLogin) {
            YJYZ.refreshAuthActivity()
        }
    }

    private fun loginWithWxJson(json: String) {
        // A malformed string makes JSONObject throw JSONException, which is not caught here.
        val jsonObject = JSONObject(json)
        // wxlogin's first callback gets an id and reopens the page in bind mode, the second
        // completes login with the same navigation as one-click success, and the third does
        // nothing.
        viewModel.wxlogin(jsonObject, {
            // Both fields must be set before openAuthPage. The config, custom views and callbacks
            // read isLogin and loginId when they are built.
            isLogin = false
            loginId = it
            openAuthPage()
        }, {
            val intent = Intent(this@OneKeyLoginActivity, MainActivity::class.java)
            intent.putExtra("currTabIndex", mainTabIndex);
            startActivity(intent)
            EventBus.getDefault().post("EVENT_LOGIN_SUCCESS");
            YJYZ.finishAuthActivity();
            finish()
        }, {
        })
    }

    /**
     * 配置授权页界面
     *
     */
    private fun buildAuthUiConfig() {
        // Texts depend on isLogin, and each privacy URL is BaseUrlManager.h5Url + the agreement
        // path + "?marketChannel=" + channel, so initView must set channel first or the URL ends
        // in "?marketChannel=". The checkbox starts unchecked and is hidden when checkBoxEnabled
        // is false.
        val builder = UiConfigBuilder()
            .setNavHidden(true) //隐藏导航栏
            .setStatusBarTransparent(true) //状态栏透明
            .setStatusBarBlackMode(true)
            .setNavTransparent(true) //导航栏透明
            .setNavReturnImgDrawableHidden(true) //隐藏左上角返回箭头
            .setLogoHidden(true) //隐藏logo
            .setPhoneTopMargin(R.dimen.dp_225)
            .setPhoneSize(32)
            .setPhoneColor(ContextCompat.getColor(this, R.color.color_282D3C))
            .setSloganTopMargin(R.dimen.dp_270)
            .setSloganTextColor(ContextCompat.getColor(this, R.color.color_9E9E9E))
            .setSloganTextSize(14)
            .setLoginBtnText(getString(if (isLogin) R.string.login_phone_onekey else R.string.bind_phone_onekey))
            .setLoginBtnImgDrawable(ContextCompat.getDrawable(this, R.drawable.bg_confirm_btn))
            .setLoginBtnTopMargin(R.dimen.dp_318)
            .setLoginBtnLeftMargin(R.dimen.dp_16)
            .setLoginBtnRightMargin(R.dimen.dp_16)
            .setLoginBtnTextSize(16)
            .setLoginBtnHeight(R.dimen.dp_48)
            .setSwitchAccHidden(true)
            .setPrivacyTopMargin(R.dimen.dp_450)
            .setPrivacyLeftMargin(R.dimen.dp_16)
            .setPrivacyRightMargin(R.dimen.dp_16)
            .setCheckboxHidden(!checkBoxEnabled)
            .setCheckboxImgDrawable(ContextCompat.getDrawable(this, R.drawable.bg_privacy_check_sel))
            .setCheckboxDefaultState(false)
            .setPrivacyColor(ContextCompat.getColor(this, R.color.color_9E9E9E))
            .setPrivacyBaseTextColor(ContextCompat.getColor(this, R.color.color_9E9E9E))
            .setPrivacyColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setPrivacyTextStart("我已阅读并同意")
            .setPrivacyTextAndOne("以及")
            .setCusPrivacyNameOne("《注册服务协议》（含非学生承诺函）")
            .setCusPrivacyUrlOne(BaseUrlManager.h5Url + getString(R.string.user_agreement_url)+"?marketChannel="+channel)
            .setCusPrivacyColorOne(ContextCompat.getColor(this, R.color.colorPrimary))
            .setPrivacyTextAndTwo("、")
            .setCusPrivacyNameTwo("《用户隐私政策》")
            .setCusPrivacyUrlTwo(BaseUrlManager.h5Url + getString(R.string.privacy_agreement_url) +"?marketChannel="+channel)
            .setCusPrivacyColorTwo(ContextCompat.getColor(this, R.color.colorPrimary))
            .setPrivacyTextAndThree("和")
            .setCusPrivacyNameThree("《个人综合信息授权书》")
            .setCusPrivacyUrlThree(BaseUrlManager.h5Url + getString(R.string.face_agreement_url) +"?marketChannel="+channel)
            .setCusPrivacyColorThree(ContextCompat.getColor(this, R.color.colorPrimary))
            .setPrivacyTextEnd("。")
            .setPrivacyCmccText("《中国移动认证服务协议》")
            .setPrivacyCuccText("《中国联通认证服务协议》")
            .setPrivacyCtccText("《中国电信认证服务协议》").build()
        uiConfig = builder
    }

    /**
     * 初始化授权页自定义控件布局
     */
    @SuppressLint("ResourceType")
    private fun addAuthPageCustomViews() {
        //自定义布局
        val customViews = ArrayList<View>()

        //关闭按钮布局
        val baseView = LayoutInflater.from(this)
            .inflate(R.layout.onkey_close_layout, null)
        // These numeric ids are what the click listener branches on: 1 is the other-login text, 3
        // the WeChat icon and 5 the close bar, while 2 and 4 have no branch; changing an id means
        // updating the listener too.
        baseView.id = 5
        // Full-width 44 dp bar pinned to the top-left of the auth page body.
        val closeLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(this, 44f))
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        baseView.layoutParams = closeLayoutParams
        customViews.add(baseView)


        //其他方式登录
        val otherLoginTv = TextView(this)
        otherLoginTv.id = 1
        otherLoginTv.textSize = 16f
        // Shows the change-phone text in login mode and the bind-verify text in bind mode.
        otherLoginTv.text = getString(if (isLogin) R.string.change_phone else R.string.bind_phone_virify)
        otherLoginTv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        otherLoginTv.setTextColor(ContextCompat.getColor(this, R.color.color_9E9E9E))
        val loginTvLayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        loginTvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        loginTvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // Placed by top margin from the parent top, not relative to the SDK's own button.
        loginTvLayoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_400)
        otherLoginTv.layoutParams = loginTvLayoutParams

        val baseView2 = LayoutInflater.from(this)
            .inflate(R.layout.item_onkey_other_login_title_layout, null)
        baseView2.id = 4
        val baseViewParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        baseViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        baseViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        // The title view sits 64 dp from the top and 24 dp from the left.
        baseViewParams.topMargin = DensityUtil.dipToPx(this, 64f)
        baseViewParams.leftMargin = DensityUtil.dipToPx(this, 24f)
        baseView2.layoutParams = baseViewParams
        customViews.add(baseView2)
        customViews.add(otherLoginTv)

        // WeChat views exist only in login mode, so in bind mode the id 3 branch of the listener
        // cannot fire.
        if (isLogin) {
            //微信登录按钮
            val weChatIcon = AppCompatImageView(this)
            weChatIcon.id = 3
            weChatIcon.setImageResource(R.drawable.ic_wx_login)
            val weChatIconLayoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            weChatIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            weChatIconLayoutParams.bottomMargin =
                resources.getDimensionPixelSize(R.dimen.dp_60)
            weChatIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            weChatIcon.layoutParams = weChatIconLayoutParams
            customViews.add(weChatIcon)

            val weChatTv = TextView(this)
            weChatTv.id = 2
            weChatTv.textSize = 14f
            weChatTv.text = getString(R.string.other_login_m)
            weChatTv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            weChatTv.setTextColor(ContextCompat.getColor(this, R.color.color_9E9E9E))
            val weChatTvLayoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            // Anchored to the icon's id 3, so the label sits 20 dp above the icon near the bottom.
            weChatTvLayoutParams.addRule(RelativeLayout.ABOVE, weChatIcon.id)
            weChatTvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            weChatTvLayoutParams.bottomMargin = DensityUtil.dipToPx(this, 20f)
            weChatTv.layoutParams = weChatTvLayoutParams
            customViews.add(weChatTv)

        }
        // Each openAuthPage call inflates fresh views and registers them again together with a new
        // listener.
        YJYZ.addCustomView().defaultImpl().addBodyViews(customViews)
            .add(object :CustomViewClickListener{
                override fun onClick(view: View?) {
                    // In login mode this opens manual phone login but keeps both this activity and
                    // the SDK page open; in bind mode both are closed after BindPhoneActivity
                    // starts.
                    if (view!!.id == 1) {
                        if (isLogin) {
                            startActivity(
                                Intent(
                                    this@OneKeyLoginActivity,
                                    PhoneNumLoginActivity::class.java
                                ).apply { putExtra("currTabIndex", mainTabIndex) })
                        } else {
                            startActivity(
                                Intent(
                                    this@OneKeyLoginActivity,
                                    BindPhoneActivity::class.java
                                ).apply { putExtra(KEY_EXTRA_ID, loginId) })
                            YJYZ.finishAuthActivity()
                            finish()

                        }
                    } else if (view.id == 3) {
                        // Builds a WeChat SendAuth request with the listed scopes and a fixed
                        // state string, then sends it through wxApi.
                        val req = SendAuth.Req()
                        req.scope =
                            "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact"
                        req.state = "simle_wx"
                        wxApi?.sendReq(req)
                    } else if (view.id == 5) {
                        // The close bar dismisses the SDK auth page and this activity without
                        // starting anything else.
                        YJYZ.finishAuthActivity()
                        finish()
                    }
                }

            })
    }
}
