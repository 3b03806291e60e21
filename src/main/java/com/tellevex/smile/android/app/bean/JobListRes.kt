package com.tellevex.smile.android.app.bean

/**
 * urlH5 is the only nullable field; list, totalPage and changFlag always hold values.
 */
data class JobListRes(
    var list: List<JobListBean>,
    var totalPage: Int,//总页数
    var urlH5: String?,//跳转招聘 h5 链接
    var changFlag: Boolean//是否需要变化标签
)
