package com.tellevex.smile.android.app.bean

/**
 * @description job分工总表
 */
data class JobMapRes(
    var jobCategory: List<String>?,
    var job: Map<String,List<String>>?
)
