/*
 * Holds an optional title and an optional list of TaskSupportBankBean entries.
 */
package com.tellevex.smile.android.app.bean

data class QueryBankListNewRes(
    val title: String?,
    val list: List<TaskSupportBankBean>?
)
