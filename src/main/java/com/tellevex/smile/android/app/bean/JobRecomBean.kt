/*
 * Holds one recommended job entry as plain strings, plus two boolean flags that default to false
 * when omitted.
 */
package com.tellevex.smile.android.app.bean

data class JobRecomBean(
        val companyName: String,
        val distance: String,
        val pattern: String,
        val district: String,
        val salary: String,
        val type: String,
        val id: String,
        val url: String,
        val name: String,
        val flag: Boolean=false,
        val needMember: Boolean? = false
)
