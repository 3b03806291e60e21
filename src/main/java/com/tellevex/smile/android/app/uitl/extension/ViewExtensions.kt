/*
 * Shared view constants: a short animation duration in milliseconds, and a bitmask for immersive
 * full-screen mode.
 */
package com.tellevex.smile.android.app.uitl.extension

import android.view.View
import android.widget.TextView

const val ANIMATION_FAST_MILLIS = 100L

/**
 * The flags are OR-ed together. They hide the status and navigation bars with sticky immersive
 * behaviour and keep the layout stable while the bars come and go.
 */
const val FLAGS_FULLSCREEN =
    View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

/**
 * Currently does nothing.
 */
fun TextView.simulateClick(delay: Long = ANIMATION_FAST_MILLIS) {
}
