/*
 * Builds one job row from a QueryJobBean. On construction it inflates item_enroll_layout into
 * itself and stores the bean as its tag. It then fills in the enroll time, title and salary,
 * rebuilds the tag chips inside the FlowLayout, and sets the company and address text. Tapping the
 * whole row is passed to onClickListener. Tapping the contact view is passed to onClickListener1
 * unless the bean's status is "4". In both cases the clicked view carries the bean in its tag.
 */
package com.tellevex.smile.android.app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.QueryJobBean

/**
 * space sets each chip's horizontal padding in pixels; the vertical padding is half of it. For
 * example, space = 20 gives padding of 20, 10, 20, 10.
 */
@SuppressLint("SetTextI18n")
class ItemEnrollLayout (
    context: Context,
    bean: QueryJobBean,
    showTitle: Boolean,
    onClickListener: View.OnClickListener,
    onClickListener1: View.OnClickListener,
    space: Int
): FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_enroll_layout, this@ItemEnrollLayout)
        // The bean is stored as the tag so the row listener can read it back from the view it
        // receives.
        this@ItemEnrollLayout.tag = bean
        this.setOnClickListener(( fun (it: View) {
            onClickListener.onClick(it)
        }))
        // GONE hides the enroll time and also removes the space it would take up.
        if (showTitle) {
            this.findViewById<TextView>(R.id.tv_enroll_time).also { it.text = "${bean.enrollTime}" }.visibility = View.VISIBLE
        } else {
            this.findViewById<TextView>(R.id.tv_enroll_time).visibility = View.GONE
        }
        this.findViewById<TextView>(R.id.tv_enroll_title).text = "${bean.title}"
        this.findViewById<TextView>(R.id.tv_enroll_price).text = "${bean.salary}"
        // 添加标签
        this.findViewById<FlowLayout>(R.id.ll_enroll_tag).removeAllViews()
        // run turns an empty string into null, so both a null and an empty firstTag skip the chip.
        bean.firstTag?.run {
            if (isEmpty()) null else this
        }?.let {
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }.apply params@{
                TextView(context).apply {
                    textSize = 12f
                    // Here it is the tag string from the outer let, because apply provides no it
                    // of its own.
                    text = it
                    setPadding(space, space / 2, space, space / 2)
                    // this@params refers to the LinearLayout.LayoutParams built above; a plain
                    // this here would mean the TextView.
                    layoutParams = this@params
                    setTextColor(ContextCompat.getColor(context, R.color.color_white))
                    setBackgroundResource(R.drawable.bg_make_job_flag_first)
                }.let {
                    // Chips are appended in a fixed order: first tag, then second tag, then each
                    // entry of listTags.
                    this@ItemEnrollLayout.findViewById<FlowLayout>(R.id.ll_enroll_tag).addView(it)
                }
            }
        }
        // The second tag follows the same rule as the first and gets its own colour and
        // background.
        bean.secondTag?.run {
            if (isEmpty()) null else this
        }?.let {
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }.apply params@{
                TextView(context).apply {
                    textSize = 12f
                    text = it
                    setPadding(space, space / 2, space, space / 2)
                    layoutParams = this@params
                    setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    setBackgroundResource(R.drawable.bg_make_job_flag_two)
                }.let {
                    this@ItemEnrollLayout.findViewById<FlowLayout>(R.id.ll_enroll_tag).addView(it)
                }
            }
        }
        // Only a null or empty list is skipped. Empty strings inside the list still become chips.
        bean.listTags?.run {
            if (isEmpty()) null else this
        }?.forEach { text ->
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }.apply params@{
                TextView(context).apply {
                    textSize = 12f
                    // The explicit receiver is needed because the lambda parameter named text
                    // shadows the TextView property.
                    this.text = text
                    setPadding(space, space / 2, space, space / 2)
                    layoutParams = this@params
                    setTextColor(ContextCompat.getColor(context, R.color.color_9E9E9E))
                    setBackgroundResource(R.drawable.bg_make_job_flag_other)
                }.let {
                    this@ItemEnrollLayout.findViewById<FlowLayout>(R.id.ll_enroll_tag).addView(it)
                }
            }
        }
        //公司名称
        if (bean.companyName?.run { this.isNotEmpty() } == true) {
            // The company name is written only when it is non-empty; otherwise the layout's text
            // stays.
            this@ItemEnrollLayout.findViewById<TextView>(R.id.tv_enroll_company)
                .also { it.text = "${bean.companyName}" }
        }
        //地址
        if (bean.postType == 0) {
            // When postType is 0, the address shows a fixed home label instead of bean.place.
            this@ItemEnrollLayout.findViewById<TextView>(R.id.tv_enroll_addr)
                .also { it.text = "在家" }
        } else {
            if (bean.place?.run { this.isNotEmpty() } == true) {
                this@ItemEnrollLayout.findViewById<TextView>(R.id.tv_enroll_addr)
                    .also { it.text = "${bean.place}" }
            }
        }
        // 联系雇主
        if (bean.status == "4") {
            // When status is "4", the contact text is greyed out and this code attaches no click
            // listener to it.
            this@ItemEnrollLayout.findViewById<TextView>(R.id.tv_enroll_contact).setTextColor(
                ContextCompat.getColor(context, R.color.color_9E9E9E)
            )
        } else {
            // The bean is stored on the contact view so onClickListener1 can read it from the view
            // it receives.
            this@ItemEnrollLayout.findViewById<TextView>(R.id.tv_enroll_contact)
                .also { it.tag = bean }
                .setOnClickListener {
                    onClickListener1.onClick(it)
                }
        }
    }

}
