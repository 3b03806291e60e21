/*
 * Binds a list of Banner items into cards inflated from item_make_money_card, each showing the
 * banner picture at a caller-chosen size and reporting taps through a PositionCallback. setBanners
 * supplies the list, callback and size together and refreshes the whole list, so it has to run
 * before the RecyclerView first lays out. Binding stores each banner as its row's tag, and the
 * click handler reads it back from there.
 */
package com.tellevex.smile.android.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl

/**
 * 赚钞列表头部滚动条
 */
class MakeMoneyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Target pixel size for the image, applied on every bind, so a later setBanners call with new
     * sizes resizes the rows when they are next bound.
     */
    private var width: Int = 0
    private var height: Int = 0
    private lateinit var banners: List<Banner>
    private lateinit var listener: PositionCallback

    /**
     * Replaces all state at once and calls notifyDataSetChanged, so every visible row is rebound
     * with the new list and size.
     */
    fun setBanners(banners: List<Banner>, listener: PositionCallback, width: Int, height: Int) {
        this.banners = banners
        this.listener = listener
        this.width = width
        this.height = height
        notifyDataSetChanged()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_make_money_card,
            parent, false
        )
        return MyViewHolder(view)
    }

    /**
     * banners is lateinit and has no default, so setBanners must run before RecyclerView first
     * asks for the count.
     */
    override fun getItemCount(): Int = banners.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The item count equals banners.size, so i is always below the size and the modulo leaves
        // it unchanged (i = 2 of 5 gives index 2); an empty list gives a count of 0 and this
        // method is not called.
        val banner = banners[i % banners.size]
        with(holder.itemView) {
            tag = banner

            findViewById<AppCompatImageView>(R.id.aiv)?.apply {
                // The cast requires aiv to sit in a FrameLayout. Width and height stay 0 until
                // setBanners.
                val layoutParams = layoutParams as FrameLayout.LayoutParams
                layoutParams.width = this@MakeMoneyAdapter.width
                layoutParams.height = this@MakeMoneyAdapter.height
            }

            findViewById<AppCompatImageView>(R.id.aiv).setDefaultImageUrl(banner.picUrl)
            setOnClickListener {
                // The banner comes back from the tag set during this bind, and i is the position
                // captured when the row was bound.
                listener.onPositionSelected(tag as Banner, i)
            }
        }
    }
}
