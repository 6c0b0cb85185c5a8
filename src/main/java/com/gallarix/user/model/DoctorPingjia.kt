/*
 * Review record (creation time, nickname, note, star count, image) mapped from JSON by fastjson
 * and passed between Android components as a Parcelable.
 */
package com.gallarix.user.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField

data class DoctorPingjia(
    @JSONField(name = "create_time")
    val create_time: String? = "",
    @JSONField(name = "nickname")
    val nickname: String? = "",
    @JSONField(name = "the_note")
    val the_note: String? = "",
    @JSONField(name = "the_star")
    val the_star: Int = 0,
    @JSONField(name = "use_img")
    val use_img: String? = ""
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other corrupts the restored values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(create_time)
        parcel.writeString(nickname)
        parcel.writeString(the_note)
        parcel.writeInt(the_star)
        parcel.writeString(use_img)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<DoctorPingjia> {
        override fun createFromParcel(parcel: Parcel): DoctorPingjia {
            return DoctorPingjia(parcel)
        }

        override fun newArray(size: Int): Array<DoctorPingjia?> {
            return arrayOfNulls(size)
        }
    }
}
