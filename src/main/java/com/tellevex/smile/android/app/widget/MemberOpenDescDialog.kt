/*
 * Shows a dialog 80% of the screen wide that lists ConfigBeanListItem entries, with one button
 * that only closes it. setDescItems rebuilds the list, one ItemOpenDescView per entry, inside the
 * inflated container.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.ConfigBeanListItem
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 描述：说明
 */
class MemberOpenDescDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_member_open_desc_layout)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = attributes
            // On a 1080 px wide screen this gives 864 px.
            wl.width = (DensityUtil.getScreenWidth(context) * 0.8).toInt()
            attributes = wl
        }
        // The back key and outside taps are disabled, so the button is the only way to close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 关闭
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            dismiss()
        }
    }

    /**
     * 会员开通须知
     * @param descList 信息列表
     */
    fun setDescItems(descList: List<ConfigBeanListItem>?) {
        if (!CollectionUtils.isEmpty(descList)) {
            // Clearing first means a second call replaces the rows instead of adding to them. If
            // CollectionUtils reports the list empty, nothing is removed and the old rows remain.
            findViewById<LinearLayout>(R.id.ll_open_desc_content).removeAllViews()
            descList!!.forEachIndexed { _, bean ->
                val item = ItemOpenDescView(context, bean, -1)
                val lpItem = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                findViewById<LinearLayout>(R.id.ll_open_desc_content).addView(item, lpItem)
            }
        }
    }

}
