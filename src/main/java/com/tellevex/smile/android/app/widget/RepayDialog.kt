/*
 * Shows a non-cancelable repayment summary at 78% of the reported screen width, closed only by its
 * submit button. After construction, callers fill it with one of two methods. showAmounts sets
 * three amounts. showExtendFee hides the ll group and the line view, swaps tv_label's text and
 * sets two amounts.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.uitl.DensityUtil
import java.math.BigDecimal

/**
 * 还款提示框
 */
class RepayDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_repay_layout)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val param = it.attributes
            param.width = (DensityUtil.getScreenWidth(context) * 0.78).toInt()
            it.attributes = param
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_submit).setOnClickListener { dismiss() }
    }

    fun showAmounts(principal: BigDecimal, interest: BigDecimal, punishFee: BigDecimal) {
        // Amounts are truncated toward zero to two decimals, not rounded. 12.349 shows as 12.34,
        // -1.239 as -1.23, and 5 as 5.00.
        findViewById<TextView>(R.id.tv_principal).text = principal.setScale(2, BigDecimal.ROUND_DOWN).toString()
        findViewById<TextView>(R.id.tv_interest).text = interest.setScale(2, BigDecimal.ROUND_DOWN).toString()
        findViewById<TextView>(R.id.tv_punishFee).text = punishFee.setScale(2, BigDecimal.ROUND_DOWN).toString()
    }

    fun showExtendFee(interest: BigDecimal, punishFee: BigDecimal) {
        // tv_principal is not set here, so only interest and punishFee get new values in this
        // mode.
        findViewById<LinearLayout>(R.id.ll).visibility = View.GONE
        findViewById<View>(R.id.line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_label).text = context.getString(R.string.fee_extend_label)
        findViewById<TextView>(R.id.tv_interest).text = interest.setScale(2, BigDecimal.ROUND_DOWN).toString()
        findViewById<TextView>(R.id.tv_punishFee).text = punishFee.setScale(2, BigDecimal.ROUND_DOWN).toString()
    }
}
