/*
 * Builds SpannableStrings that draw digits, or caller-given ranges, in Akrobat fonts loaded from
 * app assets through CustomTypefaceSpan. The digit-based methods locate digits with a precompiled
 * "[0-9]" pattern; the range methods take explicit indices. Each method creates the Typeface on
 * every call. On any exception it prints the error and returns the text without that span.
 */
package com.tellevex.smile.android.app.uitl

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.tellevex.smile.android.app.widget.CustomTypefaceSpan
import java.util.regex.Pattern

object FontUtil {
    /**
     * 非数字正则
     */
    private const val nonDigitRegex="[^0-9]"
    /**
     * Used only to strip non-digits, building the text argument passed to CustomTypefaceSpan.
     */
    private val nonDigitPattern = Pattern.compile(nonDigitRegex)
    /**
     * 数字正则
     */
    private const val digitRegex="[0-9]"
    private val digitPattern = Pattern.compile(digitRegex)

    // 截取含有数字的文字字体加粗
    fun setRegularFontText(context: Context, string: String): SpannableString {
        val spannable = SpannableString(string)
        try {
            val matcher1 = digitPattern.matcher(string)
            if (matcher1.find()) {
                // Joins all digits into one string, so "1a2" gives "12". That string is handed to
                // every per-digit span.
                val realText = nonDigitPattern.matcher(string).replaceAll("")
                val trimSelf = realText.trim()
                // Every digit gets its own span, so letters between digits stay plain. E.g.
                // "共12人": indices 1 and 2 are styled. With split digits such as "1a2", indices 0
                // and 2 are styled.
                // The font is loaded from assets on every call. A missing asset throws, and the
                // text is returned without the span.
                val face = Typeface.createFromAsset(context.assets, "fonts/Akrobat-SemiBold.ttf")
                do {
                    val start = matcher1.start()
                    val end = matcher1.end()
                    spannable.setSpan(CustomTypefaceSpan(trimSelf, face), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } while (matcher1.find())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannable
    }

    // 截取数字部分加粗
    fun setAkrobatSemiBoldFontText(
        context: Context,
        string: String
    ): SpannableString {
        val spannable = SpannableString(string)
        try {
            val matcher1 = digitPattern.matcher(string)
            // Makes one span from the first digit to just past the last, so non-digits in between
            // are styled too. For "约12.5万" (length 6), start is 1. The reversed text "万5.21约" has
            // its first digit at 1, so end = 6 - 1 - 1 + 1 = 5, and the span covers "12.5".
            val start = if (matcher1.find()) matcher1.start() else 0

            // 从后向前找第一个数字的位置
            val reversedMatcher = digitPattern.matcher(string.reversed())
            val end = if (reversedMatcher.find()) {
                string.length - 1 - reversedMatcher.start() + 1
            } else {
                // With no digits, start and end are both 0 and realNumbers is empty.
                0
            }
            val realNumbers = string.substring(start, end)
            val face = Typeface.createFromAsset(context.assets, "fonts/Akrobat-SemiBold.ttf")
            spannable.setSpan(CustomTypefaceSpan(realNumbers, face), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannable
    }

    // 截取数字部分加粗
    fun setAkrobatExtraBoldFontText(
        context: Context,
        string: String
    ): SpannableString {
        // Same digit-range logic as setAkrobatSemiBoldFontText, but uses the ExtraBold asset.
        val spannable = SpannableString(string)
        try {
            val matcher1 = digitPattern.matcher(string)
            val start = if (matcher1.find()) matcher1.start() else 0

            // 从后向前找第一个数字的位置
            val reversedMatcher = digitPattern.matcher(string.reversed())
            val end = if (reversedMatcher.find()) {
                string.length - 1 - reversedMatcher.start() + 1
            } else {
                0
            }
            val realNumbers = string.substring(start, end)
            val face = Typeface.createFromAsset(context.assets, "fonts/Akrobat-ExtraBold.ttf")
            spannable.setSpan(CustomTypefaceSpan(realNumbers, face), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannable
    }

    // 加粗
    fun setRegularFontText(context: Context, string: String, startIndex: Int, endIndex: Int): SpannableString {
        val spannable = SpannableString(string)
        try {
            val face = Typeface.createFromAsset(context.assets, "fonts/Akrobat-SemiBold.ttf")
            spannable.setSpan(CustomTypefaceSpan(string, face), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannable
    }

    /**
     * Only fontStr is styled. startStr and endStr are appended plain, and they are appended even
     * if the font fails to load.
     */
    fun setRegularFontText(context: Context, startStr: String, fontStr: String, endStr: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val spannableStr = SpannableString(fontStr)
        try {
            val face = Typeface.createFromAsset(context.assets, "fonts/Akrobat-SemiBold.ttf")
            spannableStr.setSpan(CustomTypefaceSpan(fontStr, face), 0, fontStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        builder.append(startStr).append(spannableStr).append(endStr)
        return builder
    }

    /**
     * Styles [startIndex, endIndex) with the Akrobat-Bold asset. Bad bounds give unstyled text.
     */
    fun setMediumFontText(context: Context,
                          string: String,
                          startIndex: Int,
                          endIndex: Int): SpannableString {
        val spannable = SpannableString(string)
        try {
            val face = Typeface.createFromAsset(context.assets, "fonts/Akrobat-Bold.ttf")
            spannable.setSpan(CustomTypefaceSpan(string, face), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannable
    }

    /**
     * Same as setMediumFontText, but with the Akrobat-ExtraBold asset.
     */
    fun setBoldFontText(context: Context, string: String, startIndex: Int, endIndex: Int): SpannableString {
        val spannable = SpannableString(string)
        try {
            val face = Typeface.createFromAsset(context.assets, "fonts/Akrobat-ExtraBold.ttf")
            spannable.setSpan(CustomTypefaceSpan(string, face), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannable
    }
}
