/*
 * Holds one notice record plus job-listing display fields; the two derived string properties
 * ignore any assigned value and recompute their backing field from created and distance on every
 * read.
 */
package com.tellevex.smile.android.app.bean

import com.tellevex.smile.android.app.uitl.ClickUtil

data class NoticeRes(
    //消息ID
    var id: Long,
    //消息是否新消息
    var isNew: Boolean,
    var title: String?,
    var body: String?,
    var url: String?,
    var logo: String?,
    //消息创建时间
    var created: Long,
    //显示列表可能需要的数据
    var companyName: String?,
    var district: String?,
    var pattern: String?,
    var salary: String?,
    var flag: Boolean,
    var distance: String?,
    var configId: String?

) {
    //返回创建时间，未设置时为空
    var createdTime: String? = ""
        get() {
            // Each read overwrites the stored value; a created of zero or below gives an empty
            // string.
            field = if (created > 0) ClickUtil.formatTime(created) else ""
            return field
        }

    //返回距离，未设置时为空
    var distanceStr: String? = ""
        get() {
            // A null or empty distance becomes an empty string, so reads never return null.
            field = if (distance.isNullOrEmpty()) "" else distance!!
            return field
        }
}
