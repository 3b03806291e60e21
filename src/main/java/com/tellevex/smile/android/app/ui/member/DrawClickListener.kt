/*
 * Handles a tap on the draw button by opening the draw page, resetting the label, and cancelling
 * the countdown it shares with the activity.
 */
package com.tellevex.smile.android.app.ui.member

import android.view.View
import android.widget.Button
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.PayStatusBean
import com.tellevex.smile.android.app.manager.JumpManager

class DrawClickListener(
    private val url:String,
    private val timer: DrawCountDownTimer,
    private val activity: MemberBuyResultActivity,
    private val bean: PayStatusBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        JumpManager.jumpNative(activity, url)?.let {
            activity.startActivity(it)
        }
        activity.findViewById<Button>(R.id.btn_draw).text = "进入抽奖页面"
        // Cancelling stops onFinish from firing, so the page is not opened a second time when the
        // countdown runs out.
        timer.cancel()
    }
}
