/*
 * Holds an optional list of ConfigBeanListItem entries and an optional head string.
 */
package com.tellevex.smile.android.app.bean

data class PopConfigBean(
    val list: List<ConfigBeanListItem>?,
    val head: String?
)
