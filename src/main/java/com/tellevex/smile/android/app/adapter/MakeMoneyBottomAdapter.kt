/*
 * Binds Banner ads into rows inflated from item_make_money_bottom_list_layout, each with a
 * fixed-height rounded image, a title and a subtitle, and forwards taps to a PositionCallback with
 * the row's tag and position. The list, callback, image height and corner radius are fixed at
 * construction; only the title's top margin can change later, through setTopMargin. Each holder
 * records the title's layout margin when it is created, so binding can restore that margin on rows
 * that should not take the override.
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
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setRoundImageUrl

/**
 * 赚钞页面，底部广告适配器
 */
class MakeMoneyBottomAdapter(
    private val data: List<Banner>,
    private val onItemClickListener: PositionCallback,
    private val height: Int,
    private val imageRadius: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 0 means no override. setTopMargin does not refresh the list, so a new value shows only on
     * rows bound afterwards.
     */
    private var topMargin: Int = 0

    fun setTopMargin(topMargin: Int) {
        this.topMargin = topMargin
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Read once from the freshly inflated layout, before any bind changes it, so it holds the
         * XML margin; it is 0 if the view is missing or not inside a RelativeLayout.
         */
        val titleTopMargin: Int =
            (view.findViewById<TextView>(R.id.tv_title_label)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_make_money_bottom_list_layout, parent, false
        )
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val banner = data[position]

        with(holder.itemView) {
            tag = banner

            //广告图
            findViewById<AppCompatImageView>(R.id.aiv_ad)?.apply {
                (layoutParams as RelativeLayout.LayoutParams).height = this@MakeMoneyBottomAdapter.height
            }

            // The override skips the first row: with topMargin 16, rows 1, 2 and so on get 16
            // while row 0 keeps the layout margin. Both branches must set the margin because views
            // are recycled; a row 0 reusing row 3's view would otherwise keep 16.
            if (topMargin > 0 && position > 0) {
                findViewById<TextView>(R.id.tv_title_label)?.apply {
                    (layoutParams as RelativeLayout.LayoutParams).topMargin = topMargin
                }
            } else if (holder is MyViewHolder) {
                findViewById<TextView>(R.id.tv_title_label)?.apply {
                    (layoutParams as RelativeLayout.LayoutParams).topMargin = holder.titleTopMargin
                }
            }

            findViewById<AppCompatImageView>(R.id.aiv_ad).setRoundImageUrl(banner.picUrl.toString(), imageRadius)
            findViewById<TextView>(R.id.tv_title_label).text = banner.name.toString()
            // titleIconUrl is shown as text here, and null becomes an empty string.
            findViewById<TextView>(R.id.tv_small_title_label).text = banner.titleIconUrl ?: ""

            setOnClickListener {
                // Passes the untyped tag, which is the Banner set earlier in this bind.
                onItemClickListener.onPositionSelected(tag, position)
            }
        }
    }
}
