/*
 * Mutable holder pairing a string list with a map from string keys to string lists.
 */
package com.tellevex.smile.android.app.bean

data class DistrictRes (
    var provinces:List<String>,
    var citys:Map<String,List<String>>
)
