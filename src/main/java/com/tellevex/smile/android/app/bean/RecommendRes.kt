package com.tellevex.smile.android.app.bean

/**
 * <绑定推荐人>
 */
data class RecommendRes(var refId: String? = "", var companyName: String?, var leaderName: String?, var leaderPhone: String?, var leaderPost: String?)
