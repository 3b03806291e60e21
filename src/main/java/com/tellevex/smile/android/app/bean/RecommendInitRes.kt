package com.tellevex.smile.android.app.bean

import java.math.BigDecimal

/**
 * Totals use BigDecimal, but the three per-source amounts are Double; action alone may be null.
 */
data class RecommendInitRes(
    var balance: BigDecimal,//总收益
    var totalRecommend: Int,//	总推荐人数
    var totalReward: BigDecimal,//	邀请总收益额
    var recommendUrl: String,//分享页面路径
    var balanceLeft: BigDecimal,//再得xx元 乞讨答题可提现
    var certifyAmount: Double,//	xx.xx，认证收益
    var advanceAmount: Double,//	xx.xx，技师预约预付款返佣
    var wageAmount: Double,//	xx.xx，英雄榜流水任务
    var action: String?//推荐明细页面
)
