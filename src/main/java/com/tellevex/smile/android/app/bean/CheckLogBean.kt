/*
 * Wraps one nullable flag, so null stays distinct from true and false.
 */
package com.tellevex.smile.android.app.bean

data class CheckLogBean(
        var isNeedCheck: Boolean?
)
