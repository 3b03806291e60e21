/*
 * Adapts Banner items for the com.youth.banner BannerAdapter, showing each as a single image that
 * fills the banner. onCreateHolder builds a bare AppCompatImageView in code. onBindView loads the
 * banner's picture into that view through setDefaultImageUrl. The parent constructor receives null
 * as its data list.
 */
package com.tellevex.smile.android.app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl

class TopBannerAdapter protected constructor() : BannerAdapter<Banner, TopBannerAdapter.BannerViewHolder>(null) {
    override fun onBindView(holder: BannerViewHolder?, data: Banner?, position: Int, size: Int) =
        bindBannerView(holder, data, position, size)

    override fun onCreateHolder(viewGroup: ViewGroup?, i: Int): BannerViewHolder = this.createBannerViewHolder(viewGroup, i)

    fun createBannerViewHolder(viewGroup: ViewGroup?, i: Int): BannerViewHolder {
        // The !! throws NullPointerException if the library passes a null parent.
        val context: Context = viewGroup!!.context

        val view = AppCompatImageView(context)
        val params =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        view.layoutParams = params
        // FIT_XY stretches the picture to the banner's full size regardless of its aspect ratio.
        view.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(view)
    }

    /**
     * A null holder or a null banner throws NullPointerException through the !! operators.
     */
    fun bindBannerView(bannerViewHolder: BannerViewHolder?, banner: Banner?, i: Int, i1: Int) =
        bannerViewHolder?.imageView!!.setDefaultImageUrl(banner!!.getPicUrl())

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The cast relies on createBannerViewHolder always passing an AppCompatImageView as the
        // item view.
        val imageView: AppCompatImageView = itemView as AppCompatImageView
    }
}
