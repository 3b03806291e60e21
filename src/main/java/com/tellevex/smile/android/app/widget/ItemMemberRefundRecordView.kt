/*
 * Displays one membership refund record that is bound through the view's tag. bindRecord reads a
 * MemberRefundOrderBean from tag and fills in the name, the validity range, an optional remark and
 * the status. The status label also works as a button. Its click listener, set once at
 * construction, reads tag at click time, so it reports whichever bean is currently bound, with
 * position 0.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.MemberRefundOrderBean
import com.tellevex.smile.android.app.callback.PositionCallback
import kotlinx.android.synthetic.main.item_member_instr_refund_record_layout.view.*

class ItemMemberRefundRecordView(context: Context, callback: PositionCallback?) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_member_instr_refund_record_layout, this)
        tv_member_refund_record_status.setOnClickListener {
            callback?.onPositionSelected(tag as MemberRefundOrderBean, 0)
        }
    }

    fun bindRecord() {
        // Set tag before calling this method; the cast throws if tag is null or of another type.
        val bean: MemberRefundOrderBean = tag as MemberRefundOrderBean
        tv_member_refund_record_name.text = "${bean.desc}"
        tv_member_refund_record_time.text = "有效期 ${bean.reFundTime}-${bean.invalidTime}"
        // Both branches set visibility, so a rebound view never keeps the remark state of an
        // earlier record.
        if (bean.remark.isNullOrEmpty()) {
            tv_member_refund_record_time_next.visibility = View.GONE
        } else {
            tv_member_refund_record_time_next.text = "${bean.remark}"
            tv_member_refund_record_time_next.visibility = View.VISIBLE
        }
        tv_member_refund_record_status.text = "${bean.statusDesc}"
        // Only CAN_RECEIVE enables the label, so clicks reach the callback only in that state;
        // isSelected lets the layout style that state differently.
        when (bean.status) {
            "CAN_RECEIVE" -> {
                tv_member_refund_record_status.isSelected = true
                tv_member_refund_record_status.isEnabled = true
            }
            else -> {
                tv_member_refund_record_status.isSelected = false
                tv_member_refund_record_status.isEnabled = false
            }
        }

    }
}
