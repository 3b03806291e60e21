package com.tellevex.smile.android.app.widget.tablayout

/**
 * Supplies the tabs and the indicator of a KDTabLayout.
 */
interface TabContentAdapter {
    /** The tab at [position], or null for none. */
    fun createTab(position: Int): KDTab?

    /** The indicator, or null for none. */
    fun createIndicator(): TabIndicator?

    fun getTabCount(): Int
}
