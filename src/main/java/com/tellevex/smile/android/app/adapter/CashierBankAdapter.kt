/*
 * Lists payment bank cards in a RecyclerView, showing each card's icon and a label built from the
 * bank name and last four digits, and reports taps through a PositionCallback. Each bind stores
 * the bean on the row view's tag, and the click listener reads it back from there, so the callback
 * receives both the tapped bean and its position.
 */
package com.tellevex.smile.android.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.bean.PaymentBankBean
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl

import kotlinx.android.synthetic.main.item_cashier_bank_layout.view.*

class CashierBankAdapter(private val data: List<PaymentBankBean>, private val onItemClickListener: PositionCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        return MyViewHolder(mInflater.inflate(R.layout.item_cashier_bank_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bankBean: PaymentBankBean = data[position]
        // The bound bean travels with the view so the click handler can read it back
        holder.itemView.tag = bankBean
        holder.itemView.aiv.setDefaultImageUrl(bankBean.bankcardIcon)
        // For example, a bank name of A with last four 1234 yields A储蓄卡(1234).
        holder.itemView.tv_bank_num_name.text = "${bankBean.bankName}储蓄卡(${bankBean.lastFourNumber})"

        holder.itemView.setOnClickListener {
            // The position passed is the one captured when this row was last bound.
            onItemClickListener.onPositionSelected(it.tag as PaymentBankBean, position)
        }
    }

    class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
