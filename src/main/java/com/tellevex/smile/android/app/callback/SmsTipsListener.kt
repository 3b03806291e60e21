package com.tellevex.smile.android.app.callback

/**
 * Two-action listener: one hook to send an SMS, another to show tips.
 */
interface SmsTipsListener {
    fun sendSms()
    fun showTips()
}
