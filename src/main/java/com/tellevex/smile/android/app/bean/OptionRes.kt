/*
 * Groups nine mutable lists of strings, one per category such as income, education or marital
 * status.
 */
package com.tellevex.smile.android.app.bean

data class OptionRes(
    var dwellDuration: List<String>,
    var income: List<String>,
    var education: List<String>,
    var childrenNum: List<String>,
    var salaryDay: List<String>,
    var socialType: List<String>,
    var maritalStatus: List<String>,
    var relativeType: List<String>,
    var leaderPost: List<String>,
)
