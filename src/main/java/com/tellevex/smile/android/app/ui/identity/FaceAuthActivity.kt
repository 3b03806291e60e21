/*
 * Runs the face-verification step of identity checks. It fetches a biz id and token from the
 * server, requires the agreement checkbox and camera permission, then passes the token to
 * RPVerify.startByNative. A pass or fail result from the SDK sends the biz id back to the server,
 * and only the response to that call posts refresh events and moves on or closes, depending on the
 * entrance extra. Not-done or exception results stay on screen and show a toast chosen by the SDK
 * code. The entrance extra also sets the progress and step label, and on screens with density
 * above 2 the face images are scaled from a 760 design value.
 */
package com.tellevex.smile.android.app.ui.identity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.widget.AkrobatBoldTextView

import kotlinx.android.synthetic.main.activity_face_layout.*

import org.greenrobot.eventbus.EventBus

/**
 * The base view model is used only for its request launcher and its loading-dialog events; the
 * layout views come from synthetic accessors.
 */
class FaceAuthActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    /**
     * Read from the intent in initView; when true, the verifyIdCardFace response posts
     * "INVITE_REFRESH" before navigating.
     */
    private var needRefreshInvite = false

    /**
     * Both are filled by loadFaceToken: the token goes to startByNative and bizId is sent back by
     * submitBizId.
     */
    private var bizId = ""
    private var token = ""
    /**
     * Defaults for entrance 1 or any value other than 2 and 3; initView overwrites both for
     * entrance 2 or 3.
     */
    private var progressValue = 50
    private var stepLabel = "2 / 4"

    // 入口类型
    private var entrance: Int = 1

    /**
     * Intent extra keys that callers set when opening this screen.
     */
    companion object {
        const val KEY_EXTRA_NEED_REFRESH_INVITE = "needRefresh"
        const val KEY_EXTRA_ENTRANCE = "entrance"
    }

    override fun getContentViewResId(): Int = R.layout.activity_face_layout

    override fun getTitleText(): String {
        return getString(R.string.identity_authentity)
    }

    override fun onDataBinding() {
        LogUtils.d("==========start face auth")
        // The token request starts here, separately from the view setup in initView.
        loadFaceToken()
    }

    override fun initView() {
        setupPrivacyText()

        adjustImageSizes()

        // Missing extras fall back to false and 1, and entrance 1 takes the BindBankActivity path
        // in navigateNext.
        needRefreshInvite = intent.getBooleanExtra(KEY_EXTRA_NEED_REFRESH_INVITE, false)
        entrance = intent.getIntExtra(KEY_EXTRA_ENTRANCE, 1)
        when (entrance) {
            2, 3 -> {
                // 入口2/3时人脸认证是最后一步
                progressValue = 100
                stepLabel = "2 / 2"
            }
        }

        tv_step_name.text = getString(R.string.auth_face_title)
        progress.progress = progressValue
        // The spans cover only index 0 to 1, so only the first character gets the 18dp size (true
        // means dip units) and the primary color, e.g. the "2" in "2 / 4".
        val spannableStep = SpannableString(stepLabel).apply {
            setSpan(
                AbsoluteSizeSpan(18, true),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE //字体大小
            )
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@FaceAuthActivity, R.color.colorPrimary)),
                0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tv_step.movementMethod = LinkMovementMethod.getInstance();
        tv_step.text = spannableStep
        // A transparent highlight keeps the text from flashing a color when touched.
        tv_step.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)

        // 扩大协议的点击范围
        fl_check.setOnClickListener {
            // performClick toggles the checkbox and fires its change listener, so a tap anywhere
            // on the frame also updates the button state.
            checkbox.performClick()
        }
        // btn_next stays enabled only while the agreement is checked; startFaceVerify checks again
        // because the permission callback reaches it without the button.
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            btn_next.isEnabled = isChecked
        }
        btn_next.setOnClickListener {
            // Taps that ClickUtil treats as a fast double click are dropped, so the SDK is not
            // started twice.
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            // 进行人脸识别
            startFaceVerify()
        }

        // 接入就绪
        RPVerify.init(this)

    }

    /**
     * 发起人脸认证
     */
    private fun startFaceVerify() {
        // 验证协议是否勾选
        if (!checkbox.isChecked) {
            ToastUtils.showShort(getString(R.string.privacy_tips))
            return
        }

        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permission != PackageManager.PERMISSION_GRANTED) {   // 未授权，则请求授权
            // Request code 102 must match the branch in onRequestPermissionsResult, which calls
            // this method again once the camera is granted.
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA
                ), 102
            )
            return
        }

        // 加载等待框
        viewModel.defUI.showDialog.call()
        // The loading dialog shown just above stays up until a result branch closes it; in this
        // listener only the AUDIT_NOT/AUDIT_EXCEPTION branch dismisses it.
        RPVerify.startByNative(this, token, object : RPEventListener() {
            override fun onStart() {
                super.onStart()
                LogUtils.d("==========startByNative onStart")
            }

            override fun onFinish(auditResult: RPResult?, code: String?, msg: String?) {
                LogUtils.d("==========${auditResult?.name},$code,$msg")
                // Pass and fail both go through submitBizId, so navigation waits on the server
                // response. AUDIT_NOT and AUDIT_EXCEPTION toast a message keyed on the code
                // string, and a null or unlisted code gives the generic auth_not text. Any other
                // result does nothing.
                when (auditResult) {
                    RPResult.AUDIT_PASS -> {
                        // 成功验证后调用一次校验外部业务号
                        submitBizId()
                    }
                    RPResult.AUDIT_FAIL -> {
                        // 失败后也调用一次校验外部业务号
                        submitBizId()
                    }
                    RPResult.AUDIT_NOT, RPResult.AUDIT_EXCEPTION -> {
                        // 通知验证结果
                        viewModel.defUI.dismissDialog.call()
                        code?.let {
                            when (it) {
                                "-10" -> ToastUtils.showShort("设备问题，如设备无摄像头、无摄像头权限、摄像头初始化失败、当前手机不支持端活体算法等")
                                "-30" -> ToastUtils.showShort("网络问题导致的异常，如网络链接错误、网络请求失败等。需要您检查网络并关闭代理")
                                "-40" -> ToastUtils.showShort("SDK异常，原因包括SDK初始化失败、SDK调用参数为空、活体检测被中断（如电话打断）等")
                                "-50" -> ToastUtils.showShort("用户活体失败次数超过限制")
                                "-60" -> ToastUtils.showShort("手机的本地时间和网络时间不同步")
                                "3001" -> ToastUtils.showShort("认证校验无效或已过期,请退出重试")
                                "3101" -> ToastUtils.showShort("用户姓名身份证实名校验不匹配")
                                "3204", "3206" -> ToastUtils.showShort("非本人操作")
                                "3102", "3103" -> ToastUtils.showShort("实名校验身份证号不存在/不合法")
                                "3203" -> ToastUtils.showShort("设备不支持刷脸")
                                else -> ToastUtils.showShort(getString(R.string.auth_not))
                            }
                        } ?: ToastUtils.showShort(getString(R.string.auth_not))
                    }
                    else -> {}
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // Only the first result is read, matching the single CAMERA request; an empty
                // array counts as denied.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startFaceVerify()
                } else {
                    // 相机权限被禁用
                    ToastUtils.showShort(getString(R.string.permission_camrea))
                }
            }
        }
    }

    /**
     * 富文本处理
     */
    private fun setupPrivacyText() {
        // Offsets are fixed: 8 to 20 links to the face agreement page, 21 to 33 links to the
        // service agreement page, and the one character at 20 between them takes color_A0AFC3. The
        // string must be at least 33 characters long or setSpan throws IndexOutOfBoundsException,
        // and every translation must keep these positions.
        val spannableStringBuilder = SpannableString(getString(R.string.face_agreement_privacy))
        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Each link opens WebActivity with a url extra built by appending the page path
                // resource to BaseUrlManager.h5Url.
                startActivity(Intent(this@FaceAuthActivity, WebActivity::class.java).apply {
                    putExtra("url", BaseUrlManager.h5Url + getString(R.string.face_agreement_url))
                })
            }

            // Draws the link in the primary color without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@FaceAuthActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, 8, 20, 18)

        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@FaceAuthActivity, WebActivity::class.java).apply {
                    putExtra("url", BaseUrlManager.h5Url + getString(R.string.face_service_agreement_url))
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@FaceAuthActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, 21, 33, 18)

        spannableStringBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_A0AFC3)),
            20, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod routes touches to the ClickableSpans; without it the links would not
        // respond to taps.
        tv_privacy.movementMethod = LinkMovementMethod.getInstance()
        tv_privacy.text = spannableStringBuilder
        tv_privacy.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    /**
     * 获取人脸认证的token
     */
    private fun loadFaceToken() {
        // Stores the server's bizId and token from the response; what happens on failure is left
        // to launchOnlyResponse.
        viewModel.launchOnlyResponse(
            {
                RetrofitHelper.create().getIdCardFaceToken()
            },
            {
                bizId = it.bizId
                token = it.token
            })
    }

    /**
     * 告知后台结束人脸认证
     */
    private fun submitBizId() {
        // A call that ClickUtil treats as a fast repeat returns here without reporting to the
        // server.
        if (ClickUtil.isFastDoubleClick()) return

        viewModel.launchOnlyResponse(
            {
                RetrofitHelper.create().verifyIdCardFace(bizId)
            },
            {
                // This block runs with the verifyIdCardFace response, and the invite event is
                // posted before navigateNext.
                if (needRefreshInvite) {
                    EventBus.getDefault().post("INVITE_REFRESH")
                }
                navigateNext()
            }
        )
    }

    /**
     * 跳转下一页
     */
    private fun navigateNext() {
        // 如果是入口2/3过来则直接结束，入口3还需通知刷新任务列表
        when (entrance) {
            // Entrance 2 only finishes, entrance 3 posts "TASK_REFRESH" and then finishes, and
            // every other value opens BindBankActivity before finish.
            2 -> {

            }
            3 -> {
                EventBus.getDefault().post("TASK_REFRESH")
            }
            else -> {
                startActivity(Intent(this, BindBankActivity::class.java))
            }
        }

        finish()
    }

    /**
     * 调整图片大小，部分动画位置
     */
    private fun adjustImageSizes() {
        // The screen value divided by density is compared with 760. For example, 570 gives a scale
        // of 0.75, which makes a container of 183, margins of 30 and small faces of 54 before
        // dp2px.
        var density = ScreenUtils.getScreenDensity()
        var currentWidth = (ScreenUtils.getScreenHeight() / density).toDouble()

        var baseDesignWidth = 760.0

        // Sizes change only when density is above 2 and the width is under 760; otherwise the
        // layout sizes stay. For example, a width of 380 gives a scale of 0.5: container 122,
        // margins 20, small faces 36, each before SizeUtils.dp2px.
        if (density > 2 && currentWidth < baseDesignWidth) {
            val scale = currentWidth / baseDesignWidth
            val newContainerSize = SizeUtils.dp2px((244 * scale).toFloat())
            aiv_face.layoutParams.apply {
                width = newContainerSize
                height = newContainerSize
            }

            // The params are cast to LinearLayout.LayoutParams here and for the three small faces,
            // so each view's parent must be a LinearLayout or the cast throws ClassCastException.
            val imageSize = SizeUtils.dp2px((40 * scale).toFloat())
            (aiv_face.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = imageSize
                bottomMargin = imageSize
            }

            val faceSmaller = SizeUtils.dp2px((72 * scale).toFloat())
            (aiv_face1.layoutParams as LinearLayout.LayoutParams).apply {
                width = faceSmaller
                height = faceSmaller
            }
            (aiv_face2.layoutParams as LinearLayout.LayoutParams).apply {
                width = faceSmaller
                height = faceSmaller
            }
            (aiv_face3.layoutParams as LinearLayout.LayoutParams).apply {
                width = faceSmaller
                height = faceSmaller
            }
        }
    }
}
