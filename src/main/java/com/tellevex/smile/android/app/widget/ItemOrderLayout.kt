/*
 * Renders one order line from an OrderItemBean: the commodity name, the total price with a ¥
 * prefix, the quantity shown as "x n", and an image loaded through the setDefaultImageUrl
 * extension.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.OrderItemBean
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl
import kotlinx.android.synthetic.main.item_order_list_layout.view.*

class ItemOrderLayout(context: Context, bean: OrderItemBean) : RelativeLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_order_list_layout, this)
        tv_order_desc.text = "${bean.commodityName}"
        // A null totalPrice would display as ¥null, because string templates turn null into text.
        tv_order_price.text = "¥${bean.totalPrice}"
        tv_order_num.text = "x ${bean.commodityNumber}"
        aiv_order_image.setDefaultImageUrl(bean.showMages)
    }
}
