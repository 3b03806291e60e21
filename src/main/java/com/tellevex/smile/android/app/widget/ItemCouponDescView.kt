/*
 * A FrameLayout that inflates the coupon fees row layout into itself and fills its label and value
 * text views from the given map. Both views are set as soon as the view is constructed.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R

class ItemCouponDescView(
    context: Context,
    map: Map<String, String>
): FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_coupon_fees_layout, this@ItemCouponDescView)
        // With an empty map, both text views keep the text defined in the layout.
        if (map.isNotEmpty()) {
            for ((key, value) in map) {
                this.findViewById<TextView>(R.id.tv_fees_label).also { it.text = "$key" }
                this.findViewById<TextView>(R.id.tv_fees_value).also { it.text = "$value" }
            }
        }
    }
}
