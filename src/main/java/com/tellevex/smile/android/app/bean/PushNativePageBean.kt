/*
 * Pairs a page name with a PushNativePageParamsBean; both fields are mutable.
 */
package com.tellevex.smile.android.app.bean

data class PushNativePageBean(
    var pageName: String,
    var params: PushNativePageParamsBean
)
