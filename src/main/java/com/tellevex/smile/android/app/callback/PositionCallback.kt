package com.tellevex.smile.android.app.callback

/**
 * Reports a selection as an untyped item, which may be null, together with its integer position.
 */
interface PositionCallback {
    fun onPositionSelected(item: Any?, position: Int)
}
