/*
 * Holds four mutable Boolean flags and one read-only CompanyBean, and data-class equality compares
 * all five.
 */
package com.tellevex.smile.android.app.bean

data class SmilePlusRes(var isSmilePlus: Boolean,
                        var verified: Boolean,
                        var isComfirm: Boolean,
                        val company: CompanyBean,
                        var isApproved: Boolean)
