/*
 * Shows one advanced-config entry. The title is set directly, and a non-empty description is
 * passed through DataTools.getSplitTextColor before display. Tapping anywhere on the row reports
 * the bean to the optional callback.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.AdvanceConfigBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.DataTools
import com.tellevex.smile.android.app.uitl.DensityUtil
import kotlinx.android.synthetic.main.item_member_config_item_layout.view.*

class ItemMemberConfigView(context: Context, bean: AdvanceConfigBean, callback: PositionCallback?) : RelativeLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_member_config_item_layout, this)
        tv_config_title.text = bean.title
        // A null or empty desc skips this block, so tv_config_desc keeps whatever text the layout
        // defines.
        bean.desc?.takeIf { it.isNotEmpty() }?.let { desc ->
            val value = DataTools.getSplitTextColor(context, desc)
            tv_config_desc.text = value ?: ""
            // Only descriptions containing this literal get the left and right icons, with 4dp
            // padding between the icons and the text.
            if (desc.contains("7天无忧")) {
                tv_config_desc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tuik_desc_right, 0, R.drawable.ic_coupon_arrow_right, 0)
                tv_config_desc.compoundDrawablePadding = DensityUtil.dipToPx(context, 4f)
            }
        }
        // The position is always passed as 0, so the bean itself has to identify the row.
        setOnClickListener {
            callback?.onPositionSelected(bean, 0)
        }

    }
}
