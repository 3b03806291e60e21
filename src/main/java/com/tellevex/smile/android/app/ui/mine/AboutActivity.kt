/*
 * Shows the about screen, titled from a string resource with layout activity_about_layout.
 * initView wires the user agreement and privacy agreement rows to JumpManager.jumpInsideH5 with
 * their URL resources. On certain channels it also reveals a row that opens a CancellationDialog.
 */
package com.tellevex.smile.android.app.ui.mine

import android.view.View
import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.uitl.AppInfoUtil
import com.tellevex.smile.android.app.widget.CancellationDialog
import kotlinx.android.synthetic.main.activity_about_layout.*

class AboutActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    override fun getTitleText(): String = getString(R.string.about)

    override fun onDataBinding() {}
    override fun initView() {

       // The clear row is shown and clickable only when the channel is one of these three values;
       // on any other channel its visibility stays as the layout sets it.
       if (AppInfoUtil.getChannel()=="oppo"||AppInfoUtil.getChannel()=="_360"||AppInfoUtil.getChannel()=="xiaomi"){
           cl_clear.visibility = View.VISIBLE
           cl_clear.setOnClickListener {
               CancellationDialog(this).show()
           }
       }
        cl_user_agreement.setOnClickListener {
            // Both agreement rows pass the same three trailing arguments and differ only in the
            // URL resource.
            JumpManager.jumpInsideH5(
                getString(R.string.user_agreement_url),
                1,
                false,
                false
            )
        }
        cl_privacy_agreement.setOnClickListener {
            JumpManager.jumpInsideH5(
                getString(R.string.privacy_agreement_url),
                1,
                false,
                false
            )
        }
    }

    override fun getContentViewResId(): Int = R.layout.activity_about_layout
}
