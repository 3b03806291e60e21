/*
 * Runs a face-verification screen. initView reads the source and phone extras and asks the view
 * model for a token in a way that depends on the source, while an observer stores the token when
 * it arrives. The next button runs startFaceVerification, which checks the agreement checkbox, the
 * token and the camera permission in turn, then starts RPVerify.startByNative. An AUDIT_PASS
 * result leads to submitVerifiedFace, which sends a request chosen by source and, on its success
 * callback, opens a result screen and finishes. The screen also builds a privacy text with two
 * clickable links and scales the face images down on short, dense screens.
 */
package com.tellevex.smile.android.app.ui.identity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.ui.bill.CheckFaceResultActivity
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.result.ResultVerifyBindCardActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import kotlinx.android.synthetic.main.activity_face_verify_layout.*

/**阿里云人脸验证
 * */
class FaceVerifyActivity : BaseActivity<FaceVerifyViewModel, ViewDataBinding>() {
    // Set only by the tokenResult observer. While it is empty, startFaceVerification shows a toast
    // instead of starting the SDK.
    private var token = ""
    private var phone = ""
    // Defaults to 1 when the extra is missing. The same value chooses the token request in
    // initView and the follow-up in submitVerifiedFace. For values other than 1, 2 or 3, initView
    // sends no token request and submitVerifiedFace does nothing.
    private var source = 1
    private var userRefId = ""
    // Extra keys that callers use to start this screen. KEY_EXTRA_SOURCE is also reused as the key
    // on the intent sent to ResultVerifyBindCardActivity.
    companion object {
        const val KEY_EXTRA_SOURCE = "SOURCE"
        const val KEY_EXTRA_PHONE = "NEWPHONE"
    }

    override fun getTitleText(): String = getString(R.string.auth_face_title)
    override fun getContentViewResId() = R.layout.activity_face_verify_layout
    override fun initView() {
        setupPrivacyAgreement()
        adaptImageSizesToScreen()

        // A missing or empty extra gives "".
        phone = intent.getStringExtra(KEY_EXTRA_PHONE)?.takeIf { it.isNotEmpty() } ?: ""
        source = intent.getIntExtra(KEY_EXTRA_SOURCE, 1)

        // The button is enabled only while the box is ticked. startFaceVerification still checks
        // the box again itself.
        checkbox.setOnCheckedChangeListener { _, b ->
            btn_next.isEnabled = b
        }
        // Taps inside the ClickUtil.isFastDoubleClick window are dropped, so the face SDK is not started
        // twice.
        btn_next.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            startFaceVerification()
        }

