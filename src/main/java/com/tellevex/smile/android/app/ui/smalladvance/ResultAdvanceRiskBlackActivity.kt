/*
 * Shows a fixed result screen with a hard-coded title and three exits. The task button opens
 * NewTaskCenterActivity and the home link opens MainActivity, each finishing this activity. The
 * refund button fetches refund seconds from the server and shows them in a RefundCountdownDialog.
 * It reads no extras and does not override back.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.content.Intent
import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.task.NewTaskCenterActivity
import com.tellevex.smile.android.app.widget.RefundCountdownDialog
import kotlinx.android.synthetic.main.activity_result_advance_blacklist_risk_layout.*

class ResultAdvanceRiskBlackActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    override fun getContentViewResId(): Int {
        return R.layout.activity_result_advance_blacklist_risk_layout

    }

    override fun getTitleText(): String {
        return "预支失败"
    }

    override fun onDataBinding() {

    }

    override fun initView() {
        btn_to_task.setOnClickListener {
            startActivity(Intent(this, NewTaskCenterActivity::class.java))
            // Finishing after startActivity removes this result screen from the back stack, so
            // back from the next screen does not land here again.
            finish()
        }

        btn_to_refund.setOnClickListener {
            calculateReFundSecond()
        }

        tv_to_home.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private fun calculateReFundSecond() {
        // Success builds a RefundCountdownDialog from the response while this activity stays open;
        // no error is shown on failure.
        viewModel.launchOnlyResp(
                { RetrofitHelper.create().calculateRefundSecond() },
                {
                    RefundCountdownDialog(this,it).show()
                },{
                    // failures are ignored
                }, isShowDialog = true
        )
    }
}
