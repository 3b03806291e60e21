/*
 * Immutable record pairing a picture URL, a name and an amount, all as text.
 */
package com.tellevex.smile.android.app.bean

data class ItemMemberIndexResBean(
        val picUrl: String,
        val name: String,
        val amount: String)
