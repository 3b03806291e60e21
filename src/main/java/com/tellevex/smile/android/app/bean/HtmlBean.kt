/*
 * Mutable holder tying a loan reference id to HTML content and its contract type.
 */
package com.tellevex.smile.android.app.bean

data class HtmlBean (
   var loanRefId: String,
   var htmlContent: String,
   var contractType: String
)
