/*
 * Mutable record; score values are strings, and date is the only nullable field.
 */
package com.tellevex.smile.android.app.bean

data class ScoreNewUserInfo(
    var totalScore: String,
    var status: String,
    var statusDesc: String,
    var minScore: String,
    var maxScore: String,
    var date: String?,
    var applyFlag: Boolean
)
