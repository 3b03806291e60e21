/*
 * Holds the advance index data as a data class, so equals, hashCode and copy cover every
 * constructor property.
 */
package com.tellevex.smile.android.app.bean

/**
 * Nullable properties may be absent; nextDayStr, systemNotice and systemNoticeButton are var, so
 * they can be reassigned after construction.
 */
data class InitAdvanceIndexRes(
        val borrowingLimitMax: String,
        val advanceDesc: String,
        val payDate: String?,
        val increaseTheAmount: Boolean,
        val advanceIndexButtonVO: ButtonVo,
        val status: String,
        val creditVO: AdvanceIndexCreditBean?,
        val actionList: List<String>?,
        var nextDayStr: String?,
        var systemNotice: String?,
        var systemNoticeButton: String?
)
