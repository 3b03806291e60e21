/*
 * Holds three boolean status flags for a user and an optional CompanyBean.
 */
package com.tellevex.smile.android.app.bean

data class CompanyUserStatusRes(
    val selectedCompany: Boolean,
    val confrimedEmployee: Boolean,
    val bindBankCard: Boolean,
    val company: CompanyBean?
)
