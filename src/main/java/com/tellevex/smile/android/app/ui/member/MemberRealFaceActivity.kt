/*
 * Runs the face-verification step of the membership flow. On creation it reads the source extra to
 * pick a two- or three-step display, builds the agreement links and fetches bizId and token from
 * the server. It also initialises RPVerify. The Next button is enabled only while the agreement
 * checkbox is ticked. Tapping it checks camera permission and a loaded token, then starts the
 * RPVerify native flow. A pass or fail result sends bizId back through submitVerifiedFace, which
 * either opens MemberBuyActivity or just finishes.
 */
package com.tellevex.smile.android.app.ui.member

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.MemberStepView

class MemberRealFaceActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    private var bizId = ""
    private var token = ""
    /**
     * Taken from the intent extra, defaulting to 1; the value 1 selects the three-step display and
     * the onward jump to MemberBuyActivity, and any other value selects two steps and a plain
     * finish.
     */
    private var source = 1

    override fun getContentViewResId(): Int = R.layout.activity_member_real_face_layout

    override fun getTitleText(): String = "实名认证"

    override fun initView() {
        source = intent.getIntExtra(KEY_EXTRA_SOURCE, 1)
        // Passes 2 and a total of 3 when source is 1, otherwise 2, which matches the "2/3" or
        // "2/2" label built below.
        findViewById<MemberStepView>(R.id.member_step_view).setSteps(2, if (source == 1) 3 else 2)

        val height = StatusBarUtil.getStatusBarHeight(this)

        // Pushes the white bar down by the status bar height; the cast assumes the bar sits inside
        // a LinearLayout, and the safe call skips this when the view is absent.
        findViewById<RelativeLayout>(R.id.rl_bar_white)?.run {
            val layoutParams = this.layoutParams
            (layoutParams as LinearLayout.LayoutParams).topMargin = height
        }

        findViewById<TextView>(R.id.tv_right_title).visibility = View.GONE

        setUpAgreementLinks()

        // 选中协议
        findViewById<FrameLayout>(R.id.fl_check).setOnClickListener {
            // Forwards taps on the surrounding frame to the checkbox, so the larger area toggles
            // it and fires the listener below.
            findViewById<CheckBox>(R.id.checkbox).performClick()
        }
        // Keeps the Next button's enabled state equal to the checkbox state on every change; the
        // state before the first change comes from the layout.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<Button>(R.id.btn_next).isEnabled = isChecked
        }

        // 去实名认证
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Drops the tap when ClickUtil reports a rapid repeat, so one press starts only one
            // verification.
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            startFaceVerification()
        }

        val tvMemberRealFaceLabel = findViewById<TextView>(R.id.tv_member_real_face_label)
        val spanStr = SpannableString(if (source == 1) "2/3 人脸认证" else "2/2 人脸认证")
        // Characters 0–1 hold the "2", which is drawn at 32dp because the flag is true. Characters
        // 1–3 hold the step total, "/3" or "/2", which is greyed.
        spanStr.setSpan(AbsoluteSizeSpan(32, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_BDBDBD)), 1, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tvMemberRealFaceLabel.text = spanStr

        // Starts the token request right away so that a later tap on Next can use the stored token
        // without another round trip.
        loadFaceToken()

        // RPVerify is initialised here, before any tap can reach startByNative.
        RPVerify.init(this)// 初始化SDK
    }

    private fun submitVerifiedFace() {
        // Returns without reporting to the server when ClickUtil reports a rapid repeat.
        if (ClickUtil.isFastDoubleClick()) return

        // On a successful response, source 1 opens MemberBuyActivity and passes source on; in both
        // cases this screen then finishes.
        viewModel.launchOnlyResponse({ RetrofitHelper.create().verifyIdCardFace(bizId) }, {
            if (source == 1) {
                val intent = Intent(this, MemberBuyActivity::class.java)
                intent.putExtra(KEY_EXTRA_SOURCE, source)
                startActivity(intent)
            }
            finish()
        })
    }

    /**
     * 启动刷脸认证，未授予相机权限时先申请权限
     */
    private fun startFaceVerification() {
        // Without camera permission it asks for it with request code 102 and stops;
        // onRequestPermissionsResult calls this method again once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 102)
            return
        }

        // With no token yet it only requests one and returns, because the token callback just
        // stores the values; the user has to tap Next again.
        if (token.isEmpty()) {
            loadFaceToken()
            return
        }

        // The loading dialog shown here is dismissed inside the callback only for the AUDIT_NOT
        // and AUDIT_EXCEPTION results.
        viewModel.defUI.showDialog.call()

        // 启动认证
        RPVerify.startByNative(this@MemberRealFaceActivity, token, object : RPEventListener() {
            override fun onStart() {
                super.onStart()
                LogUtils.d("==========startByNative onStart")
            }

            // auditResult may be null; null and any result not listed below fall into the empty
            // else branch, leaving the dialog on screen.
            override fun onFinish(auditResult: RPResult?, code: String?, message: String?) {
                LogUtils.d("==========${auditResult?.name},$code,$message")
                when (auditResult) {
                    // Both AUDIT_PASS and AUDIT_FAIL report bizId to the server through
                    // submitVerifiedFace. Only AUDIT_NOT and AUDIT_EXCEPTION dismiss the loading dialog
                    // in this callback.
                    RPResult.AUDIT_PASS -> submitVerifiedFace()
                    RPResult.AUDIT_FAIL -> submitVerifiedFace()
                    RPResult.AUDIT_NOT, RPResult.AUDIT_EXCEPTION -> {
                        viewModel.defUI.dismissDialog.call()
                        // Maps known SDK result codes to specific toasts; a null or unlisted code
                        // shows the generic auth_not string.
                        when (code) {
                            "3101" -> ToastUtils.showShort("用户姓名身份证实名校验不匹配")
                            "3102", "3103" -> ToastUtils.showShort("实名校验身份证号不存在/不合法")
                            "3203" -> ToastUtils.showShort("设备不支持刷脸")
                            "3001" -> ToastUtils.showShort("认证校验无效或已过期,请退出重试")
                            "-10" -> ToastUtils.showShort("设备无摄像头、无摄像头权限或当前手机不支持端活体算法")
                            "-30" -> ToastUtils.showShort("网络异常请检查网络并关闭代理")
                            "-50" -> ToastUtils.showShort("失败次数超过限制")
                            "-60" -> ToastUtils.showShort("手机的本地时间和网络时间不同步")
                            "3204", "3206" -> ToastUtils.showShort("非本人操作")
                            else -> ToastUtils.showShort(getString(R.string.auth_not))
                        }
                    }
                    else -> {

                    }
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 102 is handled. An empty grantResults array, as happens when the
            // request is interrupted, counts as a denial and shows the permission toast.
            102 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFaceVerification()
            } else {
                ToastUtils.showShort(getString(R.string.permission_camrea))
            }
        }
    }

    /**
     * No bindings are set up here; the screen reads its views through findViewById instead.
     */
    override fun onDataBinding() {

    }

    private fun loadFaceToken() {
        // Until this response arrives, bizId and token keep their initial values, and starting
        // verification before then requests them again instead.
        viewModel.launchOnlyResponse({ RetrofitHelper.create().getIdCardFaceToken() }, {
            // Each successful response overwrites both values, so a repeated fetch replaces the
            // earlier bizId and token.
            bizId = it.bizId
            token = it.token
        })
    }

    /**
     * Character offsets are hard-coded against face_agreement_privacy. Offsets 8–20 link to
     * face_agreement_url, offsets 21–33 link to face_service_agreement_url, and the single
     * character at offset 20 between them is greyed. Changing the string text means changing these
     * offsets.
     */
    private fun setUpAgreementLinks() {
        val spanStr = SpannableString(getString(R.string.face_agreement_privacy))
        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpManager.jumpInsideH5(getString(R.string.face_agreement_url), 1, false, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Draws the link in colorPrimary with no underline, replacing the default link
                // look.
                ds.color = ContextCompat.getColor(this@MemberRealFaceActivity, R.color.colorPrimary) // 修改颜色
                ds.isUnderlineText = false // 不显示下划线
            }
        }, 8, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpManager.jumpInsideH5(getString(R.string.face_service_agreement_url), 1, false, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@MemberRealFaceActivity, R.color.colorPrimary) // 修改颜色
                ds.isUnderlineText = false // 不显示下划线
            }
        }, 21, 33, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@MemberRealFaceActivity, R.color.color_A0AFC3)), 20, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is needed for the ClickableSpans to receive taps, and the transparent
        // highlight removes the pressed background on a link.
        findViewById<TextView>(R.id.tv_pray).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_pray).text = spanStr
        findViewById<TextView>(R.id.tv_pray).highlightColor = ContextCompat.getColor(this@MemberRealFaceActivity, android.R.color.transparent)
    }

    companion object {
        /**
         * Intent extra key read in initView and passed on to MemberBuyActivity.
         */
        const val KEY_EXTRA_SOURCE = "source"
    }
}
