/*
 * Builds a compact score-management row for one CertTaskBean, filling the title, the button text
 * and the score according to certStatus. Its tap handling follows the same rule as
 * NewScoreItemView, so the hosting context must be an Activity.
 */
package com.tellevex.smile.android.app.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.CertTaskBean
import com.tellevex.smile.android.app.ui.task.UploadReferScoreActivity
import com.tellevex.smile.android.app.uitl.ClickUtil

/**
 * 评分管理组件
 */
class NewScoreManageItemView(context: Context, bean: CertTaskBean) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_score_manage_layout, this)
        //添加点击事件

        setOnClickListener {
            // Taps flagged as fast repeats are dropped. After that, only NotDone, Fail and Expired
            // launch UploadReferScoreActivity, with VIEW_FLAG 1 for referScoreSesame or 2
            // otherwise, and request code 101.
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            when (bean.certStatus) {
                "NotDone", "Fail", "Expired" -> {
                    //跳转上报评分
                    val flag = if (bean.certKey == "referScoreSesame") {
                        //芝麻信用
                        1
                    } else {
                        //微信智能评分
                        2
                    }
                    (context as Activity).startActivityForResult(
                        Intent(context, UploadReferScoreActivity::class.java).putExtra("VIEW_FLAG", flag),
                        101
                    )
                }
            }
        }

        findViewById<TextView>(R.id.tv_sesame_title).text = bean.certTitle.toString()
        // The button always shows certStatusDesc, and the branches below only restyle it.
        findViewById<TextView>(R.id.tv_sesame_btn).text = bean.certStatusDesc.toString()

        // A status with no branch here leaves the score view and the markers as the layout
        // inflated them.
        when (bean.certStatus) {

            "NotDone" -> {
                findViewById<TextView>(R.id.tv_sesame_score).text = "--"
            }
            "Success" -> {
                findViewById<TextView>(R.id.tv_sesame_score).text = bean.score.toString()
                findViewById<TextView>(R.id.tv_sesame_btn).setTextColor(ContextCompat.getColor(context, R.color.color_9E9E9E))
                findViewById<TextView>(R.id.tv_sesame_btn).setBackgroundResource(R.drawable.bg_strok_20_9e9e9e)
            }
            "Fail" -> {
                findViewById<TextView>(R.id.tv_sesame_score).text = "--"
                findViewById<TextView>(R.id.tv_fail).visibility = View.VISIBLE
            }
            "Expired" -> {
                // Expired still shows the last score, greyed, and adds the due marker. Success
                // shows the score in its normal colour.
                findViewById<TextView>(R.id.tv_sesame_score).setTextColor(ContextCompat.getColor(context, R.color.color_9E9E9E))
                findViewById<TextView>(R.id.tv_sesame_score).text = bean.score.toString()
                findViewById<TextView>(R.id.tv_due).visibility = View.VISIBLE
            }

            "Submit", "Resolved", "humanCheck", "ToComputeQuota" -> {
                findViewById<TextView>(R.id.tv_sesame_score).text = "--"
                // These statuses show no score and grey the button the same way as Success,
                // although taps on them do nothing.
                findViewById<TextView>(R.id.tv_sesame_btn).setTextColor(ContextCompat.getColor(context, R.color.color_9E9E9E))
                findViewById<TextView>(R.id.tv_sesame_btn).setBackgroundResource(R.drawable.bg_strok_20_9e9e9e)

            }

        }

    }


}
