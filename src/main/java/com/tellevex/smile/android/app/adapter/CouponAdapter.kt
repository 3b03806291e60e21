/*
 * Shows coupon beans in a RecyclerView with two row layouts: beans whose status is "01" get the
 * full layout with a use button, and every other bean gets the used/expired layout with a status
 * stamp. getItemViewType picks the layout, onCreateViewHolder inflates it, and onBindViewHolder
 * fills it according to which holder class it receives. In both layouts, tapping the description
 * label or the arrow flips the bean's showDesc flag in place and calls notifyItemChanged. The
 * rebind then sets description visibility and arrow rotation from that flag.
 */
package com.tellevex.smile.android.app.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.CouponBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.widget.AkrobatExtraBoldTextView

/**
 * The click handlers write showDesc back into the beans of couponList itself, so the expanded
 * state lives in the data and survives view recycling.
 */
class CouponAdapter(private val context: Context, private val couponList: List<CouponBean>, private val clickListener: PositionCallback) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // viewType 1 is returned by getItemViewType for any status other than "01"; every other
        // value gets the active layout.
        return if (viewType == 1) {
            MyViewHolder1(inflater.inflate(R.layout.item_used_coupon_layout, parent, false))
        } else{
            MyViewHolder(inflater.inflate(R.layout.item_coupon_layout, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return couponList.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val item = couponList[position]
        if (holder is MyViewHolder) {
            holder.itemView.findViewById<View>(R.id.view2).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_coupon_title).text = item.name
            holder.itemView.findViewById<TextView>(R.id.tv_coupon_time).text = item.created + " - " + item.expires

            // For type "04", discountValue's text is shown with only its last character set to
            // 12dp. For example, "85" renders with a small "5".
            if ("04" == item.type) {
                val spannableString = SpannableString(item.discountValue.toString())
                spannableString.setSpan(AbsoluteSizeSpan(12, true), spannableString.length - 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.itemView.findViewById<AkrobatExtraBoldTextView>(R.id.tv_coupon_amount).text = spannableString
            } else {
                // For every other type, the value gets a "¥" prefix, and only that symbol (span 0
                // to 1) is set to 12dp.
                val spannableString = SpannableString("¥" + item.faceValue)
                spannableString.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.itemView.findViewById<AkrobatExtraBoldTextView>(R.id.tv_coupon_amount).text = spannableString
            }

            // TextUtils.isEmpty treats null and "" alike, so either one hides the source line
            // instead of leaving a blank row.
            if (!TextUtils.isEmpty(item.sourceDesc)){
                holder.itemView.findViewById<TextView>(R.id.tv_coupon_buy_time).text = item.sourceDesc
                holder.itemView.findViewById<TextView>(R.id.tv_coupon_buy_time).visibility = View.VISIBLE
            } else{
                holder.itemView.findViewById<TextView>(R.id.tv_coupon_buy_time).visibility = View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = item.description
            // Visibility and arrow rotation are set on every bind, in both directions, so a
            // recycled view never keeps another item's expanded state.
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility = if (item.showDesc) View.VISIBLE else View.GONE
            holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_down).run {
                this.rotation = if (item.showDesc) 180f else 0f
            }

            // The tag carries the whole bean, so the callback receives the coupon itself rather
            // than its position.
            holder.itemView.findViewById<TextView>(R.id.tv_click_use).tag = item

            holder.itemView.findViewById<TextView>(R.id.tv_click_use).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickListener.onPositionSelected(v.tag, 0)
                }
            })

            // The adapter position is stored at bind time, and the click handler reads it back.
            // Because the click calls notifyItemChanged, the row is rebound and the tag is set
            // again.
            holder.itemView.findViewById<TextView>(R.id.tv_desc_label).tag = position

            holder.itemView.findViewById<TextView>(R.id.tv_desc_label).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val position = v.tag as Int
                    // The flag is toggled on the bean, and the row is redrawn through the normal
                    // bind path instead of by changing views here.
                    couponList[position].showDesc = !couponList[position].showDesc
                    this@CouponAdapter.notifyItemChanged(position)
                }
            })

            // The arrow only forwards to the label, so both controls share one toggle path.
            holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_down).setOnClickListener(ArrowClickListener(holder))
        } else if (holder is MyViewHolder1){
            holder.itemView.findViewById<TextView>(R.id.tv_coupon_title1).text = item.name
            holder.itemView.findViewById<TextView>(R.id.tv_coupon_time1).text = item.created + " - " + item.expires

            if ("04" == item.type) {
                val spannableString = SpannableString(item.discountValue.toString())
                spannableString.setSpan(AbsoluteSizeSpan(12, true), spannableString.length - 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.itemView.findViewById<TextView>(R.id.tv_coupon_amount1).text = spannableString
            } else {
                val spannableString = SpannableString("¥" + item.faceValue)
                spannableString.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.itemView.findViewById<TextView>(R.id.tv_coupon_amount1).text = spannableString
            }

            holder.itemView.findViewById<TextView>(R.id.tv_desc1).text = item.description
            holder.itemView.findViewById<TextView>(R.id.tv_desc1).visibility = if (item.showDesc) View.VISIBLE else View.GONE
            // Same rule as the active layout: the arrow points up (180°) only while the
            // description is shown.
            if (item.showDesc){
                holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_down1).run {
                    this.rotation = 180f
                }
            } else {
                holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_down1).rotation = 0f
            }

            holder.itemView.findViewById<TextView>(R.id.tv_desc_label1).tag = position
            holder.itemView.findViewById<TextView>(R.id.tv_desc_label1).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val position = v.tag as Int
                    couponList[position].showDesc = !couponList[position].showDesc
                    this@CouponAdapter.notifyItemChanged(position)
                }
            })
            // Inline equivalent of ArrowClickListener for the used/expired layout's own ids.
            holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_down1).setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    holder.itemView.findViewById<TextView>(R.id.tv_desc_label1).performClick()
                }
            })

            // Status "02" gets the used stamp, and any other non-"01" status falls through to the
            // expired stamp.
            if ("02" == item.status) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_status).setImageResource(R.drawable.ic_coupon_used)
            }else{
                holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_status).setImageResource(R.drawable.ic_coupon_expired)
            }
        }
    }

    /**
     * Only status "01" maps to 0 (active layout); anything else, including null, maps to 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if ("01" == couponList[position].status){
            0
        } else{
            1
        }
    }


    // Forwards arrow clicks to the description label so both toggle the description
    private class ArrowClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

        /**
         * performClick runs the label's own listener, which reads the position tag set at the last
         * bind.
         */
        override fun onClick(v: View?) {
            holder.itemView.findViewById<TextView>(R.id.tv_desc_label).performClick()
        }
    }

    /**
     * Holder for the used/expired layout. It has no cached views, so bind looks each one up with
     * findViewById every time.
     */
    class MyViewHolder1(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    /**
     * Holder for the active coupon layout, likewise without cached views.
     */
    class MyViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)
}
