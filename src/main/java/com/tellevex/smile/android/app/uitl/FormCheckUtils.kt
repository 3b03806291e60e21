package com.tellevex.smile.android.app.uitl

import androidx.annotation.StringRes
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils

object FormCheckUtils {

    /** True when text matches regex; otherwise the tip is shown as a toast. */
    fun isRegexMatch(regex: String, text: CharSequence?, @StringRes tip: Int): Boolean {
        if (RegexUtils.isMatch(regex, text)) return true
        ToastUtils.showShort(tip)
        return false
    }
}
