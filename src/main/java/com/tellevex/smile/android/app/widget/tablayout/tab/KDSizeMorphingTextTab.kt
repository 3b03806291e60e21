package com.tellevex.smile.android.app.widget.tablayout.tab

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import androidx.annotation.ColorInt
import com.tellevex.smile.android.app.widget.tablayout.KDTab
import kotlin.math.max

/**
 * A text tab whose text grows from the normal to the selected size as it becomes selected; it
 * takes the selected colour (and bold, if set) once it holds the larger share of the selection.
 * Sizes are in sp, horizontalPadding in dp.
 */
@SuppressLint("ViewConstructor")
class KDSizeMorphingTextTab(context: Context, private val text: String) : KDTab(context) {

    private val fontMetrics = Paint.FontMetrics()
    private var normalTextSize = 14f
    // the size a fully selected tab grows to
    private val selectedTextSize = 16f
    private var selectedBold = false
    private var selectedTextColor = Color.BLACK
    private var normalTextColor = Color.GRAY
    private var textSize = normalTextSize
    private var textColor = normalTextColor
    private var bold = false

    fun setNormalTextSize(size: Float) {
        normalTextSize = size
    }

    fun setSelectedBold(bold: Boolean) {
        selectedBold = bold
    }

    fun setSelectedTextColor(@ColorInt color: Int) {
        selectedTextColor = color
    }

    fun setNormalTextColor(@ColorInt color: Int) {
        normalTextColor = color
    }

    override fun onSelected() = onOffsetChanged(1f, true)

    override fun onUnselected() = onReset()

    override fun onReset() = onOffsetChanged(0f, false)

    override fun onOffsetChanged(offset: Float, maxOffset: Boolean) {
        textSize = normalTextSize + (selectedTextSize - normalTextSize) * offset
        textColor = if (maxOffset) selectedTextColor else normalTextColor
        bold = maxOffset && selectedBold
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measured at the larger size, so the tab keeps its width while the text morphs.
        setPaint(max(normalTextSize, selectedTextSize), selectedBold)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, resources.displayMetrics)
        val w = paint.measureText(text) + padding * 2
        setMeasuredDimension(resolveSize(w.toInt(), widthMeasureSpec), measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        setPaint(textSize, bold)
        paint.color = textColor
        paint.getFontMetrics(fontMetrics)
        val baseline = height / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2
        canvas.drawText(text, width / 2f, baseline, paint)
        // The text bounds, in this tab's coordinates, for indicators that follow the content.
        val textWidth = paint.measureText(text)
        contentRect.set(
            ((width - textWidth) / 2).toInt(), (baseline + fontMetrics.ascent).toInt(),
            ((width + textWidth) / 2).toInt(), (baseline + fontMetrics.descent).toInt()
        )
    }

    private fun setPaint(size: Float, bold: Boolean) {
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        paint.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        paint.textAlign = Paint.Align.CENTER
    }
}
