/*
 * Adapts Banner items for the banner widget's BannerAdapter, showing each picture in a full-size
 * image view with rounded corners. onCreateHolder builds the view in code with horizontal padding,
 * and onBindView only loads the picture into it.
 */
package com.tellevex.smile.android.app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setRoundImageUrl

class MallMiddleBannerAdapter(data: List<Banner>, private val padding: Int, private val radius: Int) :
    BannerAdapter<Banner, MallMiddleBannerAdapter.BannerViewHolder>(data) {

    /**
     * FIT_XY stretches the picture to fill the view, ignoring aspect ratio, and the padding insets
     * it on the left and right only; the !! makes a null parent throw.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder =
        parent!!.context.let {
            AppCompatImageView(it).apply {
                this.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                this.scaleType = ImageView.ScaleType.FIT_XY
                this.setPadding(padding, 0, padding, 0)
            }
        }.let { BannerViewHolder(it) }

    override fun onBindView(holder: BannerViewHolder?, data: Banner?, position: Int, size: Int) {
        holder!!.imageView.apply {
            this.setRoundImageUrl(data!!.picUrl, radius)
        }
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder always passes an AppCompatImageView.
         */
        val imageView: AppCompatImageView = view as AppCompatImageView
    }
}
