/*
 * Shows a sample screenshot and upload instructions in a bottom sheet that spans the full screen
 * width and slides in with CustomDialog_Animation. The constructor picks the button background
 * from sampleType. Only when fileType matches does it swap the title, sample image and button
 * text, and, for type 2, the three tip lines; other combinations keep the layout's own content.
 * Submit and choose both dismiss and then call onFirst or onSecond on the one DualActionCallback,
 * while the close icon only dismisses.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

class UploadScoreSampleDialog(
    context: Context,
    sampleType: Int,
    fileType: String,
    onCallback: DualActionCallback
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upload_socre_sample_new_layout)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.CustomDialog_Animation)
            val layoutParams = attributes
            layoutParams.width = DensityUtil.getScreenWidth(context)
            // Gravity BOTTOM with y = 0 pins the window to the bottom edge of the screen with no
            // offset.
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.y = 0
            attributes = layoutParams
        }
        // The background is set whenever sampleType is 1 or 2, even when fileType does not match.
        // For example, sampleType 1 with "wechatScore" gets the type-1 background but keeps the
        // default title and image. Any other sampleType changes nothing here.
        when (sampleType) {
            1 -> {
                findViewById<Button>(R.id.btn_submit).setBackgroundResource(R.drawable.bg_upload_zfb_score_btn)
                when (fileType) {
                    "sesameScore" -> {
                        findViewById<TextView>(R.id.tv_sample_title).text =
                            context.getString(R.string.upload_zm_score_sample_title)
                        findViewById<AppCompatImageView>(R.id.aiv_sample).setImageResource(R.drawable.ic_zm_socre_sample)
                        findViewById<Button>(R.id.btn_submit).text =
                            context.getString(R.string.upload_capture_zfb)
                    }
                }
            }
            2 -> {
                findViewById<Button>(R.id.btn_submit).setBackgroundResource(R.drawable.bg_gradients_btn)
                when (fileType) {
                    "wechatScore" -> {
                        findViewById<TextView>(R.id.tv_sample_title).text =
                            context.getString(R.string.upload_wx_score_sample_title)
                        findViewById<AppCompatImageView>(R.id.aiv_sample).setImageResource(R.drawable.ic_wx_socre_sample)
                        findViewById<TextView>(R.id.tv_tips_one).text = "1. 打开 “微信”,点击“我”"
                        findViewById<TextView>(R.id.tv_tips_two).text = "2. 进入“支付”,点击“钱包”"
                        findViewById<TextView>(R.id.tv_tips_three).text = "3. 进入 “支付分”"
                        findViewById<Button>(R.id.btn_submit).text =
                            context.getString(R.string.upload_capture_wx)
                    }
                }
            }
        }
        // Back presses and outside taps do not close the sheet; each of the three views wired
        // below dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<AppCompatImageView>(R.id.aiv_close).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            dismiss()
            onCallback.onFirst()
        }
        findViewById<Button>(R.id.btn_choose).setOnClickListener {
            dismiss()
            onCallback.onSecond()
        }
    }
}
