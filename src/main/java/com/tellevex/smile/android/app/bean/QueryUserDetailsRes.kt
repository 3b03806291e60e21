/*
 * Holds user detail values as strings, flags and a nested ScoreNewUserInfo; every property is
 * mutable and non-null with no default.
 */
package com.tellevex.smile.android.app.bean

data class QueryUserDetailsRes(
    var nickName: String,
    var payDayStr: String,
    var avatar: String,
    var bankCardNums: String,
    var isCustomer: Boolean,
    var validDateTime: String,
    var hasPerson: Boolean,
    var invalidDateTime: String,
    var scoreNewUserInfo: ScoreNewUserInfo
)
