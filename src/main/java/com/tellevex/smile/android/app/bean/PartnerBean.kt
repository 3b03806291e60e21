/*
 * Pairs a name with a url, both non-null and reassignable.
 */
package com.tellevex.smile.android.app.bean

data class PartnerBean(
        var name: String,
        var url: String
)
