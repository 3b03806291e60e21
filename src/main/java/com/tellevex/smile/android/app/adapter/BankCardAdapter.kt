/*
 * Fills an indexed, letter-grouped bank list for IndexableAdapter. The base class asks for two
 * holder kinds: title holders that show an index heading, and content holders that show one bank's
 * name and picture. The inflater and context come once from the constructor's context and are
 * reused for every row. Both holder classes are bare wrappers, so each bind looks its child views
 * up by id.
 */
package com.tellevex.smile.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.BankCardBean
import me.yokeyword.indexablerv.IndexableAdapter

class BankCardAdapter(context: Context) : IndexableAdapter<BankCardBean>() {
    private var mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mContext: Context? = context

    override fun onCreateTitleViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_index_title_layout, parent, false)
        return IndexViewHolder(view)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_index_bank_layout, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder?, indexTitle: String?) {
        // The cast expects a holder made by onCreateTitleViewHolder; any other holder type throws
        // ClassCastException.
        val indexVH = holder as IndexViewHolder
        indexVH.itemView.findViewById<TextView>(R.id.tv_index).text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, entity: BankCardBean?) {
        if (entity != null) {
            val contentVH = holder as ContentViewHolder
            contentVH.itemView.findViewById<TextView>(R.id.tv_city).text = entity.bankName
            // The picture loads only when bankPic is non-null and non-empty, and Glide's disk
            // cache is turned off for this load, so the image is never stored on disk.
            if (null != entity.bankPic && entity.bankPic!!.isNotEmpty()) {
                mContext?.let {
                    Glide.with(it).load(entity.bankPic).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(contentVH.itemView.findViewById<AppCompatImageView>(R.id.aiv))
                }
            }
        }
    }

    private class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class IndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
