/*
 * Groups CertTaskBean entries under one titled section; the list may be null, and a hidden flag is
 * carried alongside.
 */
package com.tellevex.smile.android.app.bean

data class CertTaskRes (
        var titleCode: String, var titleDesc: String,
        var statusDTOS: MutableList<CertTaskBean>?,
        var hidden: Boolean
)
