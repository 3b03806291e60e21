/*
 * Keeps the dot row inside a TopCardRecyclerView in step with the pager. On each page selection it
 * marks the matching dot as selected and the rest as unselected.
 */
package com.tellevex.smile.android.app.widget

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.tellevex.smile.android.app.R

class CurrentDotPageChangeListener(private val recycler: TopCardRecyclerView) : ViewPager.OnPageChangeListener {
  override fun onPageScrollStateChanged(state: Int) {

  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

  }

  override fun onPageSelected(position: Int) {
    // 选中当前页对应的小点
    val llDot = recycler.findViewById<LinearLayout>(R.id.ll_dot)
    val size = llDot.childCount
    // An out-of-range position leaves all dots as they are. Children that are not image views are
    // skipped. With three dots and position 1, dot 1 is selected and dots 0 and 2 are not.
    if (position > -1 && position < size) {
      var i = 0
      while (i < size) {
        val childAt = recycler.findViewById<LinearLayout>(R.id.ll_dot).getChildAt(i)
        if (childAt is AppCompatImageView) {
          if (i == position) {
            childAt.setImageResource(R.drawable.indicator_circle_selcted1)
          } else {
            childAt.setImageResource(R.drawable.indicator_circle_unselcted1)
          }
        }
        i++
      }
    }
  }
}
