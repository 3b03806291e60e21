/*
 * Success callback for updating all notices; it accepts Unit and does nothing.
 */
package com.tellevex.smile.android.app.ui.main

private object UpdateAllNoticeSuccess : (Unit) -> Unit {
    override fun invoke(result: Unit) {
    }
}
