/*
 * Builds a fixed row from an ItemContent, copying its subtitle and description into the two text
 * views of the inflated layout when the row is constructed.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.ItemContent
import kotlinx.android.synthetic.main.item_incrment_method_layout.view.*

class ItemIncrementBottomView(context: Context, bean: ItemContent) : RelativeLayout(context) {

    init {
        // This must run first, because the synthetic view lookups below only resolve once the
        // children are attached to this view.
        LayoutInflater.from(context).inflate(R.layout.item_incrment_method_layout, this)
        tv_incment_method_small_title.text = bean.subtitle
        tv_incment_method_small_content.text = bean.des

    }

}
