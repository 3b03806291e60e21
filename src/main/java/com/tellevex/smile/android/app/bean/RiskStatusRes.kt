/*
 * Holds a risk status and its tips; only the tips can be reassigned.
 */
package com.tellevex.smile.android.app.bean

data class RiskStatusRes(val riskStatus :String, var tips :String)
