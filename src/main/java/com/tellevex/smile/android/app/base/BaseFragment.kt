/*
 * Base fragment that reads its own generic type arguments to inflate a data-binding layout and to
 * obtain a view model. It then connects the view model's shared UI events to this fragment: the
 * loading dialog, toasts and message events. onViewCreated creates the view model first, then the
 * observers and the EventBus registration, and calls initView last. Broadcast string events are
 * moved to the UI thread and routed to the login, logout and handleEvent hooks. Banner clicks
 * check login, send a tracking request, gate on membership, and then either claim a coupon,
 * rewrite the URL or jump.
 */
package com.tellevex.smile.android.app.base

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.member.MemberIntroduceActivity
import com.tellevex.smile.android.app.ui.mall.MyOrderActivity
import com.tellevex.smile.android.app.uitl.DataTools
import com.tellevex.smile.android.app.widget.LottieProgressDialog
import com.tellevex.smile.android.app.widget.NoticeDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.reflect.ParameterizedType

/**
 * VM and DB are read by reflection from the direct superclass, so a subclass must extend
 * BaseFragment directly with concrete type arguments; otherwise the cast to ParameterizedType in
 * onCreateView throws.
 */
abstract class BaseFragment<VM : BaseViewModel,DB : ViewDataBinding> : Fragment() {

    protected lateinit var viewModel: VM
    /**
     * Only initialized when DB is a generated binding class; in the plain-inflate branch, reading
     * it throws UninitializedPropertyAccessException.
     */
    protected lateinit var mBinding: DB
    private var loadingDialog: LottieProgressDialog? = null
    /**
     * While true, lazyLoadData runs on every visible transition; nothing in this class resets it.
     */
    protected var needLazyLoad = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val type = javaClass.genericSuperclass as ParameterizedType
        // Index 1 is DB, index 0 is VM.
        val aClass = type.actualTypeArguments[1] as Class<*>

