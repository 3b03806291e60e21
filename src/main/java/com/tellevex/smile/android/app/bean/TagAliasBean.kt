package com.tellevex.smile.android.app.bean

/**
 * A push alias and the action to apply to it (TagAliasOperatorHelper.ACTION_*).
 */
data class TagAliasBean(val alias: String?) {
    var action: Int = 0
}
