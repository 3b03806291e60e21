package com.tellevex.smile.android.app.uitl

import android.content.Context
import android.os.SystemClock
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellevex.smile.android.app.bean.Banner
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Click throttling plus small JSON, text, time and signing helpers.
 */
object ClickUtil {

    /** Two clicks closer than this count as one. */
    private const val MIN_CLICK_INTERVAL = 500L

    private var lastClickTime = -MIN_CLICK_INTERVAL

    private val gson = Gson()

    /**
     * True for a click within MIN_CLICK_INTERVAL of the last accepted one; the caller drops it.
     * Only accepted clicks restart the interval.
     */
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true
        }
        lastClickTime = now
        return false
    }

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun toJson(any: Any?): String = gson.toJson(any)

    fun parseBanners(json: String?): List<Banner>? =
        gson.fromJson(json, object : TypeToken<List<Banner>>() {}.type)

    /** A JSON object of province to its list of cities; null for an empty text. */
    fun parseListMap(json: String?): Map<String, List<String>>? =
        gson.fromJson(json, object : TypeToken<Map<String, List<String>>>() {}.type)

    /**
     * A random id made on the first call and kept in this app's preferences, so it stays the same
     * until the app data is cleared.
     */
    @JvmStatic
    fun getUniqueId(context: Context): String {
        val prefs = context.getSharedPreferences("unique_id", Context.MODE_PRIVATE)
        var id = prefs.getString("unique_id", null)
        if (id.isNullOrEmpty()) {
            id = UUID.randomUUID().toString()
            prefs.edit().putString("unique_id", id).apply()
        }
        return id
    }

    /** Replaces the characters from start (inclusive) to end (exclusive) with '*'. */
    fun hideRange(text: String, start: Int, end: Int): String {
        if (start < 0 || end > text.length || start >= end) return text
        return text.replaceRange(start, end, "*".repeat(end - start))
    }

    fun getTimestamp(): String = System.currentTimeMillis().toString()

    /** key=value pairs sorted by key and joined with '&', the text that is signed. */
    fun buildQuery(params: Map<String, String>): String =
        params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }

    /** MD5 of the text, as upper-case hex. */
    fun sign(text: String): String = EncryptUtils.encryptMD5ToString(text)

    fun getFileNamePrefix(): String = "IMG_"

    fun getDayOfMonth(): Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    fun formatTime(millis: Long): String = TimeUtils.millis2String(millis, "yyyy-MM-dd HH:mm")

    fun formatDate(date: Date): String = TimeUtils.date2String(date, "yyyy.MM.dd")
}
