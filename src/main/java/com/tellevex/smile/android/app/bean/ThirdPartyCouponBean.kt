/*
 * Holds one coupon record as mutable fields; being a data class, it gets value equality and copy.
 */
package com.tellevex.smile.android.app.bean

/**
 * All ten fields are non-null; only created is numeric, the rest are strings.
 */
data class ThirdPartyCouponBean(var refId: String,
                                var userRefId: String,
                                var effectiveDate: String,
                                var type: String,
                                var describe: String,
                                var status: String,
                                var directions: String,
                                var created: Long,
                                var image: String,
                                var originalCost: String)
