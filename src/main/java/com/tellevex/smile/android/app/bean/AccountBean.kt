package com.tellevex.smile.android.app.bean

/**
 * The account of a login reply: its phone number and the user's refId.
 */
data class AccountBean(
    val phone: String,
    val refId: String
)
