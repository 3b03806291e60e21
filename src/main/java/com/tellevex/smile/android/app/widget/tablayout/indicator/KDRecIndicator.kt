package com.tellevex.smile.android.app.widget.tablayout.indicator

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.TypedValue
import androidx.annotation.ColorInt
import com.tellevex.smile.android.app.widget.tablayout.KDTab
import com.tellevex.smile.android.app.widget.tablayout.KDTabLayout
import com.tellevex.smile.android.app.widget.tablayout.TabIndicator

/**
 * A bar along the bottom of the tab layout, filled with a horizontal gradient, that slides and
 * stretches from one tab to the next as the pager scrolls.
 */
class KDRecIndicator(tabLayout: KDTabLayout) : TabIndicator(tabLayout) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var indicatorHeight = 0f
    private var startColor = Color.BLACK
    private var endColor = Color.BLACK
    private var mode = 0
    private var position = 0
    private var offset = 0f

    /** Height in dp. */
    fun setIndicatorHeight(height: Float) {
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, tabLayout.resources.displayMetrics)
    }

    fun setStartColor(@ColorInt color: Int) {
        startColor = color
    }

    fun setEndColor(@ColorInt color: Int) {
        endColor = color
    }

    /** 2: as wide as the tab's content (KDTab.contentRect); any other value: as wide as the tab. */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    override fun onScrolled(position: Int, offset: Float) {
        this.position = position
        this.offset = offset
    }

    override fun draw(canvas: Canvas) {
        val from = tabLayout.getChildAt(position) as? KDTab ?: return
        val to = tabLayout.getChildAt(position + 1) as? KDTab ?: from
        rect.left = left(from) + (left(to) - left(from)) * offset
        rect.right = right(from) + (right(to) - right(from)) * offset
        rect.bottom = tabLayout.height.toFloat()
        rect.top = rect.bottom - indicatorHeight
        paint.shader = LinearGradient(rect.left, 0f, rect.right, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        canvas.drawRect(rect, paint)
    }

    private fun left(tab: KDTab) = (if (mode == 2) tab.left + tab.contentRect.left else tab.left).toFloat()

    private fun right(tab: KDTab) = (if (mode == 2) tab.left + tab.contentRect.right else tab.right).toFloat()
}
