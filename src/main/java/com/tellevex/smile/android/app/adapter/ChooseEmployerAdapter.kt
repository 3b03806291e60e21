/*
 * Shows a single-choice list of companies with logo and short name, marking one row through the
 * view's selected state. A tap reads the row's position from its tag, stores it in
 * selectedPosition, rebinds every row so only that row is selected, and then calls the callback
 * with a null bean and the new position.
 */
package com.tellevex.smile.android.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.bean.CompanyBean
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setImageUrl

import kotlinx.android.synthetic.main.item_choose_employer_new_layout.view.*

class ChooseEmployerAdapter(
    private val companies: ArrayList<CompanyBean>,
    var onItemClickListener: PositionCallback
) :
    RecyclerView.Adapter<ChooseEmployerAdapter.MyViewHolder>() {
    // Starts at 0, so the first row shows as selected before any tap, and no row is selected when
    // the list is empty.
    var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        return MyViewHolder(
            mInflater.inflate(
                R.layout.item_choose_employer_new_layout,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.aiv_logo.setImageUrl(companies[position].logoUrl)
        holder.itemView.tv_name.text = companies[position].shortName
        // Cleared first because a recycled view may still carry the selected state from the row it
        // showed before.
        holder.itemView.isSelected = false
        if (selectedPosition == position) {
            holder.itemView.isSelected = true
        }
        // The position travels with the view so the click handler can read it back
        holder.itemView.tag = position
        holder.itemView.setOnClickListener {
            selectedPosition = it.tag as Int
            // Rebinds all rows so the previous row loses its selected state and the tapped row
            // gains it.
            notifyDataSetChanged()
            // No bean is passed, so the receiver has to look the company up by position.
            onItemClickListener.onPositionSelected(null, selectedPosition)
        }
    }


    override fun getItemCount(): Int {
        return companies.size
    }

    class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
