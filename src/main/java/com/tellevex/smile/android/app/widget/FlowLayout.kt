/*
 * FlowLayout's measure and layout passes walk the children in the same order, skip GONE children
 * and apply the same wrap test, so each child lands in the row that was measured for it. onMeasure
 * adds up the row heights and keeps the widest row. onLayout places each child at a running x and
 * y. The layout-params overrides make sure every child holds MarginLayoutParams, which both passes
 * cast to.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * Lays its children out left to right and starts a new row when the next child no longer fits
 * the width. Child margins are kept.
 */
class FlowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An UNSPECIFIED width spec, as inside a horizontal scroller, gives no limit, so every
        // child then stays in one row.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var rowWidth = 0
        var rowHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Each child is offered the whole width minus padding and its own margins, not just
            // the space left in the current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The rowWidth > 0 test puts a child wider than maxWidth alone on its own row rather
            // than leaving an empty row. With maxWidth 300 and children 120, 120 and 100, the row
            // reaches 240, then 240 + 100 > 300 wraps, giving a width of 240 and two rows.
            if (!unbounded && rowWidth > 0 && rowWidth + w > maxWidth) {
                usedWidth = max(usedWidth, rowWidth)
                usedHeight += rowHeight
                rowWidth = 0
                rowHeight = 0
            }
            rowWidth += w
            rowHeight = max(rowHeight, h)
        }
        // The last row never reaches the wrap branch, so it is added here; with no visible
        // children only the padding is left.
        usedWidth = max(usedWidth, rowWidth) + paddingLeft + paddingRight
        usedHeight += rowHeight + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(max(usedWidth, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(max(usedHeight, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // maxRight is in this view's own coordinates, so x + w > maxRight is the same test as
        // rowWidth + w > maxWidth in onMeasure.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // Same wrap rule as onMeasure: a child that does not fit starts the next row.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            // w already holds both horizontal margins, so x moves past the right margin as well.
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            rowHeight = max(rowHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    /**
     * A MarginLayoutParams source keeps its margins; any other source brings only its width and
     * height.
     */
    override fun generateLayoutParams(p: LayoutParams?): LayoutParams =
        if (p is MarginLayoutParams) MarginLayoutParams(p) else MarginLayoutParams(p)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    /**
     * Anything else fails this check and is converted by generateLayoutParams(LayoutParams), which
     * keeps the MarginLayoutParams casts from throwing.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
