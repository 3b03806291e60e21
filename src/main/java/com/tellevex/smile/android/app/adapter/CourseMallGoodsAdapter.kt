/*
 * Shows a list of Banner items as product cards, each with a square picture, an optional name and
 * an optional price, and reports taps through a PositionCallback. A caller hands over the list,
 * the callback and the picture size together in setBanners, which makes the list redraw. Each bind
 * reads the Banner at its position, sets the view sizes, fills or hides the text views, loads the
 * image and sets the click handler.
 */
package com.tellevex.smile.android.app.adapter

import android.text.Spannable
import android.text.SpannableString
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
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl
import com.tellevex.smile.android.app.widget.AkrobatBoldTextView

class CourseMallGoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by setBanners; getItemCount reads it, so the adapter must not be laid out before
     * setBanners runs, or the lateinit access throws.
     */
    private lateinit var banners: List<Banner>
    private lateinit var listener: PositionCallback
    private var imageSize: Int = 0

    fun setBanners(banners: List<Banner>, listener: PositionCallback, imageSize: Int) {
        this.banners = banners
        this.listener = listener
        this.imageSize = imageSize

        // This redraws every row, so a new imageSize also reaches rows already on screen.
        notifyDataSetChanged()
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_best_mall_goods_layout, parent, false)

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val banner = banners[position]
        val aspectRatioImageView: AppCompatImageView? = holder.itemView.findViewById(R.id.aiv)
        if (aspectRatioImageView != null) {
            val layoutParams = aspectRatioImageView.layoutParams
            // This assumes the image sits in a RelativeLayout; any other parent makes the cast
            // throw a ClassCastException.
            val params = layoutParams as RelativeLayout.LayoutParams
            params.width=imageSize
            params.height=imageSize
        }

        banner.name?.takeIf {
            it.isNotEmpty()
        }?.also {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).also {t->
                t.text=it
                t.visibility=View.VISIBLE
            }
        } ?: kotlin.run {
            // Rows are reused, so the view is hidden here; otherwise a row could keep text from an
            // earlier Banner.
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility= View.GONE
        }

        banner.showAmount?.takeIf {
            it.isNotEmpty()
        }?.also {
            holder.itemView.findViewById<AkrobatBoldTextView>(R.id.tv_price).also {t->
                t.text=SpannableString("¥${banner.showAmount}").also { price ->
                    // 控制显示价格符号的样式
                    val absoluteSizeSpan= AbsoluteSizeSpan(11, true)
                    // The span covers index 0 to 1, which is only the "¥" sign, and true means the
                    // 11 is in dp. For showAmount "12.50" the text is "¥12.50" and only "¥" is
                    // made smaller.
                    price.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                t.visibility=View.VISIBLE
            }
        } ?: kotlin.run {
            holder.itemView.findViewById<AkrobatBoldTextView>(R.id.tv_price).visibility= View.GONE
        }

        holder.itemView.findViewById<AppCompatImageView>(R.id.aiv).setDefaultImageUrl(banner.picUrl)
        holder.itemView.tag = banner
        holder.itemView.setOnClickListener {
            // The Banner comes from the tag set just above, and position is the one captured at
            // bind time.
            listener.onPositionSelected(it.tag as Banner, position)
        }
    }
}
