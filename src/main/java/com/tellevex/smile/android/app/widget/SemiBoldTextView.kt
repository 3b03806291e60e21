package com.tellevex.smile.android.app.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SemiBoldTextView : AppCompatTextView {
    /**
     * Any typeface passed in, including one from XML or a style, is replaced by the bundled
     * semi-bold asset font.
     */
    override fun setTypeface(tf: Typeface?) {
        val semibold = Typeface.createFromAsset(context.assets, "fonts/Akrobat-SemiBold.ttf")
        super.setTypeface(semibold)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)
}
