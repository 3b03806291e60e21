/*
 * Lists collected job postings (QueryJobBean) as RecyclerView rows that show title, salary,
 * company, a location line and a row of tag chips. The constructor keeps the caller's mutable
 * list, the click callback and the tag padding. onBindViewHolder fills the text views and rebuilds
 * the chips in the FlowLayout from scratch. It also stores the bean in the row's tag, so a click
 * can hand it, with the bound position, to the PositionCallback. Chips are created anew on each
 * bind from the adapter's Context, in this order: first tag, second tag, then listTags in list
 * order.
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
import com.tellevex.smile.android.app.bean.QueryJobBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.widget.FlowLayout

/**
 * Describe : 岗位标签 -> 我的收藏
 */
class MyCollectAdapter(
        private val context: Context,// 上下文
        data: MutableList<QueryJobBean>,// 职位
        onItemClickListener: PositionCallback,// 点击事件回调
        itemPadding: Int// padding
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {// 获取点击事件回调
        internal fun getItemClickListener(adapter: MyCollectAdapter) = adapter.itemClickListener
    }

    /**
     * This is the same list object the caller passed in, not a copy. Changes the caller makes to
     * it are seen by getItemCount and by later binds once the adapter is notified.
     */
    private val items: MutableList<QueryJobBean> // 职位
    private val itemClickListener: PositionCallback // 点击事件回调
    /**
     * This is the horizontal padding of every chip. The vertical padding is half of it by integer
     * division, so 15 gives 15 left and right and 7 top and bottom.
     */
    private val tagPadding: Int // 文字padding

    init {
        items = data
        itemClickListener = onItemClickListener
        tagPadding = itemPadding
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 创建ViewHolder
        return MyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_spirit_work_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // 设置数据
        holder.itemView.tag = item

        // 设置点击监听
        holder.itemView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The bean is read back from the tag set at the start of this bind.
                        // position is the index captured at bind time.
                        getItemClickListener(this@MyCollectAdapter).onPositionSelected(// 点击事件回调
                                v?.tag as QueryJobBean,// 职位
                                position
                        )
                    }
                }
        )

        holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_name).text = item.title.toString()// 设置职位名称
        holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_price).text = item.salary.toString()// 设置薪资

        // Holders are recycled, so this clearing is needed. Without it, chips from the previously
        // bound posting would stay and the new ones would be appended after them.
        holder.itemView.findViewById<FlowLayout>(R.id.ll_spirit_work_tag).removeAllViews()// 清除原标签

        // A chip is added only when its tag is non-empty. A posting with no first or second tag
        // and an empty listTags leaves the FlowLayout empty.
        if (!item.firstTag.isNullOrEmpty()) {// 一级标签
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            // Each chip is a new TextView at 12 sp with wrap-content params and centered gravity.
            // The three chip kinds differ only in text color and background drawable.
            val firstTagView = TextView(context)
            firstTagView.textSize = 12f
            firstTagView.text = item.firstTag
            firstTagView.setPadding(
                    tagPadding,
                    (tagPadding / 2),
                    tagPadding,
                    (tagPadding / 2)
            )
            firstTagView.layoutParams = params// 设置参数
            // The color resource is resolved against the Context passed to the constructor, not
            // the parent view's context.
            firstTagView.setTextColor(ContextCompat.getColor(context, R.color.color_white))// 颜色
            firstTagView.setBackgroundResource(R.drawable.bg_make_job_flag_first)// 背景
            holder.itemView.findViewById<FlowLayout>(R.id.ll_spirit_work_tag).addView(firstTagView)// 填充标签
        }
        if (!item.secondTag.isNullOrEmpty()) {// 二级标签
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            val twoTagView = TextView(context)
            twoTagView.textSize = 12f
            twoTagView.text = item.secondTag
            twoTagView.setPadding(
                    tagPadding,
                    (tagPadding / 2),
                    tagPadding,
                    (tagPadding / 2)
            )
            twoTagView.layoutParams = params// 设置参数
            twoTagView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))// 颜色
            twoTagView.setBackgroundResource(R.drawable.bg_make_job_flag_two)// 背景
            holder.itemView.findViewById<FlowLayout>(R.id.ll_spirit_work_tag).addView(twoTagView)// 填充标签
        }
        if (!item.listTags.isNullOrEmpty()) {// 其它标签
            // The !! is reached only after isNullOrEmpty returned false, so listTags is non-null
            // here. Chips follow the list's order, duplicates included.
            for (tag in item.listTags!!) {
                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.CENTER
                val otherTagView = TextView(context)
                otherTagView.textSize = 12f
                otherTagView.text = tag
                otherTagView.setPadding(
                        tagPadding,
                        (tagPadding / 2),
                        tagPadding,
                        (tagPadding / 2)
                )
                otherTagView.layoutParams = params// 设置参数
                otherTagView.setTextColor(ContextCompat.getColor(context, R.color.color_9E9E9E))// 颜色
                otherTagView.setBackgroundResource(R.drawable.bg_make_job_flag_other)// 背景
                holder.itemView.findViewById<FlowLayout>(R.id.ll_spirit_work_tag).addView(otherTagView)// 填充标签
            }
        }

        // When companyName is null or empty, the text view is cleared.
        if (!item.companyName.isNullOrEmpty()) {// 公司名称
            holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_company).text = item.companyName.toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_company).text = ""
        }
        // postType 0 always shows "在家" and ignores place. Any other type shows place only when it
        // is non-empty, and otherwise clears the view's text.
        if (item.postType == 0) {// 在家
            holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_addr).text = "在家"
        } else if (!item.place.isNullOrEmpty()) {// 地址
            holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_addr).text = item.place.toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_spirit_work_addr).text = ""
        }
    }

    class MyViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view)
    }

}
