/*
 * Holds three required, read-only tip strings, with equality and copy supplied by the data class.
 */
package com.tellevex.smile.android.app.bean

data class BottomBtnBean(val buttonTips: String, val actionTips: String, val originalTips: String)
