/*
 * Blends two ARGB colours channel by channel for a transition fraction. Each channel moves
 * linearly from its start value toward its end value. Fractions outside 0 to 1 are not clamped.
 */
package com.tellevex.smile.android.app.uitl

import android.graphics.Color

object ColorChangeUtils {

    /**
     * fraction过渡比例
     * startColor开始时的颜色
     * endColor变化完毕的颜色
     */
    fun getCurrentColor(fraction: Float, startColor: Int, endColor: Int): Int {
        // 开始颜色的红绿蓝
        val redStart: Int = Color.red(startColor)
        val blueStart: Int = Color.blue(startColor)
        val greenStart: Int = Color.green(startColor)
        val alphaStart = Color.alpha(startColor)

        // 结束时的颜色的红绿蓝
        val redEnd: Int = Color.red(endColor)
        val blueEnd: Int = Color.blue(endColor)
        val greenEnd: Int = Color.green(endColor)
        val alphaEnd = Color.alpha(endColor)

        // 获得渐变过程中当前的颜色值
        val red: Int = (redStart + (redEnd - redStart) * fraction).toInt()
        val blue: Int = (blueStart + (blueEnd - blueStart) * fraction).toInt()
        val green: Int = (greenStart + (greenEnd - greenStart) * fraction).toInt()
        val alpha: Int = (alphaStart + (alphaEnd - alphaStart) * fraction).toInt()

        // Color.argb takes its channels in alpha, red, green, blue order, so green goes before
        // blue here even though blue is computed first.
        return Color.argb(alpha, red, green, blue)
    }
}
