/*
 * Confirms that score screenshots were uploaded, with the "FLAG" extra choosing between two texts
 * and titles. getTitleText both returns the title and fills the result text, and for flag 1 the
 * button background, so it needs onDataBinding to have set the flag first. Every exit, by the
 * button or by back, returns RESULT_OK and finishes.
 */
package com.tellevex.smile.android.app.ui.result

import android.app.Activity
import android.widget.Button
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel

class ResultUploadScoreActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    companion object {
        const val KEY_EXTRA_FLAG = "FLAG"
    }

    override fun getContentViewResId(): Int = R.layout.activity_result_upload_refer_score_layout

    /**
     * 1--- 芝麻
     * 2--- 微信
     */
    private var flag = 1

    override fun onDataBinding() {
        // A missing extra defaults to 1; any value other than 1 takes the second branch of
        // getTitleText.
        flag = intent.getIntExtra(KEY_EXTRA_FLAG,1)
    }

    /**
     * Besides building the title, this writes into the content view as a side effect.
     */
    override fun getTitleText(): String {
        val title:String
        if (flag == 1) {
            findViewById<TextView>(R.id.tv_content_result).text = "芝麻信用分页 & 账户安全页\n上传成功"
            // Only flag 1 swaps the button background; the other branch keeps the layout's own.
            findViewById<Button>(R.id.btn_submit).setBackgroundResource(R.drawable.bg_upload_zfb_score_btn)
            title = getString(R.string.upload_zm_score_title)
        } else {
            findViewById<TextView>(R.id.tv_content_result).text = "微信支付分页 & 实名认证页\n上传成功"
            title = getString(R.string.upload_wx_score_title)
        }
        return title
    }

    override fun initView() {
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // The button reuses the back path, so it also returns RESULT_OK.
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
