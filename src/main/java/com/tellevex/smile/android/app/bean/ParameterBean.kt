/*
 * Mutable data class of eighteen values; every property is a var, so equals and hashCode follow
 * any reassignment.
 */
package com.tellevex.smile.android.app.bean

/**
 * canEditJobInfo defaults to true and vaActivitySwitch to false; required parameters follow both,
 * so leaving either out needs named arguments.
 */
data class ParameterBean(
        var companyName: String?,
        var eventRefId: String?,
        var userBank2Done: Boolean,
        var canEditJobInfo: Boolean = true,
        var failReason: String?,
        var smileStatus: String?,
        var customerValidity: String?,
        var overduLoanRefId: String?,
        var currentLoanRefId: String?,
        var bankCardRefId: String?,
        var userRole: String?,
        var isCertified: Boolean,
        var isOldUser: Boolean,
        var userSum: Int,
        var cooperationModel: String?,
        var logoUrl: String?,
        var vaActivitySwitch: Boolean = false,
        var vaActivityUrl: String?
)
