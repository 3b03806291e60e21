/*
 * Shows a titled list of tips with a "don't show again" checkbox and a confirm button. Tapping the
 * row around the checkbox toggles it. Confirming stores a flag in the "USER-PREF" SPUtils store
 * when the box is checked, then closes the dialog. setDescription fills in the title and rebuilds
 * the tip rows from ConfigBeanListItem entries.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.ConfigBeanListItem
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 描述：说明
 */
class CouponOpenDescDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_coupon_open_desc_layout)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = attributes
            wl.width = (DensityUtil.getScreenWidth(context) * 0.8).toInt()
            attributes = wl
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 不再弹出
        findViewById<LinearLayout>(R.id.ll_check).setOnClickListener {
            // performClick toggles the checkbox just as a direct tap would, so the whole row works
            // as the hit area.
            findViewById<CheckBox>(R.id.checkbox).performClick()
        }
        // 确认
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (findViewById<CheckBox>(R.id.checkbox).isChecked) {
                // Only true is ever written here, so leaving the box unchecked does not clear a
                // flag saved earlier.
                SPUtils.getInstance("USER-PREF").put("COUPON_POP", true)
            }
            dismiss()
        }
    }

    /**
     * 开通说明
     * @param title 标题
     * @param tips 信息列表
     */
    fun setDescription(title: String, tips: List<ConfigBeanListItem>?) {
        // 标题
        findViewById<TextView>(R.id.tv_open_desc_head).text = title
        // 提示列表
        if (!CollectionUtils.isEmpty(tips)) {
            // Old rows are removed before new ones are added, so repeated calls do not stack. When
            // CollectionUtils reports the list empty, the previous rows stay. Each row gets its
            // position index, full width and wrap-content height.
            findViewById<LinearLayout>(R.id.ll_coupon_desc_content).removeAllViews()
            tips!!.forEachIndexed { index, bean ->
                val item = ItemOpenDescView(context, bean, index)
                val lpItem = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                findViewById<LinearLayout>(R.id.ll_coupon_desc_content).addView(item, lpItem)
            }
        }
    }

}
