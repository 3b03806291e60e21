/*
 * Prepares job-list data and display text. The two handleTagsByData overloads mutate each bean in
 * place: "急聘" and "热门" go to the firstTag and secondTag slots, and every other tag plus a few
 * extra fields go into listTags. handlerTargetUrl adds a timestamp to a link, then builds a sign
 * with ClickUtil over every query parameter plus a fixed secret pair. getSplitTextColor turns
 * '#'-delimited text into two-colour spans.
 */
package com.tellevex.smile.android.app.uitl

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.JobListBean
import com.tellevex.smile.android.app.bean.QueryJobBean

object DataTools {
    /**
     * 列表标签处理
     */
    fun handleTagsByData(res: List<QueryJobBean>?) {
        // Returns early on a null or empty list. Nothing is returned, so callers read the results
        // back from the same beans.
        if (CollectionUtils.isEmpty(res)) return
        res?.forEach { bean ->
            bean.classifyQueryTags()
        }
    }

    /**
     * Splits the comma-separated tags string. For example, "急聘,双休,热门" gives firstTag "急聘",
     * secondTag "热门" and listTags ["双休"]. Empty pieces such as those from ",," fall into listTags.
     * firstTag and secondTag are only ever assigned, never cleared, so earlier values survive when
     * the markers are absent.
     */
    private fun QueryJobBean.classifyQueryTags() {
        try {
            val tags = ArrayList<String>()
            if (!TextUtils.isEmpty(this.tags)) {
                val originTags = this.tags?.split(",")
                if (!CollectionUtils.isEmpty(originTags)) {
                    originTags?.forEach { bean ->
                        when (bean) {
                            "急聘" -> firstTag = bean
                            "热门" -> secondTag = bean
                            else -> tags.add(bean)
                        }
                    }
                    // Assigned here when tags is non-empty; a blank tags string with no pattern
                    // leaves listTags as it was.
                    listTags = tags
                }
            }
            // pattern is appended to the local list, which is then assigned to listTags.
            this.pattern?.takeIf { it.isNotEmpty() }?.let { tags.add(it); listTags = tags }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so the bean keeps whatever fields were set
            // before the failure.
            e.printStackTrace()
        }
    }

    /**
     * 列表标签处理
     */
    fun handleTagsByData(res: List<JobListBean>?, postType: String) {
        if (CollectionUtils.isEmpty(res)) return
        res?.forEach { bean ->
            bean.postType = postType
            classifyJobTags(bean)
        }
    }

    /**
     * Works like the query version, but tags is already a list. paymentTypeStr and jobYTypeStr are
     * appended after the plain tags, in that order: tags ["热门","五险"] with paymentTypeStr "日结"
     * gives listTags ["五险","日结"]. listTags is always replaced, even by an empty list. There is no
     * catch here, so an exception stops the caller's loop.
     */
    private fun classifyJobTags(bean: JobListBean) {
        val tags = ArrayList<String>()
        if (!CollectionUtils.isEmpty(bean.tags)) {
            bean.tags?.forEach { bean2 ->
                when (bean2) {
                    "急聘" -> bean.firstTag = bean2
                    "热门" -> bean.secondTag = bean2
                    else -> tags.add(bean2)
                }
            }
        }
        bean.paymentTypeStr?.takeIf { it.isNotEmpty() }?.let { tags.add(it) }
        bean.jobYTypeStr?.takeIf { it.isNotEmpty() }?.let { tags.add(it) }
        bean.listTags = tags
    }

    /**
     * 处理跳转链接
     */
    fun handlerTargetUrl(url: String): String {
        // On any exception the original url is returned unchanged, without timestamp or sign.
        try {
            // The timestamp joins with "&" if url already has a query, otherwise with "?". E.g.
            // "a?x=1" becomes "a?x=1&timestamp=T".
            val timePre = ClickUtil.getTimestamp().let { "timestamp=$it" }
            val wholeUrl = if (url.contains("?")) {
                "$url&$timePre"
            } else {
                "$url?$timePre"
            }
            // Parsing after the timestamp is added means the timestamp is one of the signed
            // parameters.
            val uri = Uri.parse(wholeUrl)
            val params = HashMap<String, String>()
            // For a repeated key, getQueryParameter returns only the first decoded value, so later
            // duplicates are not signed. The HashMap has no order, so any ordering of the signed
            // string is left to ClickUtil.buildQuery.
            uri.queryParameterNames?.forEach { key ->
                uri.getQueryParameter(key)?.let { params[key] = it }
            }
            // The secret pair is only part of the hashed input; the returned URL carries the
            // resulting sign, not the key.
            val buildQuery = ClickUtil.buildQuery(params) + "&secretKey=SECRET_KEY_PLACEHOLDER"
            val sign = ClickUtil.sign(buildQuery)
            // wholeUrl always contains '?' by now, so "&" is the correct joiner for sign.
            return "$wholeUrl&sign=$sign"
        } catch (e: Exception) {
            e.printStackTrace()
            return url
        }
    }

    /**
     * 获取spannable
     */
    fun getSplitTextColor(
        context: Context,
        content: String,
        foregroundColor: Int = ContextCompat.getColor(context, R.color.colorPrimary),
        defaultColor: Int = ContextCompat.getColor(context,R.color.color_9E9E9E),
    ): SpannableStringBuilder? {
        // Text between a pair of '#' marks gets foregroundColor, the rest gets defaultColor, and
        // the marks are dropped. For example, "a#b#c" splits into ["a","b","c"]: "b" (index 1) is
        // highlighted and the result reads "abc".
        try {
            if (!TextUtils.isEmpty(content)) {
                if (content.contains("#")) {
                    var symbolCount = 0 // 标签成对添加
                    for (i in content.indices) {
                        if (content[i] == '#') {
                            symbolCount++
                        }
                    }
                    // An odd number of '#' returns the text unchanged, with no spans and the marks
                    // kept.
                    if (symbolCount%2 != 0) return SpannableStringBuilder(content)
                    val split = content.split("#")
                    if (!CollectionUtils.isEmpty(split)) {
                        val builder = SpannableStringBuilder()
                        var index = 0
                        split.forEach {
                            if (!TextUtils.isEmpty(it)) {
                                if (index % 2 != 0) {
                                    val string = SpannableString(it)
                                    val span = ForegroundColorSpan(foregroundColor)
                                    string.setSpan(
                                        span, 0, it.length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    builder.append(string)
                                } else {
                                    val string2 = SpannableString(it)
                                    val span2 =
                                        ForegroundColorSpan(defaultColor)
                                    string2.setSpan(
                                        span2, 0, it.length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    builder.append(string2)
                                }
                            }
                            index += 1
                        }
                        return builder
                    }
                }
                // Text without '#' comes back with no span, so defaultColor is not applied.
                return SpannableStringBuilder(content)
            }
            // null is returned only for empty content.
            return null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception; the plain text is returned.
        return SpannableStringBuilder(content)
    }
}
