/*
 * Shows a result screen with the date from the "payDate" extra and three exits. The home button
 * and the go-home link each open another screen and finish this one. The cancel button asks the
 * server for refund seconds and shows the response in a RefundCountdownDialog. Back is redirected
 * to MainActivity.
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
import kotlinx.android.synthetic.main.activity_result_advance_blacklist_layout.*

class ResultAdvanceBlacklistActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    override fun getContentViewResId(): Int {
        return R.layout.activity_result_advance_blacklist_layout
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun onDataBinding() {

    }

    override fun initView() {
        // A missing extra and an empty one both fall back to "--", so the time label is never left
        // blank.
        val time = intent.getStringExtra("payDate")?.run { if (this.isNotEmpty()) this else null } ?: "--"

        tv_open_vip_time.text = time

        btn_home.setOnClickListener {
            startActivity(Intent(this, NewTaskCenterActivity::class.java))
            finish()
        }

        btn_cancel.setOnClickListener {
            // This activity stays open underneath the dialog, unlike the other two exits.
            calculateReFundSecond()
        }

        tv_gohome.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    // Overrides back without calling super, so back always opens MainActivity and finishes this
    // screen instead of returning to the previous one.
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun calculateReFundSecond() {
        // The request runs through the view model with isShowDialog = true, and the response
        // object is handed as-is to a new RefundCountdownDialog on this activity.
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
