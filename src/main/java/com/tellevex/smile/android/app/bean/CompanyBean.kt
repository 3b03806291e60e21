/*
 * Holds one company's details as seven nullable strings and makes them Parcelable, so the object
 * can be written to a Parcel and rebuilt from it. The keyWords property is derived from keyWord
 * rather than stored in the Parcel.
 */
package com.tellevex.smile.android.app.bean

import android.os.Parcel
import android.os.Parcelable

data class CompanyBean(
    var companyName: String?,
    var companyRefId: String?,
    var salaryDay: String?,
    var shortName: String?,
    var logoUrl: String?,
    var keyWord: String?,// comma-separated keywords
    var cooperationModel: String?
) : Parcelable {

    // Rebuilt from keyWord whenever it is non-empty; otherwise keeps the last value
    var keyWords: List<String>? = null
        get() {
            if (!keyWord.isNullOrEmpty()) {
                field = keyWord?.let {
                    // Splitting " a, b" gives ["a", "b"] after trimming; consecutive commas keep
                    // empty entries, so "a,,b" gives ["a", "", "b"].
                    it.split(",").map { item ->
                        item.trim()
                    }
                }
            }
            return field
        }

    /**
     * Reads the seven strings in the same order that writeToParcel writes them, so reordering
     * either side would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * keyWords is not written. After unparceling it is rebuilt from keyWord on its first read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyName)
        parcel.writeString(companyRefId)
        parcel.writeString(salaryDay)
        parcel.writeString(shortName)
        parcel.writeString(logoUrl)
        parcel.writeString(keyWord)
        parcel.writeString(cooperationModel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up the CREATOR field to rebuild CompanyBean instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CompanyBean> {
        override fun createFromParcel(parcel: Parcel): CompanyBean {
            return CompanyBean(parcel)
        }

        override fun newArray(size: Int): Array<CompanyBean?> {
            return arrayOfNulls(size)
        }
    }
}
