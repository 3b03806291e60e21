/*
 * Shows the outcome screen for a repayment, an extension or an opening, driven entirely by intent
 * extras read once in initView. STATUS picks the icon, the colour and how the tip line is filled.
 * FLAG picks the wording. REPAY_SOURCE and FLAG decide whether leaving the screen first opens
 * MainActivity. The submit button goes through onBackPressed, so both ways out behave the same.
 */
package com.tellevex.smile.android.app.ui.result

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.ui.main.MainActivity

class ResultRepayActivity :
    BaseActivity<BaseViewModel, ViewDataBinding>() {

    /**
     * The default is overwritten in initView. A value other than the three handled ones matches no
     * branch, so the icon and texts keep the layout's own content.
     */
    private var status: String = "Success"

    /**
     * Shown as the tip only for Fail and Doing; Success uses fixed string resources.
     */
    private var message: String = ""

    /**
     * Values other than 0 and 1 fall into the else branches, which give the opening wording.
     */
    private var flag: Int = 0

    /**
     * Set only in the Success and Doing branches, never for Fail; read by onBackPressed.
     */
    private var toMainOnBack = false

    /**
     * Only the value 2 is ever compared.
     */
    private var repaySource: Int = 0

    override fun getTitleText(): String = ""

    override fun getContentViewResId(): Int = R.layout.activity_result_repay_layout

    override fun initView() {
        // A missing or empty extra becomes "". With "", the when below matches nothing and
        // toMainOnBack stays false.
        status = intent.getStringExtra(KEY_EXTRA_STATUS)?.let { if (it.isNotEmpty()) it else "" }
            ?: ""
        message = intent.getStringExtra(KEY_EXTRA_MSG)?.let { if (it.isNotEmpty()) it else "" } ?: ""
        flag = intent.getIntExtra(KEY_EXTRA_FLAG, 0)
        // Defaults to 1 rather than the field's 0, so only an explicit 2 sends the user to
        // MainActivity after a repayment.
        repaySource = intent.getIntExtra(KEY_EXTRA_REPAY_SOURCE, 1)
        // Runs before the status branches, so the button is relabelled for every status whenever
        // flag is 1.
        if (flag == 1) {
            findViewById<Button>(R.id.btn_submit)?.text = "返回预支记录"
        }
        when (status) {
            "Success" -> {
                when (flag) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_status).text =
                            getString(R.string.repay_success)
                        findViewById<TextView>(R.id.tv_tip).text =
                            getString(R.string.repay_success_tips)
                        // Example: Success with flag 0 and REPAY_SOURCE 2 means leaving opens
                        // MainActivity. With REPAY_SOURCE absent (1), only this screen closes.
                        if (repaySource == 2)
                            toMainOnBack = true
                    }
                    1 -> {
                        val date = intent.getStringExtra(KEY_EXTRA_DATE)
                        findViewById<TextView>(R.id.tv_status).text =
                            getString(R.string.extend_success)
                        findViewById<TextView>(R.id.tv_tip).text =
                            getString(R.string.extend_success_tips) + " " + date
                    }
                    else -> {
                        toMainOnBack = true
                        findViewById<TextView>(R.id.tv_status).text =
                            getString(R.string.payment_successful)
                        findViewById<TextView>(R.id.tv_tip).text =
                            getString(R.string.have_successfully_opened_member)
                    }
                }
                findViewById<AppCompatImageView>(R.id.aiv)
                    .setImageResource(R.drawable.ic_result_success_new)
                findViewById<TextView>(R.id.tv_status)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            "Fail" -> {
                when (flag) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_status).text =
                            getString(R.string.repay_fail)
                        // Only a failed repayment reports RESULT_OK to the caller. Failed
                        // extensions and openings leave the result unset.
                        setResult(RESULT_OK)
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_status).text =
                            getString(R.string.extend_fail)
                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_status).text =
                            getString(R.string.open_fail)
                    }
                }
                // An empty message falls back to extend_fail_tips for all three flags, including
                // repay and open failures.
                findViewById<TextView>(R.id.tv_tip).text = message
                    .ifEmpty { getString(R.string.extend_fail_tips) }
                findViewById<AppCompatImageView>(R.id.aiv)
                    .setImageResource(R.drawable.ic_result_fail_new)
                findViewById<TextView>(R.id.tv_status)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_f03c28))
            }
            "Doing" -> {
                when (flag) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_status).text =
                            getString(R.string.repay_doing)
                        if (repaySource == 2)
                            toMainOnBack = true
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_status).text =
                            getString(R.string.payment_doing)
                    }
                    else -> {
                        toMainOnBack = true
                        findViewById<TextView>(R.id.tv_status).text =
                            getString(R.string.payment_doing)
                    }
                }
                // ifEmpty with "" returns message unchanged, so the tip is blank when no MSG extra
                // was sent.
                findViewById<TextView>(R.id.tv_tip).text = message.ifEmpty { "" }
                // Doing reuses the success icon and the primary colour; only the status text
                // differs from Success.
                findViewById<AppCompatImageView>(R.id.aiv)
                    .setImageResource(R.drawable.ic_result_success_new)
                findViewById<TextView>(R.id.tv_status)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
        }
        // The button and the system back action share one exit path.
        findViewById<Button>(R.id.btn_submit).setOnClickListener { onBackPressed() }
    }

    override fun onDataBinding() {

    }

    override fun onBackPressed() {
        if (toMainOnBack)
            // MainActivity is started before this screen finishes. The closing comes from
            // finish(), since the superclass back handling is not called.
            startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        const val KEY_EXTRA_STATUS = "STATUS" //"Success", "Fail", "Doing"

        const val KEY_EXTRA_FLAG = "FLAG" //0: 还款, 1: 展期, 2: 开通

        const val KEY_EXTRA_DATE = "DATE" //展期成功后的续期日期

        /**
         * Tip text used for Fail and Doing; empty or absent is treated as "".
         */
        const val KEY_EXTRA_MSG = "MSG"

        /**
         * Read with a default of 1; only 2 changes behaviour.
         */
        const val KEY_EXTRA_REPAY_SOURCE = "REPAY_SOURCE"
    }

}
