/*
 * Shows the outcome of an upload or review step, chosen by an integer "flag" extra with an
 * optional "errormsg" extra. onDataBinding reads both extras into fields, and initView then
 * branches on the flag to set the tip text, the image and the button labels and actions. Flags 1
 * to 3 retry through SupportTaskBankListActivity, flags 4 to 6 retry through
 * UploadSalaryDetailsActivity, and flag 7 offers only a go-back button. After the branch, initView
 * posts "TASK_REFRESH" on the default EventBus. Back returns RESULT_OK only for flag 7; other
 * flags fall through to the default back behaviour.
 */
package com.tellevex.smile.android.app.ui.result

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.ui.task.SupportTaskBankListActivity
import com.tellevex.smile.android.app.ui.task.UploadSalaryDetailsActivity
import com.tellevex.smile.android.app.uitl.ClickUtil

import org.greenrobot.eventbus.EventBus

class ResultUploadAuthentyActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    companion object {
        /**
         * Extra keys the caller must use; flag is read as an Int and the message as a String.
         */
        const val KEY_EXTRA_FLAG = "flag"
        const val KEY_EXTRA_MSG = "errormsg"
    }

    override fun getContentViewResId(): Int = R.layout.activity_result_upload_authenty_layout

    override fun getTitleText(): String = ""

    /**
     * 1 -- 上传工资成功
     * 2 -- 审核失败
     * 3 -- 审核中
     */
    private var flag: Int = 1

    /**
     * Shown only by the failure flags 2 and 5, below the failure text.
     */
    private var errorMsg: String = ""

    override fun onDataBinding() {
        // A missing flag extra defaults to 1, the success layout.
        flag = intent.getIntExtra(KEY_EXTRA_FLAG, 1)
        // A missing message becomes empty, so the isNotEmpty checks below skip it.
        errorMsg = intent.getStringExtra(KEY_EXTRA_MSG).orEmpty()
    }

    override fun initView() {
        // A flag outside 1 to 7 changes no views, yet the refresh event below is still posted.
        when (flag) {
            1 -> {
                findViewById<TextView>(R.id.tv_tips).text = getString(R.string.salary_upload_success)
                findViewById<AppCompatImageView>(R.id.aiv).setBackgroundResource(R.drawable.ic_detail_upload_success)
                findViewById<Button>(R.id.btn_resubmit).text = getString(R.string.goback)
                findViewById<Button>(R.id.btn_resubmit).setOnClickListener {
                    onBackPressed()
                }
            }
            2 -> {
                // Example: errorMsg "timeout" gives the upload_fail text, a line break, then
                // "timeout".
                var msg = getString(R.string.upload_fail)
                if (errorMsg.isNotEmpty()) {
                    msg = "$msg\n$errorMsg"
                }
                findViewById<TextView>(R.id.tv_tips).text = msg
                findViewById<AppCompatImageView>(R.id.aiv).setBackgroundResource(R.drawable.ic_detail_upload_fail)
                findViewById<Button>(R.id.btn_resubmit).text = getString(R.string.reupload)
                findViewById<Button>(R.id.btn_resubmit).setOnClickListener {
                    // A tap is ignored whenever ClickUtil.isFastDoubleClick() returns true.
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // Retry opens the task bank list with TYPE "certWage", then finishes so this
                    // result page is not left behind it.
                    startActivity(Intent(this, SupportTaskBankListActivity::class.java).apply {
                        putExtra("TYPE", "certWage")
                    })
                    finish()
                }
                // Only flags 2, 3, 5 and 6 make the home button visible.
                findViewById<Button>(R.id.btn_home).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_home).setOnClickListener {
                    // For flag 2 this goes to onBackPressed, which uses the default back behaviour
                    // because flag is not 7.
                    onBackPressed()
                }
            }
            3 -> {
                findViewById<TextView>(R.id.tv_tips).text = getString(R.string.salary_upload_ing)
                findViewById<AppCompatImageView>(R.id.aiv).setBackgroundResource(R.drawable.ic_certify_ing)
                findViewById<Button>(R.id.btn_resubmit).text = getString(R.string.reupload)
                findViewById<Button>(R.id.btn_resubmit).setOnClickListener {
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    startActivity(Intent(this, SupportTaskBankListActivity::class.java).apply {
                        putExtra("TYPE", "certWage")
                    })
                    finish()
                }
                findViewById<Button>(R.id.btn_home).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_home).setOnClickListener {
                    // Unlike flag 2, the in-review home button reports RESULT_OK to the caller
                    // before closing.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            4 -> {
                findViewById<TextView>(R.id.tv_tips).text = getString(R.string.wx_upload_success)
                findViewById<AppCompatImageView>(R.id.aiv).setBackgroundResource(R.drawable.ic_detail_upload_success)
                findViewById<Button>(R.id.btn_resubmit).text = getString(R.string.goback)
                findViewById<Button>(R.id.btn_resubmit).setOnClickListener {
                    onBackPressed()
                }
            }
            5 -> {
                var msg = getString(R.string.upload_fail)
                if (errorMsg.isNotEmpty()) {
                    msg = "$msg\n$errorMsg"
                }
                findViewById<TextView>(R.id.tv_tips).text = msg
                findViewById<AppCompatImageView>(R.id.aiv).setBackgroundResource(R.drawable.ic_detail_upload_fail)
                findViewById<Button>(R.id.btn_resubmit).text = getString(R.string.reupload)
                findViewById<Button>(R.id.btn_resubmit).setOnClickListener {
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // Flags 5 and 6 retry through UploadSalaryDetailsActivity with flow
                    // "cert_weixin_flow" instead of the task bank list.
                    startActivity(Intent(this, UploadSalaryDetailsActivity::class.java).apply {
                        putExtra("flow", "cert_weixin_flow")
                    })
                    finish()
                }
                findViewById<Button>(R.id.btn_home).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_home).setOnClickListener {
                    onBackPressed()
                }
            }

            6 -> {
                findViewById<TextView>(R.id.tv_tips).text = getString(R.string.wx_upload_ing)
                findViewById<AppCompatImageView>(R.id.aiv).setBackgroundResource(R.drawable.ic_certify_ing)
                findViewById<Button>(R.id.btn_resubmit).text = getString(R.string.reupload)
                findViewById<Button>(R.id.btn_resubmit).setOnClickListener {
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    startActivity(Intent(this, UploadSalaryDetailsActivity::class.java).apply {
                        putExtra("flow", "cert_weixin_flow")
                    })
                    finish()
                }
                findViewById<Button>(R.id.btn_home).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_home).setOnClickListener {
                    // Same RESULT_OK exit as flag 3.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            7 -> {
                findViewById<TextView>(R.id.tv_tips).text = getString(R.string.bank_income_upload_ing)
                findViewById<AppCompatImageView>(R.id.aiv).setBackgroundResource(R.drawable.ic_quota_score_doing)
                findViewById<Button>(R.id.btn_resubmit).text = getString(R.string.goback)
                findViewById<Button>(R.id.btn_resubmit).setOnClickListener {
                    onBackPressed()
                }
                // INVISIBLE hides the home button but keeps its layout space, unlike GONE.
                findViewById<Button>(R.id.btn_home).visibility = View.INVISIBLE
            }
        }
        // Posted at the end of every initView call, for every flag.
        EventBus.getDefault().post("TASK_REFRESH")
    }

    override fun onBackPressed() {
        // Only flag 7 sets RESULT_OK on back; buttons in flags 1, 2, 4 and 5 that call this method
        // get the default behaviour.
        if (flag == 7) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
