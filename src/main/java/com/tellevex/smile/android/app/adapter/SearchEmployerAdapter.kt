/*
 * Lists company names from CompanyBean items and colours the first occurrence of the search
 * keyword. The keyword set through setKeyword is read only at bind time, so rows already on screen
 * keep their old highlighting until they are bound again. A click hands the row's CompanyBean and
 * position to the PositionCallback.
 */
package com.tellevex.smile.android.app.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.CompanyBean
import com.tellevex.smile.android.app.callback.PositionCallback

class SearchEmployerAdapter(private val data: List<CompanyBean>, private val onItemClickListener: PositionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An empty keyword means no highlighting is applied.
     */
    private var keyword: String = ""
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return this.createItemView(viewGroup, i)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindItem(holder as MyViewHolder, position)

    override fun getItemCount(): Int = data.size

    fun createItemView(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val inflate: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search_employer_layout, viewGroup, false)
        return MyViewHolder(inflate)
    }

    fun bindItem(holder: MyViewHolder, position: Int) {
        val text = data[position].companyName
        if (text != null) {
            val builder = SpannableStringBuilder(text)
            if (keyword.length > 0) {
                // indexOf is case-sensitive and finds only the first match; for text "abcab" and
                // keyword "ab" only characters 0 to 2 are coloured.
                val startIndex: Int = text.indexOf(keyword)
                if (startIndex != -1) {
                    // -0x10000 is the ARGB int 0xFFFF0000, opaque red. The span end is exclusive,
                    // so startIndex plus the keyword length covers the match exactly.
                    builder.setSpan(ForegroundColorSpan(-0x10000), startIndex, startIndex + keyword.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            val view1 = holder.itemView.findViewById<TextView>(R.id.text)
            view1.text = builder
        } else {
            // Clearing the text keeps a recycled row from showing the previous company's name.
            holder.itemView.findViewById<TextView>(R.id.text).text = ""
        }
        holder.itemView.setOnClickListener {
            try {
                // Here the bean is read from data by the captured position rather than from a view
                // tag.
                onItemClickListener?.onPositionSelected(data[position], position)
            } catch (e: Exception) {
            }
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
