/*
 * Binds a list of Banner items into RecyclerView rows, each showing a name, a content line and an
 * image, inflated from item_member_introduce_layout. The adapter holds the constructor's list and
 * PositionCallback for its whole life. onBindViewHolder fills a row and stores its Banner in the
 * row's tag. A click reads that tag back and hands it, with the bound position, to the callback
 * through the companion accessor.
 */
package com.tellevex.smile.android.app.adapter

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

class MemberGrideAdapter(
        data: List<Banner>,
        onItemClickListener: PositionCallback,
        itemSize: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        internal fun getItemClickListener(adapter: MemberGrideAdapter) = adapter.itemClickListener
    }

    private val banners: List<Banner>
    private val itemClickListener: PositionCallback
    private val itemSize: Int

    init {
        this.banners = data
        this.itemClickListener = onItemClickListener
        this.itemSize = itemSize
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 创建ViewHolder
        return MyViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_member_introduce_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val banner = banners.get(position)

        // 设置数据
        holder.itemView.tag = banner

        // banners.get(position) returns the same object as banner. A null content is shown as an
        // empty string, so a recycled row never keeps the previous item's text.
        holder.itemView.findViewById<TextView>(R.id.tv_top_name).text = banners.get(position).name
        holder.itemView.findViewById<TextView>(R.id.tv_bottom_content).text = banners.get(position).content ?: ""
        val aivAvatarImg = holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_top)
        aivAvatarImg.setDefaultImageUrl(banner.picUrl)

        // 设置监听
        holder.itemView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The Banner comes from the clicked view's tag set above. position is the
                        // value captured when this row was bound; it is not read again at click
                        // time.
                        getItemClickListener(
                                this@MemberGrideAdapter
                        ).onPositionSelected(v?.tag as Banner, position)
                    }
                }
        )
    }

    class MyViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view)
    }

}
