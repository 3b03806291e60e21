/*
 * No-argument action for the notice list; invoking it does nothing.
 */
package com.tellevex.smile.android.app.ui.main

private object NoticeListAction3 : () -> Unit {
    override fun invoke() {
    }
}
