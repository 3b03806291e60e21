/*
 * Shows a list of Banner items as cells inflated from item_score_improve_layout. Each cell has a
 * square picture of itemSize, a circular title icon and a name. The view holder is a bare holder,
 * so every bind looks its views up again by id. Each cell's root view carries its Banner as its
 * tag, and a click hands that tag and the bound position to the PositionCallback.
 */
package com.tellevex.smile.android.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultCircleImageUrl
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl

class ScoreImproveAdapter(
    private val banners: List<Banner>,
    private val itemClickListener: PositionCallback,
    private val itemSize: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_score_improve_layout, parent, false));
    }

    override fun getItemCount() = banners.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val banner = banners[position]
        val aiv = holder.itemView.findViewById<AppCompatImageView>(R.id.aiv)
        //设置图片的大小
        if (aiv != null) {
            // The cast requires the picture's parent in the item layout to be a RelativeLayout;
            // any other parent type throws ClassCastException here.
            val layoutParams =
                aiv.layoutParams as RelativeLayout.LayoutParams
            // Width and height both take itemSize, so the picture is square; an itemSize of 300
            // gives 300 by 300 pixels.
            layoutParams.width = itemSize
            layoutParams.height = itemSize
        }
        val iv_title_icon = holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_title_icon)

        iv_title_icon.setDefaultCircleImageUrl(banner.getTitleIconUrl())
        val tv_name = holder.itemView.findViewById<TextView>(R.id.tv_name)
        tv_name.text = banner.getName().toString()
        // This uses the same id as aiv above, so it is the view that was just resized.
        val iv_pic = holder.itemView.findViewById<AppCompatImageView>(R.id.aiv)
        iv_pic.setDefaultImageUrl(banner.getPicUrl())

        holder.itemView.tag = banner
        // The listener reads the tag back from the clicked view, so the callback gets the Banner
        // set just above; position is the value captured when this row was bound.
        holder.itemView.setOnClickListener(View.OnClickListener { itemClickListener.onPositionSelected(it.getTag(), position) })
    }
}
