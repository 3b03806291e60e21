/*
 * Shows a list of Banner pictures as plain image rows, each filling the width at a fixed height,
 * with one shared callback for taps. setCoupons sets the list, height and callback and refreshes;
 * coupons is lateinit, so setCoupons must run before the list asks for its count.
 */
package com.tellevex.smile.android.app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl

class MemberCouponAdapter : RecyclerView.Adapter<MemberCouponAdapter.CouponViewHolder>() {
    /**
     * itemHeight is read only when a view is created. Views created before setCoupons keep height
     * 0, even when recycled.
     */
    private var itemHeight: Int = 0
    private lateinit var coupons: List<Banner>
    /**
     * Nullable, so a tap with no listener does nothing.
     */
    private var listener: VoidCallback? = null

    fun setCoupons(coupons: List<Banner>, itemHeight: Int, listener: VoidCallback?) {
        this.coupons = coupons
        this.itemHeight = itemHeight
        this.listener = listener
        notifyDataSetChanged()
    }
    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: AppCompatImageView = view as AppCompatImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
        parent.context.let {
            AppCompatImageView(it).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight
                )
                scaleType = ImageView.ScaleType.FIT_XY
                // Set once per created view, the handler reads the listener field at tap time, so
                // a listener from a later setCoupons still applies; it does not report which
                // coupon was tapped.
                setOnClickListener {
                    listener?.onDone()
                }
            }
        }.let { CouponViewHolder(it) }

    override fun getItemCount(): Int = coupons.size

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.imageView.apply {
            // Only the picture changes on bind; the size and the click behaviour come from
            // creation.
            this.setDefaultImageUrl(coupons[position].picUrl)
        }
    }
}
