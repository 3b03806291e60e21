/*
 * Shows a confirmation screen after a bank card change, filling three text views from the
 * launching intent's "repayTime", "amount" and "bankName" extras. Leaving by the cancel button or
 * by back posts "EVENT_ADVANCE_STATUS_REFRESH" on the default EventBus, opens MainActivity with
 * "currTabIndex" 1, and finishes this screen.
 */
package com.tellevex.smile.android.app.ui.result

import android.content.Intent
import android.widget.Button
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.ui.main.MainActivity

import org.greenrobot.eventbus.EventBus

class ResultReplaceBankActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    override fun getContentViewResId() = R.layout.acitvity_result_replace_bank_layout

    override fun getTitleText() = "银行卡更换成功"

    override fun onDataBinding() {
    }

    override fun initView() {
        // orEmpty turns a missing extra into an empty string, so a view shows blank text instead
        // of "null".
        val repayTime = intent.getStringExtra("repayTime").orEmpty()
        val amount = intent.getStringExtra("amount").orEmpty()
        val bankName = intent.getStringExtra("bankName").orEmpty()

        // For amount "500" the view reads "预支金额 ¥500"; with no amount extra it ends at "¥".
        findViewById<TextView>(R.id.tv_result_replace_amount).text = "预支金额 ¥$amount"
        findViewById<TextView>(R.id.tv_replace_advance_time).text = repayTime
        findViewById<TextView>(R.id.tv_replace_advance_bank).text = bankName
        // The cancel button shares the back path, so both exits post the refresh and open the main
        // screen.
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        EventBus.getDefault().post("EVENT_ADVANCE_STATUS_REFRESH")

        val intent = Intent(this, MainActivity::class.java)
        // Tab index 1 is the one MainActivity receives here; changing it changes which tab opens
        // after the swap.
        intent.putExtra("currTabIndex", 1)
        startActivity(intent)
        // Finishing after the start keeps this result page off the back stack.
        finish()
    }
}
