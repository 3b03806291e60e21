/*
 * Holds one item's des and subtitle texts, both non-null and reassignable.
 */
package com.tellevex.smile.android.app.bean

data class ItemContent(
    var des: String,
    var subtitle: String
)
