/*
 * A WebView whose four constructors each pass their context through wrapContext before reaching
 * the superclass. Outside API levels 21 and 22, the caller's context goes through unchanged.
 */
package com.tellevex.smile.android.app.widget

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView : WebView {

    companion object {

        // On API 21-22 the WebView is given a context created with a fresh Configuration
        fun wrapContext(context: Context): Context {
            var result = context
            // Both bounds are inclusive, so only API levels 21 and 22 take the replacement
            // context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                // The new Configuration carries default values rather than the caller's current
                // configuration.
                result = context.createConfigurationContext(Configuration())
            return result
        }
    }

    constructor(context: Context) : super(wrapContext(context))

    constructor(context: Context, attributeSet: AttributeSet) : super(wrapContext(context),attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(wrapContext(context),attributeSet, defStyleAttr)

    /**
     * The four-argument WebView constructor with defStyleRes exists only from API 21.
     */
    @TargetApi(21)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(wrapContext(context),attributeSet, defStyleAttr,defStyleRes)
}
