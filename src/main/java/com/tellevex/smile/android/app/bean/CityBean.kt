/*
 * Pairs a city name with its pinyin text; both values are non-null.
 */
package com.tellevex.smile.android.app.bean

data class CityBean(
        val city: String,
        val pinyin: String
)
