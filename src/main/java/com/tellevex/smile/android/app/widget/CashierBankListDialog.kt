/*
 * Shows a list of PaymentBankBean items in a centered dialog with a close icon. The init block
 * sizes the window and gives the RecyclerView a vertical LinearLayoutManager. setBankList then
 * supplies the rows and the click handling through a CashierBankAdapter.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.CashierBankAdapter
import com.tellevex.smile.android.app.bean.PaymentBankBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 描述：收银台银行列表
 */
class CashierBankListDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_cashier_bank_list_layout)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = attributes
            // Width is 78% of the screen, so 1080 px becomes 842 px after truncation.
            wl.width = (DensityUtil.getScreenWidth(context) * 0.78).toInt()
            attributes = wl
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 关闭
        findViewById<AppCompatImageView>(R.id.aiv_close).setOnClickListener { dismiss() }
        // The layout manager is set once here, so each setBankList call only has to swap the
        // adapter.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
    }


    /**
     * Each call builds a new adapter around the given list and PositionCallback and replaces any
     * previous one, so a second call swaps the whole list rather than appending to it.
     */
    fun setBankList(data: List<PaymentBankBean>, onItemClickListener: PositionCallback) {
        val adapter = CashierBankAdapter(data, onItemClickListener)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // 刷新界面
        adapter.notifyDataSetChanged()
    }

}
