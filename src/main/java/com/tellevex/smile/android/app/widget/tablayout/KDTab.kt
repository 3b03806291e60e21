/*
 * Abstract base for tab views, whose subclasses supply the selected, unselected, reset and offset
 * callbacks. On each draw it calls the drawBackground hook and then draws the optional badge. Its
 * measured size is always the size carried by the parent's specs.
 */
package com.tellevex.smile.android.app.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

abstract class KDTab(context: Context) : FrameLayout(context) {
    var weight = 1
    var horizontalPadding: Float = 0.toFloat()
    val contentRect = Rect()
    var badge: TabBadge? = null
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // A FrameLayout skips onDraw by default; this turns it on so the background and badge are
        // drawn.
        setWillNotDraw(false)
    }

    abstract fun onSelected()
    abstract fun onUnselected()
    abstract fun onReset()
    abstract fun onOffsetChanged(offset: Float, maxOffset: Boolean)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // height is limited to at most the size given by the parent
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // Width, like height, takes the spec size whatever the mode, so an UNSPECIFIED spec gives
        // whatever size value it carries.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The badge is drawn over the background, and child views are drawn after onDraw, so they
        // appear above both.
        drawBackground(canvas)
        drawBadge(canvas)
    }

    protected fun drawBadge(canvas: Canvas) {
        // With no badge set, nothing is drawn.
        badge?.draw(canvas)
    }

    protected open fun drawBackground(canvas: Canvas) {
        // hook for subclasses, draws nothing by default
    }
}
