/*
 * Shows each Banner as a full-width image of fixed height itemHeight, built in code rather than
 * inflated from a layout. createItemView makes a bare AppCompatImageView that is the holder's
 * whole item view. bindItem loads the banner's picture through setRoundImageUrl with
 * placeholderResId and stores the Banner as the view's tag. A click passes that tag and the bound
 * position to the PositionCallback.
 */
package com.tellevex.smile.android.app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setRoundImageUrl

class ScoreManageBottomAdapter(private val data: List<Banner>, private val onItemClickListener: PositionCallback, private val itemHeight: Int, private val placeholderResId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder = this.createItemView(viewGroup, i)

    /**
     * The cast holds because createItemView is where every holder of this adapter is made.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindItem(holder as MyViewHolder, position)

    override fun getItemCount(): Int = data.size

    fun createItemView(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val inflate = AppCompatImageView(viewGroup.context)
        inflate.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        // FIT_XY stretches the picture to the full width and itemHeight, ignoring its aspect
        // ratio.
        inflate.scaleType = ImageView.ScaleType.FIT_XY
        return MyViewHolder(inflate)
    }

    fun bindItem(holder: MyViewHolder, position: Int) {
        holder.imageView.setRoundImageUrl(data.get(position).getPicUrl(), placeholderResId)
        holder.imageView.tag = data.get(position)
        holder.imageView.setOnClickListener {
            onItemClickListener.onPositionSelected(
                it.getTag(),
                position
            )
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This cast relies on createItemView always passing an AppCompatImageView as the item
         * view.
         */
        val imageView: AppCompatImageView = itemView as AppCompatImageView
    }

}
