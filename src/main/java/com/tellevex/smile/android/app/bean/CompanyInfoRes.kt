/*
 * Wraps a single non-null string, workUnit.
 */
package com.tellevex.smile.android.app.bean

data class CompanyInfoRes(
    var workUnit: String
)
