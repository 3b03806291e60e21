/*
 * Holds non-null name, phone and type strings for a relative and for a social contact.
 */
package com.tellevex.smile.android.app.bean

data class ContactRes(
    var relativeName:String,
    var relativePhone: String,
    var relativeType: String,
    var socialName:String,
    var socialPhone: String,
    var socialType: String
)
