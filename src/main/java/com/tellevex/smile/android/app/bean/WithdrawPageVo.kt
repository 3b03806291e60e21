/*
 * Page of withdrawal records: a total count plus a nullable list of items.
 */
package com.tellevex.smile.android.app.bean

data class WithdrawPageVo(
    var totalCount: Int,
    var resultList: MutableList<WithdrawOrderItem>?
)
