/*
 * Displays one membership purchase record. The view is created empty and reads its data from its
 * own tag. A caller must set tag to a MemberPayOrderBean before calling bindRecord, which then
 * fills in the level, the open and expiry times, the amounts and the status label.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.MemberPayOrderBean
import com.tellevex.smile.android.app.callback.PositionCallback
import kotlinx.android.synthetic.main.item_member_instr_open_record_layout.view.*

class ItemMemberOpenRecordView(context: Context, callback: PositionCallback?) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_member_instr_open_record_layout, this)
    }

    fun bindRecord() {
        // This is an unchecked cast, so a null tag or a tag of another type throws
        // ClassCastException here.
        val bean: MemberPayOrderBean = tag as MemberPayOrderBean
        // A string template renders a null field as the text null.
        tv_member_instr_open_record_level.text = "${bean.levelName}"
        tv_member_instr_open_record_time.text = "开通时间 ${bean.created}"
        tv_member_instr_open_real_time.text = "到期时间 ${bean.expireTime}"
        tv_member_instr_open_real_amount.text = "实付金额 ${bean.actualAmount}"
        tv_member_instr_open_amount.text = "订单金额 ${bean.orderAmount}"
        tv_member_instr_open_record_status.text = "${bean.statusDesc}"
        // Only the VALID status changes the label color; any other status leaves the existing
        // color as it is.
        when (bean.status) {
            "VALID" -> {
                tv_member_instr_open_record_status.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }

    }
}
