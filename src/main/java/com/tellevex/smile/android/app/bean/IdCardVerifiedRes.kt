/*
 * Carries an identity document's number, holder name and validity dates between Android components
 * as a Parcelable. Only the four constructor values are written and read, in one fixed order.
 * Document type and nationality sit outside the constructor, so equals, copy and parceling ignore
 * them.
 */
package com.tellevex.smile.android.app.bean

import android.os.Parcel
import android.os.Parcelable

data class IdCardVerifiedRes(
        /**
         * 证件号码
         */
        var idNo: String?,

        /**
         * 姓名
         */
        var name: String?,
        /**
         * 证件开始时间
         */
        var startDate: String?,
        /**
         * 证件到期时间
         */
        var endDate: String?


) : Parcelable {
    /**
     * 证件类型，默认IDCard
     */
    var idType: String = "IDCard"
        get() {
            // An empty value set through the setter is replaced by the default on the next read
            // and stored back, so reads never return an empty string.
            if (field.isEmpty()) {
                field = "IDCard"
            }
            return field
        }

    /**
     * 国籍地区代码，默认CN
     */
    var nationality: String = "CN"
        get() {
            if (field.isEmpty()) {
                field = "CN"
            }
            return field
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must match the read order in createFromParcel: number, name, start date, end date.
        parcel.writeString(idNo)
        parcel.writeString(name)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
    }

    companion object CREATOR : Parcelable.Creator<IdCardVerifiedRes> {
        override fun createFromParcel(parcel: Parcel): IdCardVerifiedRes {
            return IdCardVerifiedRes(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
        )
        }

        override fun newArray(size: Int): Array<IdCardVerifiedRes?> = arrayOfNulls(size)
    }

}
