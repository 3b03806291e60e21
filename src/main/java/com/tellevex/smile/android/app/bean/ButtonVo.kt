/*
 * Mutable button state: action, actionDesc, enable and title are required, while tips, titleDesc
 * and desc may be null.
 */
package com.tellevex.smile.android.app.bean

data class ButtonVo (
    var action: String,
    var actionDesc: String,
    var enable: Boolean,
    var title: String,
    var tips: String?,
    var titleDesc: String?,
    var desc: String?
)
