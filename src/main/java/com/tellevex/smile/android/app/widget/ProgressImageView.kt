/*
 * Declares an AppCompatImageView subtype that adds no behaviour. Its three constructors only
 * forward to the matching superclass ones, so the view can be created from code or from XML.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ProgressImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context,attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )


}
