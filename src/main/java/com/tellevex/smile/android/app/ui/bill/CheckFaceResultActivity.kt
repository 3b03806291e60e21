/*
 * Shows the face-recognition result screen. Its button opens the contract named by the CHECK_ID
 * and CHECK_URL intent extras, then closes this screen. openCheckResult picks where to go: a PDF
 * URL opens PdfViewActivity and any other URL opens PreWebActivity. On Huawei devices at SDK 28, a
 * non-PDF URL is skipped in favour of the loan-reference web page. If no screen was started, a
 * non-empty loan reference opens WebActivity.
 */
package com.tellevex.smile.android.app.ui.bill

import android.content.Intent
import android.os.Build
import android.widget.Button
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.RomUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.ui.link.PreWebActivity
import com.tellevex.smile.android.app.ui.link.WebActivity

class CheckFaceResultActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    override fun getContentViewResId(): Int {
        return R.layout.activity_result_check_contract_face_layout
    }

    override fun getTitleText(): String {
        return "人脸识别"
    }

    override fun onDataBinding() {
    }

    override fun initView() {
        // Missing extras become empty strings, so openCheckResult's null-or-empty checks only ever
        // meet empty values here.
        val checkContractId = intent.getStringExtra("CHECK_ID") ?: ""
        val checkContractUrl = intent.getStringExtra("CHECK_URL") ?: ""

        val btnLogin = findViewById<Button>(R.id.btn_login)
        btnLogin.setOnClickListener {
            openCheckResult(checkContractId, checkContractUrl)
            // finish runs whether or not anything was started; with both extras empty, the screen
            // just closes.
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun openCheckResult(loanRefId: String?, checkContractUrl: String?) {
        if (!checkContractUrl.isNullOrEmpty()) {
            // This is a plain substring test on the URL text, not a check of the served content
            // type.
            if (checkContractUrl.contains("contentType=application/pdf")) {
                val intent = Intent(this, PdfViewActivity::class.java)
                intent.putExtra("url", checkContractUrl)
                startActivity(intent)
                return
            } else {
                // When this branch runs with an empty loanRefId, nothing returns. Control falls
                // through to the fallback, which also needs loanRefId, so no screen opens.
                if (RomUtils.isHuawei() && Build.VERSION.SDK_INT == 28) {
                    if (!loanRefId.isNullOrEmpty()) {
                        val intent = Intent(this, WebActivity::class.java)
                        intent.putExtra("request", true)
                        intent.putExtra("loanRefId", loanRefId)
                        startActivity(intent)
                        return
                    }
                } else {
                    val intent = Intent(this, PreWebActivity::class.java)
                    intent.putExtra("url", checkContractUrl)
                    startActivity(intent)
                    return
                }
            }
        }

        // No usable URL was opened: fall back to the web page for the loan reference
        if (!loanRefId.isNullOrEmpty()) {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("request", true)
            intent.putExtra("loanRefId", loanRefId)
            startActivity(intent)
        }
    }
}
