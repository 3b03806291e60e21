/*
 * Groups two certification task results, other and necessary, as reassignable properties.
 */
package com.tellevex.smile.android.app.bean

data class CertCenterStatusRes(
    var other: CertTaskRes,
    var necessary: CertTaskRes
)
