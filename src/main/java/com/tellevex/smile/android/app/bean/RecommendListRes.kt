package com.tellevex.smile.android.app.bean

/**
 * <推荐人列表>
 */
data class RecommendListRes(
    var totalCount: Int,
    var resultList: MutableList<RecommendListItem>?,
    var message: String
)
