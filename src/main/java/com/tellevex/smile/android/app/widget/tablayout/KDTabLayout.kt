package com.tellevex.smile.android.app.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * A strip of KDTabs in one row, shared out by their weight, with an optional indicator drawn over
 * them. Bound to a ViewPager it follows the pager: the two tabs between which the pager scrolls
 * morph, and the indicator slides with it.
 */
class KDTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var indicator: TabIndicator? = null
    private var viewPager: ViewPager? = null
    private var currentItem = 0

    init {
        orientation = HORIZONTAL
        // A LinearLayout skips its own drawing by default; the indicator needs it.
        setWillNotDraw(false)
    }

    /** Builds the tabs and the indicator; the current tab starts selected. */
    fun setContentAdapter(adapter: TabContentAdapter) {
        removeAllViews()
        for (i in 0 until adapter.getTabCount()) {
            val tab = adapter.createTab(i) ?: continue
            tab.onReset()
            addView(tab, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, tab.weight.toFloat()))
        }
        indicator = adapter.createIndicator()
        selectTab(currentItem)
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(this)
        selectTab(viewPager.currentItem)
    }

    private fun selectTab(position: Int) {
        currentItem = position
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as KDTab
            if (i == position) tab.onSelected() else tab.onUnselected()
        }
        indicator?.onScrolled(position, 0f)
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // The tab holding the larger share of the selection gets maxOffset = true.
        (getChildAt(position) as? KDTab)?.onOffsetChanged(1 - positionOffset, positionOffset <= 0.5f)
        (getChildAt(position + 1) as? KDTab)?.onOffsetChanged(positionOffset, positionOffset > 0.5f)
        indicator?.onScrolled(position, positionOffset)
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        currentItem = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Tabs the pager skipped over while settling are put back in their final state.
        if (state == ViewPager.SCROLL_STATE_IDLE) selectTab(currentItem)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        indicator?.draw(canvas)
    }
}
