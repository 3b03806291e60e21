/*
 * Wraps a single work unit string in a mutable data class.
 */
package com.tellevex.smile.android.app.bean

data class WorkUnitBean (
    var workUnit: String
)
