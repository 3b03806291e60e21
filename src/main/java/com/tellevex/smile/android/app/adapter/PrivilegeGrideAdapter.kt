/*
 * Lays out Banner entries as cells inflated from item_recharge_new_layout, each showing a name, an
 * optional badge text, a content line and an image. The banner is stored in the cell's root view
 * tag, and the whole cell is clickable. A click casts that tag back to Banner and passes it with
 * the bind-time position to the callback. Every visible field is reset on each bind so recycled
 * cells do not keep values from an earlier banner.
 */
package com.tellevex.smile.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl

class PrivilegeGrideAdapter(private val context: Context, private val banners: List<Banner>, private val clickListener: PositionCallback, private val columnCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_recharge_new_layout, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val banner = banners[position]
        holder.itemView.tag = banner
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = banners[position].name
        // INVISIBLE rather than GONE keeps the badge's space, so cells with and without a badge
        // keep the same layout.
        if (banners[position].iconTitle.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_discount).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_discount).text = banners[position].iconTitle
            holder.itemView.findViewById<TextView>(R.id.tv_discount).visibility = View.VISIBLE
        }

        // A null content falls back to an empty string, clearing any text left by a recycled cell.
        holder.itemView.findViewById<TextView>(R.id.tv_price_old).text = banners[position].content ?: ""
        holder.itemView.findViewById<AppCompatImageView>(R.id.aiv).setDefaultImageUrl(banner.picUrl)
        // The cast to Banner holds because the tag was set on the root view above.
        holder.itemView.setOnClickListener(View.OnClickListener { v ->
            clickListener.onPositionSelected(v.tag as Banner, position)
        })


    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
