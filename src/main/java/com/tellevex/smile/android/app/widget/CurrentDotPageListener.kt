/*
 * Keeps a ViewPager's indicator dots in step with the selected page by repainting the children of
 * the owner's ll_dot container on each selection.
 */
package com.tellevex.smile.android.app.widget

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.tellevex.smile.android.app.R

class CurrentDotPageListener constructor(private val owner: PartnerGrideView) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        val dotLength = owner.findViewById<LinearLayout>(R.id.ll_dot).childCount
        // Out-of-range positions change nothing; with 3 dots, position 3 leaves every dot as it
        // was.
        if (position > -1 && position < dotLength) {

            for (index in 0 until dotLength) {
                val childView = owner.findViewById<LinearLayout>(R.id.ll_dot).getChildAt(index)

                // Children of ll_dot that are not AppCompatImageView are skipped and keep their
                // look.
                if (childView is AppCompatImageView) {
                    if (index == position) {

                        childView.setImageResource(R.drawable.indicator_circle_selcted)
                    } else {
                        childView.setImageResource(R.drawable.indicator_circle_unselcted)
                    }
                }
            }
        }

    }
}
