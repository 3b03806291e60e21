/*
 * Carries a flag and an optional description for a loan creation reply.
 */
package com.tellevex.smile.android.app.bean

data class NewCreateLoanRes(val increaseTheAmount: Boolean, val description: String?)
