/*
 * Holds a non-null card reference id, confirm key and authentication flag.
 */
package com.tellevex.smile.android.app.bean

data class CardBindAuthRes(
        val bankcardRefId: String,
        val confirmKey: String,
        val isNeedAuthentication: Boolean
)
