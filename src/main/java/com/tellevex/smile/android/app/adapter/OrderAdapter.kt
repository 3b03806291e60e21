/*
 * Binds a mutable list of OrderBean entries to RecyclerView rows inflated from item_order_layout,
 * one row per order. Each bind fills in the order number, creation time and status label, rebuilds
 * the nested detail rows as ItemOrderLayout children, and wires the detail and pay buttons to
 * their two callbacks. Both buttons carry the bound order in their tag, so the callbacks get the
 * order from the clicked view instead of re-reading the list. The pay button shows only for status
 * "0" orders on the "fulu" channel.
 */
package com.tellevex.smile.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.OrderBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.widget.ItemOrderLayout

class OrderAdapter(private val context: Context, private val orders: MutableList<OrderBean>, private val detailListener: PositionCallback, private val paidListener: PositionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Full-width, wrap-height params handed to every detail row added in onBindViewHolder.
     */
    private val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    /**
     * 9dp is converted to pixels once at construction and reused as the top margin above each
     * detail row.
     */
    private val itemMargin: Int = DensityUtil.dipToPx(context, 9.0f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_order_layout, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val orderBean = orders[position]
        // "dahan" orders show their own order number, all others the reference id
        val orderNo_ = if ("dahan" == orderBean.channel.toString()) orderBean.orderNo else orderBean.refId
        holder.itemView.findViewById<TextView>(R.id.tv_order_id).text = "订单号：$orderNo_"
        // created is read as epoch milliseconds and formatted to minute precision.
        holder.itemView.findViewById<TextView>(R.id.tv_order_time).text = TimeUtils.millis2String(orderBean.created, "yyyy-MM-dd HH:mm")
        // The tag lets the click handlers below get the order from the view itself.
        holder.itemView.findViewById<Button>(R.id.btn_detail).tag = orderBean
        holder.itemView.findViewById<Button>(R.id.btn_paid).tag = orderBean
        // Visibility is set in both branches because a recycled holder keeps the state of the
        // order it showed before.
        if (orderBean.status.toString() == "0" && orderBean.channel.toString() == "fulu") {
            holder.itemView.findViewById<Button>(R.id.btn_paid).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<Button>(R.id.btn_paid).visibility = View.GONE
        }
        // Status codes outside 0, 1, 2 and 4, including "3", give an empty label.
        holder.itemView.findViewById<TextView>(R.id.tv_order_status).text = when (orderBean.status.toString()) {
            "0" -> "待支付"
            "1" -> "已完成"
            "2" -> "已退单"
            "4" -> "已过期"
            else -> ""
        }
        val orderDetailDTOList = orderBean.orderDetailDTOList
        // Clears the old children first; otherwise a recycled row would stack this order's detail
        // rows under the previous order's.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_content).removeAllViews()
        // An empty or absent detail list leaves the content area blank.
        if (!CollectionUtils.isEmpty(orderDetailDTOList)) {
            for (orderDetailBean in orderDetailDTOList) {
                val orderItemLayout = ItemOrderLayout(context, orderDetailBean)
                layoutParams.topMargin = itemMargin
                holder.itemView.findViewById<LinearLayout>(R.id.ll_content).addView(orderItemLayout, layoutParams)
            }
        }
        // The position is captured at bind time.
        holder.itemView.findViewById<Button>(R.id.btn_detail).setOnClickListener { v -> detailListener.onPositionSelected(v.tag as OrderBean, position) }
        holder.itemView.findViewById<Button>(R.id.btn_paid).setOnClickListener { v -> paidListener.onPositionSelected(v.tag as OrderBean, position) }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
