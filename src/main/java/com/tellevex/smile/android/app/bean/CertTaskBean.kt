/*
 * Holds one certification task: its key, title texts, nullable status and error text, link, score,
 * credible flag and optional action.
 */
package com.tellevex.smile.android.app.bean

data class CertTaskBean (
        var certKey: String, var certTitle: String, var certTitleDesc: String, var certStatus: String?, var certStatusDesc: String?,
        var errorMessage: String?, var url: String?,
        var score: Int,
        var credible: Boolean,
        var action: String?
)
