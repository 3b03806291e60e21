/*
 * Immutable record of one status entry: type, code, description, optional nested task list, and
 * unfold flag.
 */
package com.tellevex.smile.android.app.bean

data class AssessmentLimitNewRes(
    val status: String,
    val type: String,
    val description: String,
    val statusDTOS: List<CertTaskBean>?,
    val isUnfold: Boolean,
    val statusCode: String
)