        // Token keeps its initial value until this observer fires, and startFaceVerification does not
        // start verification while it is still empty.
        viewModel.tokenResult.observe(this, Observer {
            it?.let { res ->
                token = res.token
            }
        })
        when (source) {
            1 -> viewModel.loadFaceToken()
            2 -> {
                // userRefId is read only for source 2, and submitVerifiedFace uses it only in that
                // branch.
                userRefId = intent.getStringExtra("userRefId")?.takeIf { it.isNotEmpty() } ?: ""
                viewModel.requestCode(userRefId, phone)
            }
            3 -> viewModel.refreshFaceToken()
        }
        // RPVerify.init is called here in initView, so the SDK is initialised before the button
        // can call startByNative.
        RPVerify.init(this)
    }

    // Called only from the AUDIT_PASS branch of the SDK listener. Each branch passes a lambda to
    // the view model that opens the next screen and finishes this one. Nothing here handles a
    // request that fails.
    private fun submitVerifiedFace() {
        when (source) {
            1 -> viewModel.changePhone(phone) {
                // Sources 1 and 2 both go to ResultVerifyBindCardActivity. They differ only in the
                // source value passed on.
                startActivity(Intent(this@FaceVerifyActivity, ResultVerifyBindCardActivity::class.java).apply { putExtra(KEY_EXTRA_SOURCE, 1) })
                finish()
            }
            2 -> viewModel.changePhoneWithId(userRefId, phone) {
                startActivity(Intent(this@FaceVerifyActivity, ResultVerifyBindCardActivity::class.java).apply { putExtra(KEY_EXTRA_SOURCE, 2) })
                finish()
            }
            3 -> {
                // CHECK_ID and CHECK_URL are read at submit time. A missing or empty value becomes
                // "".
                val checkId = intent.getStringExtra("CHECK_ID")?.takeIf { it.isNotEmpty() } ?: ""
                val checkUrl = intent.getStringExtra("CHECK_URL")?.takeIf { it.isNotEmpty() } ?: ""
                viewModel.submitVerify(checkId) {
                    // Once submitVerify succeeds, the same checkId is also sent to
                    // checkAndLogContract before the result screen opens with both extras.
                    verifyCheckId(checkId)
                    startActivity(Intent(this@FaceVerifyActivity, CheckFaceResultActivity::class.java).apply {
                        putExtra("CHECK_URL", checkUrl)
                        putExtra("CHECK_ID", checkId)
                    })
                    finish()
                }
            }
        }

    }

    private fun verifyCheckId(checkId: String) {
        // The request is wrapped in launchOnlyRequest, and its response is not used here.
        viewModel.launchOnlyRequest({ RetrofitHelper.create().checkAndLogContract(checkId) })
    }

    // Each guard returns early, in this order: checkbox, token, then camera permission. When
    // permission is missing, it is requested with code 102, and onRequestPermissionsResult calls
    // this method again on grant, so all the guards run a second time.
    private fun startFaceVerification() {
        if (checkbox.isChecked.not()) {
            ToastUtils.showShort(getString(R.string.privacy_tips))
            return
        }
        if (token.isEmpty()) {
            ToastUtils.showShort(getString(R.string.auth_not))
            return
        }
        if(ContextCompat.checkSelfPermission(this@FaceVerifyActivity,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this@FaceVerifyActivity, arrayOf(Manifest.permission.CAMERA), 102)
            return
        }
        // The dialog opened here is dismissed only on the failure results. On a pass it stays open
        // while submitVerifiedFace submits.
        viewModel.defUI.showDialog.call()
        RPVerify.startByNative(this, token, object : RPEventListener() {
            override fun onStart() {
                super.onStart()
                LogUtils.d("==========startByNative onStart")
            }
            // A null auditResult, or a value outside the listed ones, takes no action at all.
            override fun onFinish(auditResult: RPResult?, code: String?, msg: String?) {
                LogUtils.d("==========${auditResult?.name},$code,$msg")
                if (auditResult != null) {
                    when (auditResult) {
                        RPResult.AUDIT_PASS -> submitVerifiedFace()
                        RPResult.AUDIT_FAIL, RPResult.AUDIT_EXCEPTION, RPResult.AUDIT_NOT -> {
                            viewModel.defUI.dismissDialog.call()
                            // With no code, the generic auth_not message is shown.
                            if (code == null) {
                                ToastUtils.showShort(getString(R.string.auth_not))
                            } else {
                                // Each listed code string maps to one fixed toast. Any code not
                                // listed falls back to auth_not.
                                when (code) {
                                    "3203" -> ToastUtils.showShort("设备不支持刷脸")
                                    "3204", "3206" -> ToastUtils.showShort("非本人操作")
                                    "3101" -> ToastUtils.showShort("用户姓名身份证实名校验不匹配")
                                    "3102", "3103" -> ToastUtils.showShort("实名校验身份证号不存在/不合法")
                                    "3001" -> ToastUtils.showShort("认证校验无效或已过期,请退出重试")
                                    "-10" -> ToastUtils.showShort("设备问题，如设备无摄像头、无摄像头权限、摄像头初始化失败、当前手机不支持端活体算法等")
                                    "-30" -> ToastUtils.showShort("网络问题导致的异常，如网络链接错误、网络请求失败等。需要您检查网络并关闭代理")
                                    "-40" -> ToastUtils.showShort("SDK异常，原因包括SDK初始化失败、SDK调用参数为空、活体检测被中断（如电话打断）等")
                                    "-50" -> ToastUtils.showShort("用户活体失败次数超过限制")
                                    "-60" -> ToastUtils.showShort("手机的本地时间和网络时间不同步")
                                    else -> ToastUtils.showShort(getString(R.string.auth_not))
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    // Only request code 102 is handled, which is the value used in startFaceVerification. An empty
    // grantResults array, as when the request is cancelled, is treated like a denial and shows the
    // permission_camrea toast.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode) {
            102 -> {
                if(grantResults.isNotEmpty()&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    startFaceVerification()
                }else{
                    ToastUtils.showShort(getString(R.string.permission_camrea))
                }
            }
        }
    }
    // Two ClickableSpans each open WebActivity with a different agreement page. updateDrawState
    // draws them in colorPrimary with no underline.
    private fun setupPrivacyAgreement() {
        val spanContent = SpannableString(getString(R.string.face_agreement_privacy))
        val clickText = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@FaceVerifyActivity, WebActivity::class.java)
                // The URL is BaseUrlManager.h5Url followed by the path stored in the string
                // resource.
                intent.putExtra("url", BaseUrlManager.h5Url + getString(R.string.face_agreement_url))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@FaceVerifyActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }
        val clickText1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@FaceVerifyActivity, WebActivity::class.java)
                intent.putExtra("url", BaseUrlManager.h5Url + getString(R.string.face_service_agreement_url))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@FaceVerifyActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }
        // These offsets are fixed indices into the face_agreement_privacy text: one link covers
        // characters 8 to 20, the other 21 to 33, and the single character at 20 gets the grey
        // colour. If the text changes length, the offsets must change with it, because setSpan
        // throws when an index is past the end of the text.
        spanContent.setSpan(clickText, 8, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanContent.setSpan(clickText1, 21, 33, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanContent.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_A0AFC3)), 20, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what sends taps to the ClickableSpans. The transparent highlight
        // hides the tint shown while a link is pressed.
        tv_privacy.movementMethod = LinkMovementMethod.getInstance()
        tv_privacy.text = spanContent
        tv_privacy.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    // Shrinks the images on dense screens that are less than 760 units tall
    private fun adaptImageSizesToScreen() {
        // The height is ScreenUtils.getScreenHeight() divided by ScreenUtils.getScreenDensity(). Layout is left unchanged when ScreenUtils.getScreenDensity() is 2 or less,
        // or when the height is at least 760.
        val density = ScreenUtils.getScreenDensity()
        // Screen height in pixels divided by density. For example, 1368 px at density 2.0 gives
        // 684, and 1368 px at density 3.0 gives 456.
        val screenHeight = (ScreenUtils.getScreenHeight() / density).toDouble()
        if (density <= 2 || screenHeight >= 760) {
            return
        }
        // Example: a height of 684 gives a scale of 0.9. The face image becomes SizeUtils.dp2px(219.6), the
        // margins SizeUtils.dp2px(36) and the icons SizeUtils.dp2px(64.8).
        val scale = screenHeight / 760
        // The base sizes are 244 for the face image, 40 for the margins and 72 for the icons. Each
        // is multiplied by the same scale before conversion to pixels.
        val aivSize = SizeUtils.dp2px((244 * scale).toFloat())
        aiv_face.layoutParams.width = aivSize
        aiv_face.layoutParams.height = aivSize
        //margin
        val margin = SizeUtils.dp2px((40 * scale).toFloat())
        // The cast requires aiv_face to sit in a LinearLayout. Any other parent throws
        // ClassCastException here.
        val layoutParams = aiv_face.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = margin
        layoutParams.bottomMargin = margin

        //图标
        val iconSize = SizeUtils.dp2px((72 * scale).toFloat())
        // All three icons get the same square size. aiv_face1, aiv_face2 and aiv_face3 must also
        // be children of a LinearLayout.
        val layoutParams1 = aiv_face1.layoutParams as LinearLayout.LayoutParams
        layoutParams1.width = iconSize
        layoutParams1.height = iconSize
        val layoutParams2 = aiv_face2.layoutParams as LinearLayout.LayoutParams
        layoutParams2.width = iconSize
        layoutParams2.height = iconSize
        val layoutParams3 = aiv_face3.layoutParams as LinearLayout.LayoutParams
        layoutParams3.width = iconSize
        layoutParams3.height = iconSize
    }

    // Left empty: the data-binding hook has no work on this screen.
    override fun onDataBinding() {}

}
