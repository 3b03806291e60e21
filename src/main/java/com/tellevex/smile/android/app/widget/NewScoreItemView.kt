/*
 * Builds one score card from a CertTaskBean. The constructor inflates the layout, attaches a tap
 * handler, sets the status views from certStatus, and then configures the arc gauge from certKey.
 * The tap handler and the display branches test the same status strings, so a new status should be
 * checked in both places. The hosting context must be an Activity, because a tap casts it to one.
 */
package com.tellevex.smile.android.app.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.CertTaskBean
import com.tellevex.smile.android.app.ui.task.UploadReferScoreActivity
import com.tellevex.smile.android.app.uitl.ClickUtil

/**
 * 最新评分item组件
 */
class NewScoreItemView(context: Context, bean: CertTaskBean) : FrameLayout(context) {

    init {
        // Inflating with this view as the root attaches the layout's children here, which every
        // findViewById below depends on.
        LayoutInflater.from(context).inflate(R.layout.item_new_score_layout, this)


        setOnClickListener {
            // Taps flagged by ClickUtil.isFastDoubleClick are dropped, so quick repeats do not open the
            // upload screen again.
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Only NotDone, Fail and Expired open UploadReferScoreActivity, and taps on any other
            // status, Success included, do nothing. VIEW_FLAG is 1 for referScoreSesame and 2 for
            // every other key, and the result returns to the Activity under request code 101.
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

        // The when below yields isPlaceholderShow, which is later passed to the arc's
        // setPlaceholder. It is true for NotDone, Fail, Submit, Resolved, humanCheck and
        // ToComputeQuota, and false for Success, Expired and any unlisted status.
        findViewById<TextView>(R.id.tv_score_title).text = bean.certTitle.toString()
        //设置状态
        val isPlaceholderShow = when (bean.certStatus) {

            "Success" -> {
                findViewById<TextView>(R.id.tv_status).run {
                    // INVISIBLE, unlike GONE, hides the status button but keeps its space in the
                    // layout.
                    visibility = View.INVISIBLE
                    text = bean.certStatusDesc.toString()
                    setBackgroundResource(R.drawable.bg_strok_20_00c851)
                    setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                }

                findViewById<TextView>(R.id.tv_status_desc).run {
                    visibility = View.GONE
                }
                false
            }

            "NotDone", "Fail" -> {
                //notdone ,fail 展示状态按钮
                findViewById<TextView>(R.id.tv_status).run {
                    visibility = View.VISIBLE
                    text = bean.certStatusDesc.toString()
                    setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    setBackgroundResource(R.drawable.bg_strok_20_00c851)
                }

                findViewById<TextView>(R.id.tv_status_desc).run {
                    visibility = View.GONE
                }

                // Only Fail makes the failure icon visible, and this code never hides it again.
                if (bean.certStatus == "Fail") {
                    findViewById<AppCompatImageView>(R.id.aiv_fail_tips).visibility = View.VISIBLE
                }

                true
            }

            "Expired" -> {

                findViewById<TextView>(R.id.tv_status).run {
                    visibility = View.VISIBLE
                    text = bean.certStatusDesc.toString()
                    setBackgroundResource(R.drawable.bg_strok_20_00c851)
                    setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                }

                findViewById<TextView>(R.id.tv_status_desc).run {
                    visibility = View.GONE
                }

                false
            }

            "Submit", "Resolved", "humanCheck", "ToComputeQuota" -> {
                //其他状态特殊处理 ：隐藏底部透明按钮展示状态和提示信息
                findViewById<TextView>(R.id.tv_status).run {
                    // These statuses drop the status button entirely and show certStatusDesc in
                    // the description view instead.
                    visibility = View.GONE
                }

                findViewById<TextView>(R.id.tv_status_desc).run {
                    visibility = View.VISIBLE
                    text = bean.certStatusDesc.toString()
                }
                true
            }

            else -> {
                // An unknown status leaves every status view as inflated.
                false
            }
        }

        // A referScoreSesame card gets color_4689F6, its own icon and a maximum of 950. Every
        // other key gets colorPrimary, the other icon and a maximum of 850.
        if (bean.certKey == "referScoreSesame") {
            findViewById<NewArcView>(R.id.arcview)
                .setProgressColor(ContextCompat.getColor(context, R.color.color_4689F6))
                .setIcon(R.drawable.ic_zf_score_logo)
                .setPlaceholder(isPlaceholderShow)
            //芝麻
            findViewById<NewArcView>(R.id.arcview).setValue(bean.score, 950)
        } else {
            //微信
            findViewById<NewArcView>(R.id.arcview)
                .setProgressColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setIcon(R.drawable.ic_wx_score_logo)
                .setPlaceholder(isPlaceholderShow)
            findViewById<NewArcView>(R.id.arcview).setValue(bean.score, 850)
        }

    }


}
