/*
 * Lists JobListBean jobs as cards inflated from item_spirit_work_layout, showing title, salary,
 * company, location and a row of tag labels. Tag labels are TextViews built in code with the
 * adapter's Context and added to a FlowLayout. Each bind empties that FlowLayout first so recycled
 * cards do not keep old tags. Labels come in the order first tag, second tag, then listTags, each
 * group with its own text colour and background. The card's root view carries its job as its tag,
 * and a click hands that job and the bound position to the PositionCallback.
 */
package com.tellevex.smile.android.app.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.JobListBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.widget.FlowLayout

/**
 * tagPadding sets the left and right padding of each tag label; the top and bottom padding is half
 * of it.
 */
class SpiritWorkBottomAdapter(
    private val context: Context,
    private val jobs: List<JobListBean>,
    private val itemClickListener: PositionCallback,
    private val tagPadding: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_spirit_work_layout, parent, false)
        );
    }

    override fun getItemCount() = jobs.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = jobs.get(position)
        holder.itemView.tag = item
        holder.itemView.setOnClickListener(View.OnClickListener {
            // The cast holds because the tag was set to this same job just above.
            itemClickListener.onPositionSelected(
                it.getTag() as JobListBean,
                position
            )
        })
        holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_name).text = (item.title.toString())
        holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_price).text = (item.salary.toString())
        // Emptying the FlowLayout before adding labels keeps a recycled card from stacking the
        // previous job's tags onto this one's.
        holder.itemView.findViewById<FlowLayout>(R.id.ll_spirit_work_tag).removeAllViews()
        val firstTag = item.firstTag
        // A null or empty first tag adds no label.
        if (null != firstTag && firstTag.length > 0) {
            val tag_params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tag_params.gravity = Gravity.CENTER
            val textView = TextView(context)
            textView.textSize = 12f
            textView.text = firstTag
            // With tagPadding 20 the label gets 20 left and right and 10 top and bottom; integer
            // division rounds odd values down, so 15 gives 7.
            textView.setPadding(tagPadding, tagPadding / 2, tagPadding, tagPadding / 2)
            textView.layoutParams = tag_params
            // The first tag uses white text on the bg_make_job_flag_first background.
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_white))
            textView.setBackgroundResource(R.drawable.bg_make_job_flag_first)
            holder.itemView.findViewById<FlowLayout>(R.id.ll_spirit_work_tag).addView(textView)
        }

        val secondTag = item.secondTag
        // A null or empty second tag adds no label.
        if (null != secondTag && secondTag.length > 0) {
            val tag_params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tag_params.gravity = Gravity.CENTER
            val textView = TextView(context)
            textView.textSize = 12f
            textView.text = secondTag
            textView.setPadding(tagPadding, tagPadding / 2, tagPadding, tagPadding / 2)
            textView.layoutParams = tag_params
            // The second tag uses colorPrimary text and its own background, so it reads apart from
            // the first.
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            textView.setBackgroundResource(R.drawable.bg_make_job_flag_two)
            holder.itemView.findViewById<FlowLayout>(R.id.ll_spirit_work_tag).addView(textView)
        }

        val tags = item.listTags
        if (null != tags && !tags.isEmpty()) {
            // Each listTags entry becomes one label, in list order, after the two named tags; all
            // of them share the grey text and bg_make_job_flag_other background.
            for (i in tags.indices) {
                val tagStr = tags[i]
                val tag_params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                tag_params.gravity = Gravity.CENTER
                val textView = TextView(context)
                textView.textSize = 12f
                textView.text = tagStr
                textView.setPadding(tagPadding, tagPadding / 2, tagPadding, tagPadding / 2)
                textView.layoutParams = tag_params
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_9E9E9E))
                textView.setBackgroundResource(R.drawable.bg_make_job_flag_other)
                holder.itemView.findViewById<FlowLayout>(R.id.ll_spirit_work_tag).addView(textView)
            }

        }
        val companyName = item.companyName
        // A null or empty company name clears the field, so a recycled card never keeps another
        // job's company.
        if (null != companyName && companyName.length > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_company).text =
                (item.companyName.toString())
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_company).text = ""
        }
        val poitType = item.postType
        // A postType of "0" shows the fixed label 在家 (at home) in place of a city. Any other
        // value, null included, falls through to cityName.
        if ("0" == poitType) {
            holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_addr).text = ("在家")
        } else {
            val cityName = item.cityName
            // A null or empty city name clears the field, as with the company.
            if (null != cityName && cityName.length > 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_addr).text =
                    (item.cityName.toString())
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_addr).text = ""
            }
        }
    }

}
