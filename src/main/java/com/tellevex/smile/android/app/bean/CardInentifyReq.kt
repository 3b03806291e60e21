/*
 * Carries a nullable full name and ID number; equality compares both.
 */
package com.tellevex.smile.android.app.bean

data class CardInentifyReq(
        val fullName: String?,
        val IDNumber: String?

)
