/*
 * Immutable title and description pair that compares by value.
 */
package com.tellevex.smile.android.app.bean

data class ConfigBeanListItem(
    val title: String,
    val desc:String
)
