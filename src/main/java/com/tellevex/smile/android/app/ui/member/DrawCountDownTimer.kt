/*
 * Counts down on the draw button while showing the seconds left, then opens the draw page through
 * JumpManager when time runs out, unless DrawClickListener cancels it first.
 */
package com.tellevex.smile.android.app.ui.member

import android.os.CountDownTimer
import android.widget.Button
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.PayStatusBean
import com.tellevex.smile.android.app.manager.JumpManager

class DrawCountDownTimer (
    private val url:String,
    millisInFuture: Long,
    countDownInterval: Long,
    private val activity: MemberBuyResultActivity,
    private val bean: PayStatusBean
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division floors the remaining time, so 3999 ms shows 3 and 999 ms shows 0.
        activity.findViewById<Button>(R.id.btn_draw).text = "${millisUntilFinished / 1000}秒后进入抽奖页面"
    }

    override fun onFinish() {
        JumpManager.jumpNative(activity, url)?.let {
            activity.startActivity(it)
        }
        activity.findViewById<Button>(R.id.btn_draw).text = "进入抽奖页面"
    }
}
