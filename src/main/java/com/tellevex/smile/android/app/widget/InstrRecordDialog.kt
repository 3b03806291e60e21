/*
 * Shows a fixed-size, non-cancelable dialog with two tabs, one listing open records and one
 * listing refund records. The constructor inflates the layout, sizes the window, wires the close
 * button and both tab titles, and then selects the open tab. Callers fill the tabs afterwards
 * through setOpenRecords and setRefundRecords, which rebuild the matching LinearLayout from a list
 * of beans. selectTab only switches which container and title styling are visible, so filling and
 * switching can happen in either order.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.MemberPayOrderBean
import com.tellevex.smile.android.app.bean.MemberRefundOrderBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * topMargin is a pixel value set as the top margin of every row added to either list, spacing the
 * rows apart.
 */
class InstrRecordDialog(context: Context, private val topMargin: Int) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_member_instr_record_layout)
        // The window is 80% of screen width and 60% of screen height. On a 1080 x 2340 screen that
        // gives 864 x 1404 px, and toInt() drops any fraction.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            val width = DensityUtil.getScreenWidth(context)
            val height = DensityUtil.getScreenHeight(context)
            layoutParams.width = (width * 0.8).toInt()
            layoutParams.height = (height * 0.6).toInt()
            attributes = layoutParams
        }
        // Back presses and taps outside do not close the dialog; the btn_know button does, by
        // calling dismiss().
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_know).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_member_instr_open_record_title)
            .setOnClickListener { selectTab(it) }
        findViewById<TextView>(R.id.tv_member_instr_refund_record_title)
            .setOnClickListener { selectTab(it) }
        // The dialog opens on the open-records tab, so the refund container starts out GONE.
        selectTab(findViewById(R.id.tv_member_instr_open_record_title))
    }

    /**
     * Replaces the open-records list with one row per bean, in list order. A null or empty list
     * returns before removeAllViews(), so rows from an earlier call stay on screen.
     */
    fun setOpenRecords(memberPayOrders: List<MemberPayOrderBean>?) {
        if (CollectionUtils.isEmpty(memberPayOrders)) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_member_open_record_content).removeAllViews()
        memberPayOrders!!.forEach {
            val view = ItemMemberOpenRecordView(context, null)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = topMargin
            // Each row carries its bean as its tag, and the tag is assigned before bindRecord()
            // runs.
            view.tag = it
            view.bindRecord()
            findViewById<LinearLayout>(R.id.ll_member_open_record_content).addView(view, params)
        }
    }

    /**
     * Rebuilds the refund rows the same way setOpenRecords does, except that each row is given the
     * listener. An empty or null list likewise leaves the current rows untouched.
     */
    fun setRefundRecords(
        records: List<MemberRefundOrderBean>?,
        listener: PositionCallback
    ) {
        if (CollectionUtils.isEmpty(records)) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_member_refund_record_content).removeAllViews()
        records!!.forEach {
            val view = ItemMemberRefundRecordView(context, listener)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = topMargin
            view.tag = it
            view.bindRecord()
            findViewById<LinearLayout>(R.id.ll_member_refund_record_content).addView(view, params)
        }
    }

    /**
     * Compares the clicked view with the two title views. The chosen title gets 20sp text, the
     * selected state and its line (view_line or view_line2), and its container becomes VISIBLE.
     * The other title drops to 16sp, its line goes INVISIBLE and keeps its space, and its
     * container goes GONE. Any other view matches neither branch and changes nothing.
     */
    private fun selectTab(view: View) {
        when (view) {
            findViewById<TextView>(R.id.tv_member_instr_open_record_title) -> {
                findViewById<TextView>(R.id.tv_member_instr_open_record_title).textSize = 20.0f
                findViewById<TextView>(R.id.tv_member_instr_refund_record_title).textSize = 16.0f
                findViewById<TextView>(R.id.tv_member_instr_open_record_title).isSelected = true
                findViewById<TextView>(R.id.tv_member_instr_refund_record_title).isSelected = false
                findViewById<View>(R.id.view_line).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line2).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_member_open_record_content).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_member_refund_record_content).visibility =
                    View.GONE
            }
            findViewById<TextView>(R.id.tv_member_instr_refund_record_title) -> {
                findViewById<TextView>(R.id.tv_member_instr_open_record_title).textSize = 16.0f
                findViewById<TextView>(R.id.tv_member_instr_refund_record_title).textSize = 20.0f
                findViewById<TextView>(R.id.tv_member_instr_open_record_title).isSelected = false
                findViewById<TextView>(R.id.tv_member_instr_refund_record_title).isSelected = true
                findViewById<View>(R.id.view_line).visibility = View.INVISIBLE
                findViewById<View>(R.id.view_line2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_member_open_record_content).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.ll_member_refund_record_content).visibility =
                    View.VISIBLE
            }
        }
    }
}
