/*
 * Binds job recommendations into rows inflated from item_make_money_bottom_job_layout, showing the
 * job name, company, salary, district and a row of flag chips built at bind time. setJobs supplies
 * the context, the list, the click callback and the chip padding together, then refreshes the
 * list. Each bind clears the flag container and builds one TextView per comma-separated entry of
 * pattern, styled with the primary colour and a flag background. Salary text goes through FontUtil
 * and, when it contains ￥, gets its first character resized. Taps report the bound JobRecomBean
 * and its position through PositionCallback.
 */
package com.tellevex.smile.android.app.adapter

import android.content.Context
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.JobRecomBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.FontUtil
import com.tellevex.smile.android.app.widget.FlowLayout

/**
 * 赚钞页面，底部的职位推荐列表
 */
class MakeMoneyJobBottomAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the inner padding of each flag chip. Both are 0 until setJobs.
     */
    private var paddingHorizontal: Int = 0
    private var paddingVertical: Int = 0
    /**
     * context, like jobs and listener, is assigned by setJobs, which must run before the list asks
     * for the count. It is used to create the flag views and to resolve colours and fonts.
     */
    private lateinit var context: Context
    private lateinit var jobs: List<JobRecomBean>
    private lateinit var listener: PositionCallback

    /**
     * The context is kept and used on every later bind to create chips and resolve colours and
     * fonts, and the padding applies to chips created after this call.
     */
    fun setJobs(context: Context, jobs: List<JobRecomBean>, listener: PositionCallback, paddingHorizontal: Int, paddingVertical: Int) {
        this.context = context
        this.jobs = jobs
        this.listener = listener
        this.paddingHorizontal = paddingHorizontal
        this.paddingVertical = paddingVertical
        notifyDataSetChanged()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_make_money_bottom_job_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int = jobs.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = jobs[position]

        with(holder.itemView) {
            tag = bean
            // The listener reads the bean back from the view's tag, which this bind has just set,
            // together with the position captured now.
            setOnClickListener {
                listener.onPositionSelected(tag as JobRecomBean, position)
            }

            findViewById<TextView>(R.id.tv_make_money_job_name).text = bean.name.toString()

            findViewById<TextView>(R.id.tv_make_money_job_name).text = bean.name.toString()

            findViewById<FlowLayout>(R.id.ll_flag_content).removeAllViews()
            // If pattern is null or empty, this block is skipped and ll_flag_content stays
            // empty.
            bean.pattern?.let {
                when (it.isNotEmpty()) {
                    // split keeps empty pieces, so "a,,b" yields three chips, the middle one
                    // blank; a pattern with no comma yields a single chip.
                    true -> it.split(",")
                    else -> null
                }
            }?.let { flagList ->
                // The container was cleared above, so a reused row shows only this job's flags.
                for (i in 0 until flagList.size) {
                    // Each chip gets its own wrap-content params object, because layout params
                    // cannot be shared between child views.
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.gravity = Gravity.CENTER
                    val textView = TextView(this@MakeMoneyJobBottomAdapter.context)
                    // A float assigned to textSize is read as sp, so chips scale with the user's
                    // font setting.
                    textView.textSize = 11f
                    textView.text = flagList[i]
                    textView.setPadding(
                        paddingHorizontal,
                        paddingVertical,
                        paddingHorizontal,
                        paddingVertical
                    )
                    textView.layoutParams = layoutParams
                    textView.setTextColor(ContextCompat.getColor(this@MakeMoneyJobBottomAdapter.context, R.color.colorPrimary))
                    textView.setBackgroundResource(R.drawable.bg_make_job_flag_first_old)
                    findViewById<FlowLayout>(R.id.ll_flag_content).addView(textView)
                }
            }

            findViewById<TextView>(R.id.tv_make_money_job_name).text = bean.name.toString()

            //企业名称
            findViewById<TextView>(R.id.tv_make_job_company).text = bean.companyName.toString()

            //设置薪资
            val string = FontUtil.setAkrobatSemiBoldFontText(this@MakeMoneyJobBottomAdapter.context, bean.salary.toString())
            // The span always covers index 0 to 1 at 12, and true means that size is in dip; for
            // "￥8000" only ￥ is drawn at 12dp while the digits keep the view's size.
            if (bean.salary.toString().contains("￥")) {
                val absoluteSizeSpan = AbsoluteSizeSpan(12, true)
                string.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            findViewById<TextView>(R.id.tv_make_job_salary).text = string

            //职位区域
            bean.district?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.tv_make_job_dist).text = it
                findViewById<TextView>(R.id.tv_make_job_dist).visibility = View.VISIBLE
            } ?: run {
                findViewById<TextView>(R.id.tv_make_job_dist).visibility = View.INVISIBLE
            }

        }
    }
}
