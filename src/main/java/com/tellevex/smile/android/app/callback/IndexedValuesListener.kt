package com.tellevex.smile.android.app.callback

/**
 * Reports a change as three integers, passed as values, address and address_2.
 */
interface IndexedValuesListener {
    fun onValuesChanged(values: Int, address: Int, address_2: Int)
}
