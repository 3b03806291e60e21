/*
 * Callback contract for taps on a card's front side, its back side, and a confirm action.
 */
package com.tellevex.smile.android.app.callback

interface CardActionListener {
    fun onCardFrontClick()
    fun onCardBackClick()
    fun onConfirm()
}
