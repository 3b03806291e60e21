/*
 * Shows a full-width bottom sheet with a sample image and step-by-step labels that show where to
 * find an account name or a score before the user uploads it. sampleType chooses the submit button
 * background and a group of cases: 1 for the sesame entries, 2 for the wechat entries. Within that
 * group, fileType chooses the title, sample image and step texts. Any other sampleType or fileType
 * leaves the inflated layout's defaults as they are. Submit dismisses and calls onDone, while the
 * close icon only dismisses.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

class UploadSampleDialog constructor(context: Context, sampleType: Int, fileType: String, onCallback: VoidCallback) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upload_socre_sample_layout)
        val window = this.window
        window?.let {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.CustomDialog_Animation)
            val layoutParams = window.attributes
            // Screen width, BOTTOM gravity and y = 0 place the sheet on the bottom edge, where it
            // uses the window animation style.
            layoutParams.width = DensityUtil.getScreenWidth(context)
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.y = 0
            window.attributes = layoutParams
        }
        // Each dialog inflates its own layout, so views hidden by one branch never carry over into
        // another instance, and anything a branch does not set keeps its layout value.
        when (sampleType) {
            1 -> {
                // Type 1 gets bg_upload_zfb_score_btn, and type 2 sets bg_gradients_btn below.
                findViewById<Button>(R.id.btn_submit).setBackgroundResource(R.drawable.bg_upload_zfb_score_btn)
                // "sesameName" hides aiv_step, ll_five, aiv_step1 and ll_six. "sesameScore" hides
                // only aiv_step and ll_five, so ll_six keeps its layout visibility. Both branches
                // fill only labels one to four.
                when (fileType) {
                    "sesameName" -> {
                        findViewById<AppCompatImageView>(R.id.aiv_step).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_five).visibility = View.GONE
                        findViewById<AppCompatImageView>(R.id.aiv_step1).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_six).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_sample_title).text = context.getString(R.string.upload_zm_account_sample_title)
                        findViewById<AppCompatImageView>(R.id.aiv_sample).setImageResource(R.drawable.ic_zm_account_sample)
                        // This branch rewrites the verb of step three, while the sesameScore
                        // branch rewrites that of step one. The remaining verbs come from the
                        // layout.
                        findViewById<TextView>(R.id.tv_step_three).text = "点击"
                        findViewById<TextView>(R.id.tv_step_one_label).text = "支付宝"
                        //我的
                        findViewById<TextView>(R.id.tv_step_two_label).text = "我的"
                        //设置
                        findViewById<TextView>(R.id.tv_step_three_label).text = "设置"
                        findViewById<TextView>(R.id.tv_step_four_label).text = "账户与安全"
                    }
                    "sesameScore" -> {
                        findViewById<AppCompatImageView>(R.id.aiv_step).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_five).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_sample_title).text = context.getString(R.string.upload_zm_score_sample_title)
                        findViewById<AppCompatImageView>(R.id.aiv_sample).setImageResource(R.drawable.ic_zm_socre_sample)
                        findViewById<TextView>(R.id.tv_step_one).text = "打开"
                        findViewById<TextView>(R.id.tv_step_one_label).text = "支付宝"
                        findViewById<TextView>(R.id.tv_step_two_label).text = "我的"
                        findViewById<TextView>(R.id.tv_step_three_label).text = "芝麻信用"
                        findViewById<TextView>(R.id.tv_step_four_label).text = "信用分"

                    }
                    else -> {
                    }
                }
            }
            2 -> {
                findViewById<Button>(R.id.btn_submit).setBackgroundResource(R.drawable.bg_gradients_btn)
                // Neither wechat branch changes visibility, so every step row keeps its layout
                // state. "wechatName" fills labels one to six and also sets the verb for step
                // five. "wechatScore" fills labels one to five only.
                when (fileType) {
                    "wechatName" -> {
                        findViewById<TextView>(R.id.tv_sample_title).text = context.getString(R.string.upload_wx_account_sample_title)
                        findViewById<AppCompatImageView>(R.id.aiv_sample).setImageResource(R.drawable.ic_wx_account_sample)
                        //微信
                        findViewById<TextView>(R.id.tv_step_one_label).text = "微信"
                        //我
                        findViewById<TextView>(R.id.tv_step_two_label).text = "我"
                        //服务
                        findViewById<TextView>(R.id.tv_step_three_label).text = "服务"
                        //钱包
                        findViewById<TextView>(R.id.tv_step_four_label).text = "钱包"
                        //点击
                        findViewById<TextView>(R.id.tv_step_five).text = "点击"
                        //身份信息
                        findViewById<TextView>(R.id.tv_step_five_label).text = "身份信息"
                        //个人信息
                        findViewById<TextView>(R.id.tv_step_six_label).text = "个人信息"
                    }
                    "wechatScore" -> {
                        findViewById<TextView>(R.id.tv_sample_title).text = context.getString(R.string.upload_wx_score_sample_title)
                        findViewById<AppCompatImageView>(R.id.aiv_sample).setImageResource(R.drawable.ic_wx_socre_sample)
                        findViewById<TextView>(R.id.tv_step_one_label).text = "微信"
                        findViewById<TextView>(R.id.tv_step_two_label).text = "我"
                        findViewById<TextView>(R.id.tv_step_three_label).text = "支付"
                        findViewById<TextView>(R.id.tv_step_four_label).text = "钱包"
                        findViewById<TextView>(R.id.tv_step_five_label).text = "支付分"
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
        // The back key and outside touches are disabled, and aiv_close dismisses without calling
        // onCallback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<AppCompatImageView>(R.id.aiv_close).setOnClickListener {
            dismiss()
        }
        // Dismisses before onDone, so the caller's next step runs with the sheet already closed.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            dismiss()
            onCallback.onDone()
        }
    }
}
