/*
 * Shows a list of Banner items as round icons with a name below each, and calls one VoidCallback
 * when any item is tapped. setBanners stores the list and the callback, then makes the list
 * redraw.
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
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultCircleImageUrl

class HomeMemberClubAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is lateinit, so getItemCount throws if the adapter is laid out before setBanners.
     */
    private lateinit var banners: List<Banner>
    private var listener: VoidCallback? = null

    fun setBanners(banners: List<Banner>,listener: VoidCallback) {
        this.banners = banners
        this.listener = listener

        notifyDataSetChanged()
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_member_club_layout, parent, false)
        /**
         * The handler reads listener when tapped, not when the row is made, so a callback from a
         * later setBanners call also reaches rows built earlier. The item's position is not passed
         * on.
         */
        itemView.setOnClickListener {
            listener?.onDone()
        }
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val banner = banners[position]
        holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_club).setDefaultCircleImageUrl(banner.picUrl)
        // A null name becomes an empty string, which clears text left in a reused row.
        holder.itemView.findViewById<TextView>(R.id.tv_member_club).text=banner.name?.toString() ?: ""
    }
}
