package com.tellevex.smile.android.app.bean

/**
 * Only listTags, firstTag and secondTag may be null; every other field must hold a value.
 */
data class JobListBean(
    var title: String,//工作名称
    var companyName: String,//公司名称
    var salary: String,//薪资
    var paymentTypeStr: String,//薪资结算方式
    var id: String,//职位 id
    var jobYTypeStr: String,//工作年限
    var tags: List<String>,//标签
    var listTags: ArrayList<String>?,//多个标签
    var cityName: String,//地区名称
    var firstTag: String?,//标签 1
    var postType: String,//岗位类别
    var secondTag: String?//标签 2
)
