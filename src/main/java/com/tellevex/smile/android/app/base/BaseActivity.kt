/*
 * A shared base for the app's screens: it locks the screen to portrait, sets up the layout and the
 * view model from the subclass's two type arguments, and styles the status bar. onCreate runs a
 * fixed order: content view and view model first, then the status bar, lifecycle observation,
 * view-model event observers, EventBus registration and the title bar, which finally calls
 * initView. The view model's defUI events drive the loading dialog, toasts and handleEvent. String
 * events posted on EventBus are routed to the login and logout hooks, to handleEvent or to finish.
 * Banner helpers check login and membership before jumping and report each click.
 */
package com.tellevex.smile.android.app.base

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.ui.increase.IncreaseBasicInfoActivity
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.member.MemberBuyActivity
import com.tellevex.smile.android.app.ui.member.MemberIntroduceActivity
import com.tellevex.smile.android.app.ui.member.MemberRealFaceActivity
import com.tellevex.smile.android.app.ui.member.MemberRealNameActivity
import com.tellevex.smile.android.app.ui.member.MemberRealNameNfcActivity
import com.tellevex.smile.android.app.ui.member.MemberRealNameNfcContentActivity
import com.tellevex.smile.android.app.ui.smalladvance.NewBuyCouponActivity
import com.tellevex.smile.android.app.ui.smalladvance.SmallAdvanceAddBankActivity
import com.tellevex.smile.android.app.ui.smalladvance.SmallAdvanceConfirmActivity
import com.tellevex.smile.android.app.ui.smalladvance.SmallAdvancePaydayActivity
import com.tellevex.smile.android.app.ui.splash.GuideActivity
import com.tellevex.smile.android.app.ui.splash.SplashActivity
import com.tellevex.smile.android.app.ui.task.ImageViewPageActivity
import com.tellevex.smile.android.app.ui.task.IncreaseTaskInfoActivity
import com.tellevex.smile.android.app.ui.task.NewTaskCenterActivity
import com.tellevex.smile.android.app.uitl.DataTools
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.LottieProgressDialog

import java.lang.reflect.ParameterizedType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Both type arguments are read by reflection from the direct superclass, so a subclass must extend
 * this class directly with concrete types.
 */
