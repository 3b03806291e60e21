package com.tellevex.smile.android.app.widget.tablayout

import android.graphics.Canvas

/**
 * The mark under the selected tab of a KDTabLayout. The layout reports the pager's scroll
 * position and draws the indicator above its tabs.
 */
abstract class TabIndicator(protected val tabLayout: KDTabLayout) {
    /** Page [position] is shown and [offset] (0..1) of the next page has scrolled in. */
    abstract fun onScrolled(position: Int, offset: Float)

    abstract fun draw(canvas: Canvas)
}
