/*
 * Drives a banner carousel of notices, where each page shows a notice's name in a type label and
 * its content in a marquee text view. The base callbacks onCreateHolder and onBindView only
 * forward to inflateHolder and bindHolder, which do the real work. The base adapter is constructed
 * with null data.
 */
package com.tellevex.smile.android.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.widget.AlwaysMarqueeTextView

class TopNoticeAdapter protected constructor() :
    BannerAdapter<Banner?, TopNoticeAdapter.BannerViewHolder>(null) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        return inflateHolder(parent, viewType)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: Banner?,
        position: Int,
        size: Int
    ) {
        bindHolder(holder, data, position, size)
    }

    class BannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    fun inflateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        /**
         * The parent is required here: a null parent throws NullPointerException.
         */
        val view = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.item_top_notice_layout, parent, false)
        return BannerViewHolder(view)
    }

    fun bindHolder(holder: BannerViewHolder?, data: Banner?, position: Int, size: Int) {
        // A null notice leaves the holder's views untouched. The size value is the item count that
        // onBindView passes through, and the marquee rule below uses it.
        if (data != null) {
            holder?.itemView?.findViewById<TextView>(com.tellevex.smile.android.app.R.id.tv_notice_type)?.text =
                data.name.toString()

            holder?.itemView?.findViewById<AlwaysMarqueeTextView>(com.tellevex.smile.android.app.R.id.tv_notice_content)?.text =
                data.content.toString()

            // Marquee scrolling is forced only when there is a single notice
            (holder?.itemView?.findViewById<AlwaysMarqueeTextView>(com.tellevex.smile.android.app.R.id.tv_notice_content) as? AlwaysMarqueeTextView)
                ?.setAlways(size == 1)
        }
    }

}
