/*
 * Pairs a totalCount with a NoticeRes list; both are set independently, so the count need not
 * equal the list size.
 */
package com.tellevex.smile.android.app.bean

data class NoticeListRes(var totalCount: Int, var resultList: List<NoticeRes>)
