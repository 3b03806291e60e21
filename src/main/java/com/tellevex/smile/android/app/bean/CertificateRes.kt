/*
 * Plain data holder for a certificate flow, with its names, code, recipient, status, title and two
 * encryption flags, all of them non-null.
 */
package com.tellevex.smile.android.app.bean

data class CertificateRes (
        var flowFullName: String,
        var recipient: String,
        var flowCode: String,
        var flowName: String,
        // true-加密
        var encrypted: Boolean,
        // true-forceEncrypted
        var forceEncrypted: Boolean,
        var status: String,
        var title: String
)
