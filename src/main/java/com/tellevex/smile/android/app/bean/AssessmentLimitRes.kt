/*
 * Holds an integer limit with optional description and CertTaskRes list.
 */
package com.tellevex.smile.android.app.bean

data class AssessmentLimitRes(
    val limit:Int,
    val description:String?,
    val taskCenterVOList : List<CertTaskRes>?

)
