/*
 * Mutable contact record where every field has a default, so it can be built with no arguments.
 */
package com.tellevex.smile.android.app.bean

data class ContactBean(
    var name:String ?= null,
    var phone: String ?= null,
    var relationship: Int = 0
)
