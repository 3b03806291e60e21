/*
 * Groups a list of ItemContent entries under one title, and both properties are var.
 */
package com.tellevex.smile.android.app.bean

data class ItemContentBean(
    var title: String,
    var list: List<ItemContent>
)
