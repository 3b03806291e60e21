/*
 * Carries a mutable new-item flag and four counts; totalCount is stored as given, not computed
 * from the others.
 */
package com.tellevex.smile.android.app.bean

data class NewAppRecordStatusRes(
    var hasNew: Boolean,
    var totalCount: Int,
    var messageCount: Int,
    var activityCount: Int,
    var memberCount: Int
)
