package com.tellevex.smile.android.app.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AkrobatBoldTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Any typeface passed in, including one from XML style attributes, is replaced by the bundled
     * Akrobat-Bold font.
     */
    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(
            Typeface.createFromAsset(
                context.assets, "fonts/Akrobat-Bold.ttf"
            ))
    }
}
