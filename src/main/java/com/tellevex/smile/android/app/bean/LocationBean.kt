/*
 * Holds a coordinate pair as mutable strings, longitude before latitude.
 */
package com.tellevex.smile.android.app.bean

data class LocationBean(
    var longitude: String,
    var latitude: String
)
