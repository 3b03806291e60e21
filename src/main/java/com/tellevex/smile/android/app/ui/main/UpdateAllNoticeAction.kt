/*
 * No-argument action for updating all notices; invoking it does nothing.
 */
package com.tellevex.smile.android.app.ui.main

private object UpdateAllNoticeAction : () -> Unit {
    override fun invoke() {
    }
}
