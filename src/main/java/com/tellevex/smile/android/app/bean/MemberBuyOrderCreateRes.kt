/*
 * Immutable pair of non-null strings; amount is held as text, not a number.
 */
package com.tellevex.smile.android.app.bean

data class MemberBuyOrderCreateRes constructor(
    val amount: String,
    val orderRefId: String,
) {

}
