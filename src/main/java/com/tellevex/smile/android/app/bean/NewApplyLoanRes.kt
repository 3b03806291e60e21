/*
 * Holds a loan application reply as a data class, so equals, hashCode and copy are generated from
 * all fifteen fields.
 */
package com.tellevex.smile.android.app.bean

/**
 * Principal, rates and the period count are strings while installPeriodLength is an Int; the last
 * five fields are var and can change after construction.
 */
data class NewApplyLoanRes(val repayType: String, val advanceCouponRefId: String?, val rates: String, val payDate: String, val code: String, val principal: String, val installPeriodNum: String, val installPeriodLength: Int, val installPeriodUnit: String, val actionList: List<String>, var needValid: Boolean, var needCheckContact: Boolean, var loanOrgName: String?, var orgDesc: String?, var expirTime: String?)
