/*
 * Shows sale products as a row of cards: each card gets the product name, a price made of a
 * currency sign and showAmount with the sign drawn smaller, and an image from showMages that is
 * resized to a square of imageSize. setItems stores the list, the click callback and the size
 * together and then refreshes every row. The item view's tag carries the bound product, so a tap
 * hands that product and its bind-time position to the PositionCallback.
 */
package com.tellevex.smile.android.app.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.bean.SaleProductBean
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl
import com.tellevex.smile.android.app.widget.AkrobatBoldTextView

/**
 * getItemCount reads items, so setItems must run before the adapter is attached or bound; reading
 * items or itemClickListener unassigned throws UninitializedPropertyAccessException.
 */
class BestMallGoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var itemClickListener: PositionCallback
    /**
     * Stays 0 until setItems, and binding then sizes the image 0 by 0.
     */
    private var imageSize: Int = 0
    private lateinit var items: List<SaleProductBean>

    fun setItems(items: List<SaleProductBean>, itemClickListener: PositionCallback, imageSize: Int) {
        this.items = items
        this.itemClickListener = itemClickListener
        this.imageSize = imageSize
        // No diff is made between old and new lists, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_best_mall_goods_layout, parent, false)
        val vh = MyViewHolder(view)
        return vh
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mItems = items[position]
        holder.itemView.findViewById<AppCompatImageView>(R.id.aiv)?.let {
            // The cast requires the image's parent in item_best_mall_goods_layout to be a
            // RelativeLayout; any other parent type throws ClassCastException.
            val holderSize = it.layoutParams as RelativeLayout.LayoutParams
            holderSize.width = imageSize
            holderSize.height = imageSize
        }

        holder.itemView.findViewById<TextView>(R.id.tv_desc).text = "${mItems.commodityName}"

        val ss = SpannableString("¥${mItems.showAmount}")
        // The span covers index 0 to 1, only the currency sign: for showAmount "99.00" the text
        // "¥99.00" draws "¥" at 11 and "99.00" at the view's own size.
        ss.setSpan(AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) // 设置字号，true表示单位是dp

        holder.itemView.findViewById<AkrobatBoldTextView>(R.id.tv_price).text = ss
        holder.itemView.findViewById<AppCompatImageView>(R.id.aiv)
            .setDefaultImageUrl(mItems.showMages)
        // The click listener reads the product back from the tag instead of from items.
        holder.itemView.tag = mItems
        holder.itemView.setOnClickListener {
            val tagv = it.tag as SaleProductBean
            // position is captured at bind time, so it stays the value from this holder's last
            // bind.
            itemClickListener.onPositionSelected(tagv, position)
        }
    }


    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
