package com.tellevex.smile.android.app.bean

/**
 * Credit state on the advance index: the bound card, the current loan and its cycle count.
 */
data class AdvanceIndexCreditBean(
    val bankCardRefId: String?,
    val currentLoanRefId: String,
    val hasOverdueLoan: Boolean,
    val loanNumberCurrentCycle: Int?
)
