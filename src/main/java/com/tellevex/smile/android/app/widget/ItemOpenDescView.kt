/*
 * Builds one description row for a dialog from a ConfigBeanListItem and the row's index. The title
 * is set as is, and the description is styled by DataTools.getSplitTextColor using the primary
 * color and color_212121.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.ConfigBeanListItem
import com.tellevex.smile.android.app.uitl.DataTools
import kotlinx.android.synthetic.main.item_dialog_member_open_desc_layout.view.*

class ItemOpenDescView(context: Context, bean: ConfigBeanListItem, index: Int) : RelativeLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_dialog_member_open_desc_layout, this)
        tv_open_desc_title_h.text = bean.title
        val value = DataTools.getSplitTextColor(context,bean.desc,ContextCompat.getColor(context,R.color.colorPrimary), ContextCompat.getColor(context, R.color.color_212121))
        // When getSplitTextColor returns null, an empty string is shown instead.
        tv_open_desc_content_h.text = value?:""

        // Only the first row (index 0) gets the dra_9E9E9E line background; all other rows keep
        // the layout default.
        if (index==0){
            tv_open_desc_line.setBackgroundResource(R.drawable.dra_9E9E9E)
        }
    }

}
