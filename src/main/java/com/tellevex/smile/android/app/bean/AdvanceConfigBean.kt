package com.tellevex.smile.android.app.bean

/**
 * One entry of the advance configuration; entries with show false are not listed. url, when set,
 * opens a web page, otherwise list holds the detail rows.
 */
data class AdvanceConfigBean(
    val title: String,
    val desc: String?,
    val show: Boolean,
    val url: String?,
    val list: List<ConfigBeanListItem>?
)
