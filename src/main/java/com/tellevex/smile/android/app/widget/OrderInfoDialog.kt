/*
 * Displays one order's summary in a non-cancelable dialog that is 78% of screen width wide and
 * closed by aiv_close. The image, name, price and order number come from the first entry of
 * orderDetailDTOList, and they are filled only when that list is non-empty. The time and status
 * come from the order itself and are always set.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.TimeUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.OrderBean
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl
import android.widget.TextView

class OrderInfoDialog(context: Context, orderBean: OrderBean) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_order_info_layout)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            val width = DensityUtil.getScreenWidth(context)
            layoutParams.width = (width * 0.78).toInt()
            attributes = layoutParams
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<AppCompatImageView>(R.id.aiv_close).setOnClickListener { dismiss() }
        if (!CollectionUtils.isEmpty(orderBean.orderDetailDTOList)) {
            val orderDetailBean = orderBean.orderDetailDTOList[0]
            findViewById<AppCompatImageView>(R.id.aiv_order_image).setDefaultImageUrl(orderDetailBean.showMages)
            findViewById<TextView>(R.id.tv_order_desc).text = "${orderDetailBean.commodityName}"
            findViewById<AkrobatBoldTextView>(R.id.tv_order_price).text =
                "¥${orderDetailBean.totalPrice}"
            // The number shown is orderNo when the channel's string form is exactly "dahan", and
            // refId otherwise. A null channel becomes "null" inside the template, so it takes the
            // refId branch.
            val orderNo = "${
                if ("dahan" == "${orderBean.channel}") {
                    orderBean.orderNo
                } else {
                    orderBean.refId
                }
            }"
            findViewById<AkrobatRegularTextView>(R.id.tv_order_id).text = "$orderNo"
        }
        // created is taken as epoch milliseconds and formatted to minute precision with the
        // pattern yyyy-MM-dd HH:mm.
        findViewById<SemiBoldTextView>(R.id.tv_order_time).text =
            TimeUtils.millis2String(orderBean.created, "yyyy-MM-dd HH:mm")
        // Status is compared as text, so a number or a string with the same digits matches the
        // same way. Codes 0, 1, 2 and 4 map to fixed labels, and any other value, including null,
        // leaves the view empty.
        findViewById<TextView>(R.id.tv_order_status).text = when ("${orderBean.status}") {
            "0" -> "待支付"
            "1" -> "已完成"
            "2" -> "已退单"
            "4" -> "已过期"
            else -> ""
        }
    }
}
