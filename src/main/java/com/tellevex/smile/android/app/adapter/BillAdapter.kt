/*
 * Lists bills in one of two row layouts chosen by status: "PaidOff" and "Canceled" get the plain
 * layout, every other status gets the new one with repay, extend and contract controls.
 * getItemViewType picks the type, onCreateViewHolder maps type 1 to MyViewHolder1 and anything
 * else to MyViewHolder, and onBindViewHolder branches on the holder class, so the three must stay
 * in step. Taps go to four callbacks by role: row tap sends refId, extend sends the bill and
 * position, repay sends refId and bankcardRefId, contract sends refId and contractUrl. Taps in the
 * new layout other than the row tap pass through ClickUtil.isFastDoubleClick first.
 */
package com.tellevex.smile.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.TwoStringCallback
import com.tellevex.smile.android.app.bean.BillBean
import com.tellevex.smile.android.app.uitl.ClickUtil

/**
 * data is held as passed in and no method replaces it; context serves only string and color
 * lookups.
 */
class BillAdapter(
    private val context: Context,
    private val data: List<BillBean>,
    private val onBillItemClickListener: TwoStringCallback,
    private val onBillItemRepayClickListener: TwoStringCallback,
    private val onItemClickListener: PositionCallback,
    private val onClickListener: TwoStringCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Type 1 comes from getItemViewType for any status other than "PaidOff" or "Canceled".
        if (viewType == 1) {//新
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_advance_record_layout_new, parent, false)
            holder = MyViewHolder1(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_advance_record_layout, parent, false)
            holder = MyViewHolder(view)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mItem = data[position]
        if (holder is MyViewHolder1) {//新
            // Listeners read the bill back from view tags at tap time rather than capturing mItem.
            holder.itemView.tag = mItem
            val newLL = holder.itemView.findViewById<LinearLayout>(R.id.ll_new)
            newLL.visibility = if (mItem.canRepay) View.VISIBLE else View.GONE
            if (mItem.canRepay) {
                // The row tap is wired only for repayable bills and sends refId with an empty
                // second string.
                holder.itemView.setOnClickListener {
                    val tagv = it.tag as BillBean
                    onClickListener?.onResults(tagv.refId, "")
                }
                val checkBox = holder.itemView.findViewById<View>(R.id.checkbox_new)
                // addRule on the same ALIGN_BOTTOM verb replaces the earlier anchor, so a recycled
                // row switches cleanly between the repay button and the divider line.
                checkBox.layoutParams.run {
                    (this as RelativeLayout.LayoutParams).addRule(
                        RelativeLayout.ALIGN_BOTTOM,
                        R.id.tv_repay_new
                    )
                }
            } else {
                // Clearing the listener stops a row recycled from a repayable bill from still
                // reacting to taps.
                holder.itemView.setOnClickListener(null)
                val checkBox = holder.itemView.findViewById<View>(R.id.checkbox_new)
                checkBox.layoutParams.run {
                    (this as RelativeLayout.LayoutParams).addRule(
                        RelativeLayout.ALIGN_BOTTOM,
                        R.id.view_line_new
                    )
                }
            }
            // The text joins the title, a space, repayTime, a full-width comma with a space, and
            // statusDesc.
            holder.itemView.findViewById<TextView>(R.id.tv_status1_new).text =
                context.getString(R.string.repayTime_title) + " " + mItem.repayTime + "， " + mItem.statusDesc
            holder.itemView.findViewById<TextView>(R.id.tv_status_new).text =
                mItem.created + " " + context.getString(R.string.for_advance) + " " + mItem.principal
            /**
             * 展期是否显示
             */
            if (mItem.canRepay) {
                // Removing drawables first drops an info icon left from a previous VIEW_EXTEND
                // bind.
                holder.itemView.findViewById<TextView>(R.id.tv_extend_new)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                if (mItem.extendButton != null) {
                    holder.itemView.findViewById<TextView>(R.id.tv_extend_new).tag = mItem
                    holder.itemView.findViewById<TextView>(R.id.tv_extend_new).text =
                        mItem.extendButton?.title
                    // When extendButton is present its enable must be non-null, since !! throws
                    // otherwise.
                    holder.itemView.findViewById<TextView>(R.id.tv_extend_new).isEnabled =
                        mItem.extendButton?.enable!!
                    if (mItem.extendButton?.enable == true) {
                        // APPLY_EXTEND shows the primary color, VIEW_EXTEND shows grey text with
                        // an info icon at the end; any other action keeps whatever text color the
                        // view already has.
                        when (mItem.extendButton?.action) {
                            "APPLY_EXTEND" -> {
                                holder.itemView.findViewById<TextView>(R.id.tv_extend_new)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.colorPrimary
                                        )
                                    )
                            }
                            "VIEW_EXTEND" -> {
                                holder.itemView.findViewById<TextView>(R.id.tv_extend_new)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.ic_info,
                                        0
                                    )
                                holder.itemView.findViewById<TextView>(R.id.tv_extend_new)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.color_9E9E9E
                                        )
                                    )
                            }
                        }

                        // The listener is set only for an enabled button; a disabled view does not
                        // deliver clicks.
                        holder.itemView.findViewById<TextView>(R.id.tv_extend_new)
                            .setOnClickListener {
                                if (!ClickUtil.isFastDoubleClick()) {
                                    val tagv = it.tag as BillBean
                                    // position is the value captured when this row was bound.
                                    onItemClickListener?.onPositionSelected(tagv, position)
                                }
                            }
                    } else {
                        // A present but disabled extend button is shown in red.
                        holder.itemView.findViewById<TextView>(R.id.tv_extend_new).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_FF3B30
                            )
                        )
                    }
                } else {
                    // Without an extendButton the text, tag and listener are all cleared so
                    // nothing remains from a recycled row.
                    holder.itemView.findViewById<TextView>(R.id.tv_extend_new).text = ""
                    holder.itemView.findViewById<TextView>(R.id.tv_extend_new).tag = null
                    holder.itemView.findViewById<TextView>(R.id.tv_extend_new).setOnClickListener(null)
                }
            }
            /**
             * 点击还款
             */
            holder.itemView.findViewById<TextView>(R.id.tv_repay_new).tag = mItem
            // The repay listener is set on every new-layout row, whether or not canRepay holds.
            holder.itemView.findViewById<TextView>(R.id.tv_repay_new).setOnClickListener {
                if (!ClickUtil.isFastDoubleClick()) {
                    onBillItemRepayClickListener?.onResults(
                        (it.tag as BillBean).refId,
                        (it.tag as BillBean).bankcardRefId
                    )
                }
            }

            holder.itemView.findViewById<TextView>(R.id.tv_right_new).tag = mItem
            // INVISIBLE keeps the link's space in the layout, so the row does not shift when it is
            // hidden.
            holder.itemView.findViewById<TextView>(R.id.tv_right_new).visibility =
                if (mItem.isContractView) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_right_new).setOnClickListener {
                if (!ClickUtil.isFastDoubleClick()) {
                    onBillItemClickListener?.onResults(
                        (it.tag as BillBean).refId,
                        (it.tag as BillBean).contractUrl
                    )
                }
            }
        } else if (holder is MyViewHolder) {
            // The plain layout joins repayTime and statusDesc with a plain space instead of the
            // titled, comma-separated form.
            holder.itemView.findViewById<TextView>(R.id.tv_status).text =
                mItem.created + " " + context.getString(R.string.for_advance) + " " + mItem.principal
            holder.itemView.findViewById<TextView>(R.id.tv_status2).text =
                mItem.repayTime + " " + mItem.statusDesc

            holder.itemView.findViewById<TextView>(R.id.tv_right).visibility =
                if (mItem.isContractView) View.VISIBLE else View.INVISIBLE
            // This contract link has no fast-double-click check and uses the captured mItem rather
            // than a tag.
            holder.itemView.findViewById<TextView>(R.id.tv_right).setOnClickListener {

                onBillItemClickListener?.onResults(
                    mItem.refId,
                    mItem.contractUrl
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any other value, null included, gives type 1 and the new layout.
        return if (data[position].status == "PaidOff" || data[position].status == "Canceled") {
            0
        } else {
            1
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    class MyViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
