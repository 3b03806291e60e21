/*
 * Pager adapter that builds one plain page per string, with no view recycling. Each page's view is
 * also the key object returned for it, so isViewFromObject compares the view with that key and
 * destroyItem removes it from the container.
 */
package com.tellevex.smile.android.app.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter

/**
 * 简单的List<String>作为数据（没有类型）
 */
class ViewPager1(private val items: List<String> = ArrayList()) : PagerAdapter() {

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Creates a fresh full-size, centred, red 24sp TextView on each call; item "A" shows as "A",
     * then a blank line, then "ViewPager".
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = TextView(container.context)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f)
        view.setTextColor(Color.RED)
        view.text = items[position] + "\n\nViewPager"
        view.gravity = Gravity.CENTER
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        container.removeView(o as View)
    }
}