abstract class BaseActivity<VM : BaseViewModel, B : ViewDataBinding> :
    AppCompatActivity() {
    /**
     * Stays 0 until initStatusBar reads the real height during onCreate.
     */
    protected var statusBarHeight: Int = 0
    /**
     * Assigned in initViewModel during onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
        protected set
    /**
     * Only initialized when B is a strict subclass of ViewDataBinding; with B = ViewDataBinding
     * the layout is set without binding and this must not be read.
     */
    protected lateinit var binding: B
    private val className: String = this::class.java.simpleName
    /**
     * Holds the most recently created dialog; a new one replaces it whenever the old one is not
     * showing.
     */
    private var loadingDialog: LottieProgressDialog? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Must run before addObserver and observeUiEvents, because it is what creates viewModel.
        initContentView()
        initStatusBar()
        lifecycle.addObserver(viewModel)
        observeUiEvents()
        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
        initTitleBar()
    }

    private fun initStatusBar() {
        // Compares the exact runtime class, so a subclass of a listed activity falls through to
        // the else branch.
        when (this@BaseActivity::class.java) {
            // These screens draw under a translucent status bar with the dark-theme flag set to
            // true.
            SplashActivity::class.java, GuideActivity::class.java, MainActivity::class.java -> {
                setStatusBarTranslucent()
                StatusBarUtil.setStatusBarDarkTheme(this, true)
            }
            // These screens also draw under a translucent bar, but with the dark-theme flag set to
            // false.
            ImageViewPageActivity::class.java, MemberRealFaceActivity::class.java, MemberBuyActivity::class.java, MemberRealNameActivity::class.java,
            MemberIntroduceActivity::class.java, SmallAdvanceAddBankActivity::class.java, SmallAdvancePaydayActivity::class.java,
            SmallAdvanceConfirmActivity::class.java, NewBuyCouponActivity::class.java, IncreaseBasicInfoActivity::class.java,
            IncreaseTaskInfoActivity::class.java ,NewTaskCenterActivity::class.java, MemberRealNameNfcActivity::class.java,MemberRealNameNfcContentActivity::class.java-> {
                setStatusBarTranslucent()
                StatusBarUtil.setStatusBarDarkTheme(this, false)
            }
            else -> {
                // Every other screen keeps its root fitting the system windows, with a white
                // status bar.
                setStatusBarDarkTheme()
            }

        }
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this)

    }

    fun setStatusBarTranslucent() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false)
        StatusBarUtil.setTranslucentStatus(this)
    }

    fun setStatusBarDarkTheme() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        StatusBarUtil.setStatusBarColor(this, Color.WHITE)
    }

    /**
     * 自动初始化标题栏
     */
    private fun initTitleBar() {
        // Both lookups use ?. so layouts without these ids simply get no title bar wiring.
        findViewById<Button>(R.id.titlebar_back_iv)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.titlebar_title_tv)?.text = getTitleText()
        // Runs last, after onDataBinding and after the observers are attached.
        initView()
    }

    abstract fun getTitleText(): String

    /**
     * Unregisters before super so no EventBus event reaches a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // A loading dialog still showing at destroy time is dismissed here.
        val tempProgressDialog = loadingDialog
        if (null != tempProgressDialog && tempProgressDialog.isShowing) {
            tempProgressDialog.dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(this)
    }

    private fun initContentView() {
        // Index 1 is B; if the superclass is not parameterized, the cast throws
        // ClassCastException.
        val type = javaClass.genericSuperclass
            .let { it as ParameterizedType }.actualTypeArguments[1]
        val vbClass = type as Class<*>
        // Example: B = ActivityLoginBinding takes the data-binding path; B = ViewDataBinding
        // itself uses plain setContentView.
        if (ViewDataBinding::class.java != vbClass && ViewDataBinding::class.java.isAssignableFrom(
                vbClass
            )
        ) {
            binding = DataBindingUtil.setContentView(this, getContentViewResId()) as B
            // Lets LiveData used in layout expressions update with this activity's lifecycle.
            binding.lifecycleOwner = this
        } else {
            setContentView(getContentViewResId())
        }
        initViewModel()
        // Called once both the layout and viewModel exist.
        onDataBinding()
    }

    private fun initViewModel() {
        val javaClass = javaClass.genericSuperclass
        if (javaClass is ParameterizedType) {
            val type = javaClass.actualTypeArguments[0]
            // Falls back to BaseViewModel when the first argument is not a plain Class, such as a
            // type variable.
            val modelClass =
                type as? Class<VM> ?: BaseViewModel::class.java
            viewModel =
                ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(modelClass) as VM
        }
    }

    private fun showLoadingDialog() {
        val tempProgressDialog = loadingDialog
        // Shows only if no dialog is up, and never on a finishing activity.
        if (null == tempProgressDialog || !tempProgressDialog.isShowing) {
            if (!isFinishing) {
                loadingDialog = LottieProgressDialog(this).also { it.show() }
            }
        }
    }

    private fun dismissLoadingDialog() {
        val tempProgressDialog = loadingDialog
        if (null != tempProgressDialog && tempProgressDialog.isShowing) {
            tempProgressDialog.dismiss()
        }
    }

    private fun observeUiEvents() {
        // These observers are bound to this activity's lifecycle and stop when it is destroyed.
        viewModel.defUI.showDialog.observe(this, androidx.lifecycle.Observer {
            showLoadingDialog()
        })
        viewModel.defUI.dismissDialog.observe(this, androidx.lifecycle.Observer {
            dismissLoadingDialog()
        })
        viewModel.defUI.toastEvent.observe(this, androidx.lifecycle.Observer {
            ToastUtils.showLong(it)
        })
        viewModel.defUI.msgEvent.observe(this, androidx.lifecycle.Observer {
            handleEvent(it)
        })

        // Any emission on unitEvent closes the screen.
        viewModel.unitEvent.observe(this, androidx.lifecycle.Observer {
            finish()
        })

    }

    /**
     * No-op by default; subclasses override it to react to forwarded events.
     */
    open fun handleEvent(msg: MessageEvent){}

    @Subscribe
    fun onMessageEvent(event: String) {
        // Unknown strings are ignored; most known ones are wrapped in a MessageEvent and forwarded
        // to handleEvent.
        when (event) {
            "EVENT_LOGOUT" -> {
                onLogout()
            }
            "EVENT_LOGIN_SUCCESS" -> {
                onLoginSucess()
            }
            "EVENT_MEMBERSHIP_SUCCESS" -> {
                handleEvent(MessageEvent(event))
            }
            "EVENT_MEMBERSHIP_HOME_REFRESH" -> {
                handleEvent(MessageEvent(event))
            }
            "NOTIFI_FINISH" -> {
                handleEvent(MessageEvent(event))
            }
            "INVITE_REFRESH" -> {
                handleEvent(MessageEvent(event))
            }
            "TASK_REFRESH" -> {
                handleEvent(MessageEvent(event))
            }
            "event_finish" -> {
                // Every open screen except MainActivity closes on this broadcast.
                if (this@BaseActivity::class.java != MainActivity::class.java) {
                    LogUtils.d(className, "-----------$className 关闭了")
                    finish()
                }
            }
            "event_location" -> {
                handleEvent(MessageEvent(event))
            }
            "event_login" -> {
                finish()
            }
            "USERINFO_GET" -> {
                handleEvent(MessageEvent(event))
            }
        }
    }

    protected fun checkLogin(loginType: Int) {
        // The two callbacks fire the view model's dialog events, which observeUiEvents turns into
        // showing and dismissing the loading dialog.
        LoginManager.toLogin(loginType, {
            viewModel.defUI.showDialog.call()
        }, {
            viewModel.defUI.dismissDialog.call()
        })
    }


    @LayoutRes
    abstract fun getContentViewResId(): Int


    open fun onLoginSucess() {}
    open fun onLogout() {}

    abstract fun initView()

    abstract fun onDataBinding()


    /**
     * Null arguments become "" in the payload; e.g. url = null and bannerId = "7" sends url ""
     * with bannerId "7".
     */
    protected fun reportBannerClick(url: String?, bannerId: String?, from: String? = "") {

        try {
            // Nothing is reported when both url and bannerId are null or empty.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(bannerId)) {
                return
            }
            val map = mapOf("url" to (url ?: ""), "bannerId" to (bannerId ?: ""), "from" to (from ?: ""))
            // The request is handed to the view model; an exception thrown while building it is
            // only printed.
            viewModel.launchOnlyRequest({
                RetrofitHelper.create().addBuryingPoint(map)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns false when the user is not logged in, in which case a login is started, or when a
     * member-only banner is tapped by a non-customer; otherwise returns true, even for a null
     * item.
     */
    protected fun handleBannerClick(item: Banner?): Boolean {
        if (!LoginManager.isLogin()) {
            checkLogin(0)
            return false
        }
        item?.let { banner ->
            reportBannerClick(banner.targetUrl, banner.bannerId)
            // Applies only when user info is loaded; with null user info the banner jumps as
            // normal.
            if (banner.needMember && MyApp.getUserInfo() != null && !MyApp.getUserInfo()!!.isCustomer) {

                try {
                    // When the top activity is a MemberIntroduceActivity, only the toast shows and
                    // no second one is started.
                    if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity() is MemberIntroduceActivity) {
                        ToastUtils.showLong("请先申请会员")
                        return false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached when the top activity is not already a MemberIntroduceActivity, or when
                // that check threw.
                startActivity(Intent(this, MemberIntroduceActivity::class.java))
                return false
            }
            // For this channel a fresh Banner is built with only the processed target URL,
            // needParams = false and the copied hideTitle, so any other fields keep their
            // defaults.
            if ("hw365" == banner.thirdChannel) {
                val targetUrl = banner.targetUrl
                val bannerItem = Banner()
                bannerItem.targetUrl = DataTools.handlerTargetUrl(targetUrl)
                bannerItem.needParams = false
                bannerItem.hideTitle = banner.hideTitle
                JumpManager.jumpBanner(this, bannerItem)
            } else {
                JumpManager.jumpBanner(this@BaseActivity, banner)
            }
        }
        return true
    }

    /**
     * The dialog cannot be cancelled; its only button opens the system NFC settings.
     */
    fun showAlertDialog(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("当前NFC未启用，点击前往设置NFC页面!")
        builder.setNegativeButton("确定") { dialog, which -> // 点击确定按钮触发的事件
            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }
}
