/*
 * Holds one job record; as a data class, its equality, hashCode and copy cover every field.
 */
package com.tellevex.smile.android.app.bean

/**
 * Only listTags, firstTag and secondTag accept null; the var fields can change after construction.
 */
data class QueryJobBean(
    val id:Int,
    val title:String,
    val companyName:String,
    val time:String,
    val userRefId:String,
    val place:String,
    val salary:String,
    val tags:String,
    val douMiId:String,
    val pattern:String,
    val type:String,
    val status:String,
    val enrollTime:String,
    var urlH5:String,
    var consultingNo:String,
    var consultingDisplay:Int,
    var postType:Int,
    var listTags:ArrayList<String>?,
    var firstTag:String?,
    var secondTag:String?
)
