/*
 * Shows a fixed list of banner images in a RecyclerView, one stretched image of fixed height per
 * item, and reports taps to a PositionCallback. onCreateViewHolder builds each image view through
 * createHolder. onBindViewHolder casts the holder back to MyViewHolder and fills it through
 * bindViewHolder.
 */
package com.tellevex.smile.android.app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl

class ImageBannerAdapter(
	private val data: List<Banner>,
	private val onItemClickListener: PositionCallback,
	private val itemHeight: Int,
	private val itemSpacing: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		 bindViewHolder(holder as MyViewHolder,position)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

		return createHolder(parent, viewType)
	}

	override fun getItemCount(): Int {
		return data.size
	}

	fun createHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
		val image = AppCompatImageView(parent.context)
		// Width matches the parent, while height is the fixed itemHeight in pixels.
		image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
		image.scaleType = ImageView.ScaleType.FIT_XY
		return MyViewHolder(image)
	}

	fun bindViewHolder(holder: MyViewHolder, position: Int) {
		holder.image.setDefaultImageUrl(data[position].picUrl)
		// The Banner is stored as the view's tag so the listener can hand it back together with
		// the position. The position is the one captured at bind time.
		holder.image.tag = data[position]
		holder.image.setOnClickListener {
			onItemClickListener.onPositionSelected(it.tag, position)
		}
	}

	class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
		val image: AppCompatImageView = itemView as AppCompatImageView
	}
}
