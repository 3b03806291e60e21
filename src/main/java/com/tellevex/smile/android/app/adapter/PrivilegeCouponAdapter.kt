/*
 * Shows ThirdPartyCouponBean entries as rows inflated from item_privilege_coupon_layout, each with
 * a circular image, the description, a struck-through original price and a deadline line. The
 * detail button holds the bound coupon in its tag. A click passes that tag and the bind-time
 * position to the single callback. Beyond the list and the callback the adapter keeps no state, so
 * each bind rebuilds the row from the coupon alone.
 */
package com.tellevex.smile.android.app.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.ThirdPartyCouponBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultCircleImageUrl

class PrivilegeCouponAdapter(private val coupons: MutableList<ThirdPartyCouponBean>, private val clickListener: PositionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_privilege_coupon_layout, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val couponBean = coupons[position]

        holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_privilege_image).setDefaultCircleImageUrl(couponBean.image)
        holder.itemView.findViewById<TextView>(R.id.tv_privilege_name).text = couponBean.describe.toString()
        // Assigning flags replaces every earlier paint flag with just strike-through and
        // anti-aliasing, so rebinding a recycled row gives the same result.
        holder.itemView.findViewById<TextView>(R.id.tv_privilege_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // The original cost is shown as its toString text, with no currency formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_privilege_price).text = couponBean.originalCost.toString()

        // The effective date is appended to the label exactly as stored, with no formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_privilege_time).text = "截止日期: " + couponBean.effectiveDate
        holder.itemView.findViewById<Button>(R.id.btn_detail).tag = couponBean
        holder.itemView.findViewById<Button>(R.id.btn_detail).setOnClickListener { v ->
            clickListener?.apply {
                onPositionSelected(v.tag, position)
            }
        }

    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