        // If DB is ViewDataBinding itself, the layout is inflated without binding.
        return if (ViewDataBinding::class.java != aClass && ViewDataBinding::class.java.isAssignableFrom(
                aClass
            )
        ) {
            mBinding =
                DataBindingUtil.inflate(inflater, layoutId(), container, false)
            // Lets LiveData expressions in the layout follow the view lifecycle instead of the
            // fragment's.
            mBinding.lifecycleOwner = viewLifecycleOwner
            mBinding.root
        } else {
            inflater.inflate(layoutId(), container, false)
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the next two lines, which both read viewModel.
        initViewModel()
        lifecycle.addObserver(viewModel)
        observeUiEvents()
        // the view may be created again while the fragment stays registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView(savedInstanceState)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && needLazyLoad) {
            lazyLoadData()
        }

    }

    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun lazyLoadData() {}

    open fun onLoginSucess() {}

    open fun invalidateUIByLoginStatus(isLogin: Boolean) {}

    open fun onLogout() {}

    private fun observeUiEvents() {
        // Bound to viewLifecycleOwner, so the observers are dropped when the view is destroyed and
        // added again when it is recreated.
        viewModel.defUI.showDialog.observe(viewLifecycleOwner,
            Observer<String> { showLoading() })
        viewModel.defUI.dismissDialog.observe(viewLifecycleOwner,
            Observer<Void?> { hideLoading() })
        viewModel.defUI.toastEvent.observe(viewLifecycleOwner,
            Observer<String> { ToastUtils.showShort(it) })
        viewModel.defUI.msgEvent.observe(viewLifecycleOwner,
            Observer { msg: MessageEvent ->
                handleEvent(msg)
            })

    }

    /**
     * Returns early when a dialog is already visible, or when the activity is absent or finishing,
     * so no window is added to a dying activity.
     */
    private fun showLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }
        if (activity == null) {
            return
        }
        if (activity!!.isFinishing) {
            return
        }
        val lottieProgressDialog =
            LottieProgressDialog(context)
        lottieProgressDialog.show()
        // The reference is kept for hideLoading and onDestroy; a fresh dialog is built each time
        // the previous one is not showing.
        loadingDialog = lottieProgressDialog
    }

    private fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Receives both the view model's msgEvent values and the four refresh strings from
     * onMessageEvent, wrapped in a MessageEvent.
     */
    open fun handleEvent(msg: MessageEvent) {

    }


    /**
     * Uses the default thread mode, so it runs on the posting thread; runOnUiThread moves the
     * hooks to the main thread. Strings not matched below are ignored.
     */
    @Subscribe
    fun onMessageEvent(message: String) {
        if (activity != null) {
            if (!activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    when (message) {
                        "EVENT_LOGIN_SUCCESS" -> {
                            onLoginSucess()
                        }
                        "EVENT_MSG_UNREDAD_REFRESH","EVENT_MSG_REDAD_REFRESH","EVENT_ADVANCE_STATUS_REFRESH",
                            "EVENT_FRAGMENT_REFRESH" -> {
                            handleEvent(MessageEvent(message))
                        }
                        "EVENT_LOGOUT" -> {
                            onLogout()
                        }
                    }
                }

            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onDestroyView pairs with the isRegistered check in
        // onViewCreated.
        EventBus.getDefault().unregister(this)
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViewModel() {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            var tp = type.actualTypeArguments[0]
            // Falls back to BaseViewModel when argument 0 is not a Class; the cast to VM is
            // unchecked.
            var viewmodel = tp as? Class<BaseViewModel> ?: BaseViewModel::class.java
            // NewInstanceFactory needs a no-argument constructor. Scoping to this fragment keeps
            // the same instance across view recreation.
            viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(viewmodel) as VM

        }
    }


    /**
     * 埋点  网址/广告图片 ID的 接口调用
     */
    protected fun onClickEvent(url: String?, and: String?, from: String? = "") {
        try {
            // Skips only when both are empty; a null value in the other field is sent as "".
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(and)) return


            val map2 = mapOf(
                "url" to (url ?: ""),
                "bannerId" to (and ?: ""),
                "from" to (from ?: "")
            )
            // The response is not used here.
            viewModel.launchOnlyRequest({
                RetrofitHelper.create().addBuryingPoint(map2)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 处理轮播图点击
     */
    fun handleBannerClick(data: Banner?): Boolean {
        // Returns false when login is required or the membership page opens; otherwise it returns
        // true, including for null data.
        if (!LoginManager.isLogin()) {
            requireLogin()
            return false
        }
        if (data == null) {
            return true
        }
        onClickEvent(data.targetUrl, data.bannerId, "")
        // If user info is null, the membership check is skipped and the jump continues.
        if (data.needMember == true && MyApp.getUserInfo() != null &&
            !MyApp.getUserInfo()!!.isCustomer
        ) {
            startActivity(Intent(context, MemberIntroduceActivity::class.java))
            return false
        }
        when {
            // needCallApi is tested first, so a coupon banner never jumps even if its channel is
            // hw365.
            data.needCallApi == true -> {
                drawThirdPartyCoupon(data.name)
            }
            "hw365" == data.thirdChannel -> {
                // The rewritten URL goes in a new Banner with needParams false, and only hideTitle
                // is copied from the original.
                val jumpUrl = DataTools.handlerTargetUrl(data.targetUrl!!)
                val banner = Banner().apply {
                    targetUrl = jumpUrl
                    needParams = false
                    // 设置隐藏标题
                    hideTitle = data.hideTitle
                }
                JumpManager.jumpBanner(context, banner)
            }
            else -> {
                JumpManager.jumpBanner(context, data)
            }
        }
        return true
    }

    protected fun requireLogin() {
        // Passes the host's current tab index to login, or 0 when the host is not MainActivity.
        var currentItem =
            if (activity is MainActivity) (activity as MainActivity).getCurrentItem() else 0
        LoginManager.toLogin(currentItem,
            {
                // Login progress goes through defUI, so the loading dialog appears via the
                // observers set in observeUiEvents.
                viewModel.defUI.showDialog.call()
            }, {
                viewModel.defUI.dismissDialog.call()
            }
        )
    }

    private fun drawThirdPartyCoupon(name: String?) {
        try {
            // Returns early when there is no live activity or no coupon type to request.
            if (activity == null || activity!!.isFinishing || name.isNullOrEmpty()) {
                return
            }
            val map = mapOf(
                "type" to name
            )
            viewModel.launchBaseResp({
                RetrofitHelper.create().drawThirdPartyCoupon(map)
            }, { resp ->
                when (resp.responseCode) {
                    "000000" -> {
                        // On success, confirming the dialog opens MyOrderActivity with INDEX 1.
                        val dialog = NoticeDialog(context!!
                            , object : VoidCallback {
                                override fun onDone() {
                                    val intent =
                                        Intent(context, MyOrderActivity::class.java)
                                    intent.putExtra("INDEX", 1)
                                    startActivity(intent)
                                }
                            })
                        dialog.showDetail(dialog.context, resp.data.toString(), true)
                        dialog.show()
                    }
                    "000027", "000028", "000029" -> {
                        // These three codes show the response data with the flag false, and
                        // confirming does nothing.
                        val dialog = NoticeDialog(context!!
                            , object : VoidCallback {
                                override fun onDone() {

                                }
                            })
                        dialog.showDetail(dialog.context, resp.data.toString(), false)
                        dialog.show()
                    }
                    else -> {
                        // Any other code becomes a toast; postValue allows this callback to run
                        // off the main thread.
                        viewModel.defUI.toastEvent.postValue(resp.responseMsg.toString())
                    }
                }
            }, {
            }, {

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
