/*
 * Shows Banner goods in RecyclerView rows, each with a square image, an optional name and an
 * optional price that starts with a currency sign. setBanners supplies the list, the VoidCallback
 * and the image side length together, then rebinds all rows with notifyDataSetChanged. Each bind
 * resizes the image and hides the name or price view when its value is null or empty. It then
 * loads the picture. A click on any row calls onDone with no item or position.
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
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl
import com.tellevex.smile.android.app.widget.AkrobatBoldTextView

class MemberMallGoodsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        internal fun getItemClickListener(adapter: MemberMallGoodsAdapter) = adapter.itemClickListener
    }

    /**
     * setBanners must assign both before the adapter is attached. Reading either one earlier, for
     * example in getItemCount, throws UninitializedPropertyAccessException.
     */
    private lateinit var banners: List<Banner>
    private lateinit var itemClickListener: VoidCallback
    /**
     * This is the side length in pixels given to both the width and the height of the image on
     * every bind. It stays 0 until setBanners runs.
     */
    private var imageSize: Int = 0

    fun setBanners(banners: List<Banner>, itemClickListener: VoidCallback, imageSize: Int) {
        this.banners = banners
        this.itemClickListener = itemClickListener
        this.imageSize = imageSize
        // Rebinds every visible row, because the whole list and the image size may have changed at
        // once.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 创建ViewHolder
        return MyViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_member_instr_goods_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val banner = banners.get(position)

        // The cast needs the image's parent to be a RelativeLayout; otherwise the bind throws
        // ClassCastException. With imageSize 120, the image becomes 120 by 120 px.
        holder.itemView.findViewById<AppCompatImageView>(R.id.aiv)?.run { (layoutParams as RelativeLayout.LayoutParams).width = imageSize; (layoutParams as RelativeLayout.LayoutParams).height = imageSize }

        // Visibility is set in both branches because holders are reused. A row that hid its name
        // for one banner must show it again for the next.
        if (banner.name.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = banner.name
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
        }

        if (banner.showAmount.isNullOrEmpty()) {
            holder.itemView.findViewById<AkrobatBoldTextView>(R.id.tv_price).visibility = View.GONE
        } else {

            val str = SpannableString("¥${banner.showAmount}")

            // Only index 0 to 1, the currency sign, is drawn at 12 dp; the true flag makes the
            // size density-independent. For showAmount "39.9" the text is "¥39.9", and the digits
            // keep the view's own size.
            str.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            holder.itemView.findViewById<AkrobatBoldTextView>(R.id.tv_price).text = str

            holder.itemView.findViewById<AkrobatBoldTextView>(R.id.tv_price).visibility = View.VISIBLE
        }

        val aivAvatarImg = holder.itemView.findViewById<AppCompatImageView>(R.id.aiv)
        aivAvatarImg.setDefaultImageUrl(banner.picUrl)


        // 设置数据
        holder.itemView.tag = banner

        // 设置监听
        holder.itemView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        getItemClickListener(
                                this@MemberMallGoodsAdapter
                        ).onDone()
                    }
                }
        )
    }

    class MyViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view)
    }

}
