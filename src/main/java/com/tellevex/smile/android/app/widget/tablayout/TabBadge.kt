package com.tellevex.smile.android.app.widget.tablayout

import android.graphics.Canvas

/**
 * A mark drawn over a tab (dot, number...). KDTab draws it after its background.
 */
interface TabBadge {
    fun draw(canvas: Canvas)
}
