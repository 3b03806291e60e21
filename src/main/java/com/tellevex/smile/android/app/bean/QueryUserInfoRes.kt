/*
 * Holds user account values for reading; only nickName, actionStatus and avatar may be null, and
 * only the four flags with defaults may be omitted.
 */
package com.tellevex.smile.android.app.bean

/**
 * payDayStr is the only property that can be reassigned after construction; equals and hashCode
 * still compare every constructor property.
 */
data class QueryUserInfoRes(
    val bankCardCount: Int,
        //优惠券数量
    val commonCouponCount: Int,
    val validDateTime: String,
    val invalidDateTime: String,
    val h5Recommend: Boolean = false,
    //账户余额
    val balance: Double,
    val nickName: String?,
    val isVerify:Boolean=false,
        //是不是微笑客服
    val isCustomer: Boolean = false,
    //是不是微笑Plus
    val isSmilePlus: Boolean =false,
    val actionStatus: String?,
    //还款   payDay=0   无需还款  payDay>0   还款
    val payDay: Int,
    var payDayStr: String,
    val avatar: String?,
    val hasPerson:Boolean,
    val quota:Int
)
