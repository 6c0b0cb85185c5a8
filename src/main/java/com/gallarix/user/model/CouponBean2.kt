/*
 * Holds one coupon's display text, ids and two integer flags so Android can pass it between
 * components as a Parcel. The secondary constructor rebuilds an instance from a Parcel, and
 * CREATOR hands that constructor to the framework.
 */
package com.gallarix.user.model

import android.os.Parcel
import android.os.Parcelable

data class CouponBean2(
        val title_note: String? = "",
        val classify: String? = "",
        val title2_note: String? = "",
        val money_note: String? = "",
        val use_note: String? = "",
        val time_note: String? = "",
        val coupons_id: String? = "",
        val id: String? = "",
        val use_flag: Int = 0,
        val type_flag: Int = 0,
        val detail_note: MutableList<String>? = mutableListOf()
) : Parcelable {
    /**
     * Reads must follow writeToParcel field by field, since swapping two writes without swapping
     * the reads shifts every later value into the wrong property. A null string read back stays
     * null, because the explicit argument replaces the "" default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title_note)
        parcel.writeString(classify)
        parcel.writeString(title2_note)
        parcel.writeString(money_note)
        parcel.writeString(use_note)
        parcel.writeString(time_note)
        parcel.writeString(coupons_id)
        parcel.writeString(id)
        parcel.writeInt(use_flag)
        parcel.writeInt(type_flag)
        // A null list is written as a marker, and createStringArrayList then reads it back as
        // null, not as an empty list.
        parcel.writeStringList(detail_note)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CouponBean2> {
        override fun createFromParcel(parcel: Parcel): CouponBean2 {
            return CouponBean2(parcel)
        }

        override fun newArray(size: Int): Array<CouponBean2?> {
            return arrayOfNulls(size)
        }
    }

}
