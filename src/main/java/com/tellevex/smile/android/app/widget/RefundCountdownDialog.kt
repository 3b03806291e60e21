/*
 * Shows a countdown dialog that the user can close only with its button. The window is transparent
 * and sized to 91% of the screen width and 85% of its height. The countdown view starts from the
 * given time. Each time string it reports is copied one character at a time into eight digit
 * TextViews.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 退款倒计时弹窗
 */
class RefundCountdownDialog(context: Context, times: Long) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_refund_layout)

        // If the dialog has no window, none of the background or size changes below are applied.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            //宽度计算
            params.width = (DensityUtil.getScreenWidth(context) * 0.91).toInt()
            params.height = (DensityUtil.getScreenHeight(context) * 0.85).toInt()
            it.attributes = params
        }

        // Back presses and touches outside the dialog are ignored, so the btn_know click is the
        // only way to close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<Button>(R.id.btn_know).setOnClickListener {
            dismiss()
        }
        findViewById<CountDownView2>(R.id.tv_countdownview).setOnTimeUpdateListener(object: CountDownView2.OnTimeUpdateListener{
            override fun onTimeUpdate(str: String?) {
                showCountdownDigits(str)
            }
        })
        // A negative times value is passed as 0.
        findViewById<CountDownView2>(R.id.tv_countdownview).startCountdown(if(times<0) 0 else times)
        findViewById<CountDownView2>(R.id.tv_countdownview).start()
    }

    /**
     * 正式更新计时
     */
    private fun showCountdownDigits(remainTime: String?) {
        // A null update is skipped, so the digits from the previous update stay on screen.
        if (remainTime == null) return
        try {
            val textViews = arrayListOf(findViewById<TextView>(R.id.tv_day_first),
                    findViewById<TextView>(R.id.tv_day_two),
                    findViewById<TextView>(R.id.tv_hours_one),
                    findViewById<TextView>(R.id.tv_hours_two),
                    findViewById<TextView>(R.id.tv_mins_one),
                    findViewById<TextView>(R.id.tv_mins_two),
                    findViewById<TextView>(R.id.tv_secod_one),
                    findViewById<TextView>(R.id.tv_secod_two))

            // Colons are removed and outer spaces trimmed, then character i goes into view i:
            // "01:02:03:04" becomes "01020304" and fills all eight views. A shorter string leaves
            // the last views unchanged. A longer one writes the first eight, then throws on index
            // 8, which the catch below logs.
            remainTime.replace(":", "")
                    .trim().forEachIndexed { index, char ->
                        textViews[index].text = char.toString()
                    }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
