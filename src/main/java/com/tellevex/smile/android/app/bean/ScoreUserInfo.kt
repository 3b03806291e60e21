/*
 * Immutable value holding a user's nickName, avatar and tips strings.
 */
package com.tellevex.smile.android.app.bean

data class ScoreUserInfo(val nickName: String, val avatar: String, val tips: String)
