/*
 * Shows a coupon purchase result built from four string extras under the companion keys: status,
 * payment model, time and fee. initView reads them once, treating an empty string like a missing
 * one. The "Doing" status replaces the title text, and the fee is shown with an enlarged currency
 * sign. The home button just runs the back behavior.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import kotlinx.android.synthetic.main.activity_buy_coupon_result_layout.*

class ResultBuyCouponActivity: BaseActivity<BaseViewModel, ViewDataBinding>() {

    // The default is overwritten in initView, becoming "" when the extra is missing, so "Success"
    // only holds before initView runs.
    private var status: String = "Success"

    // Callers must put the extras under these exact keys, and as strings, because initView reads
    // each one with getStringExtra.
    companion object {
        const val KEY_EXTRA_STATUS  = "STATUS"
        const val KEY_EXTRA_PAY_MODEL  = "MODEL"
        const val KEY_EXTRA_TIME  = "TIME"
        const val KEY_EXTRA_FEE  = "FEE"
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_buy_coupon_result_layout
    }

    override fun getTitleText(): String {
        return "购买预支神券"
    }

    override fun onDataBinding() {

    }

    override fun initView() {
        // Missing or empty values fall back to "" for status, model and fee, but to "--" for time.
        status = intent.getStringExtra(KEY_EXTRA_STATUS)?.run { if (this.isNotEmpty()) this else null } ?: ""

        val model = intent.getStringExtra(KEY_EXTRA_PAY_MODEL)?.run { if (this.isNotEmpty()) this else null } ?: ""

        val time = intent.getStringExtra(KEY_EXTRA_TIME)?.run { if (this.isNotEmpty()) this else null } ?: "--"

        val fee = intent.getStringExtra(KEY_EXTRA_FEE)?.run { if (this.isNotEmpty()) this else null } ?: ""



        // Only "Doing" changes the title, so any other status, including "Success" and "", keeps
        // the layout's own title text.
        when(status) {
            "Doing" -> {
                tv_member_buy_state_title.text = "恭喜您！支付成功"
            }
            else -> {

            }
        }

        tv_coupon_time.text = time
        // For a fee of "12.50" the text is "¥12.50", and an empty fee leaves just "¥".
        val s1 = SpannableString("¥$fee")
        val span = AbsoluteSizeSpan(32, true)
        // The span covers index 0 to 1, only the "¥" sign, which AbsoluteSizeSpan(32, true) draws
        // at 32dp.
        s1.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_result_amount.text = s1
        tv_paymodel.text = model

        btn_home.setOnClickListener {
            // Runs the normal back handling rather than starting a new screen.
            onBackPressed()
        }

    }
}
