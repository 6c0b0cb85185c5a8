/*
 * Holds one favorited record bound from JSON by fastjson key names, and passes it between Android
 * components as a Parcelable. writeToParcel writes the six fields in a fixed order, the parcel
 * constructor reads them back in that same order, and CREATOR calls that constructor to rebuild
 * each instance.
 */
package com.gallarix.user.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.fastjson.util.TypeUtils

data class Favorite(
    @JSONField(name = "createtime")
    var createtime: String? = "",
    @JSONField(name = "id")
    var id: String? = "",
    @JSONField(name = "info")
    var info: Info? = Info(),
    @JSONField(name = "iuid")
    var iuid: String? = "",
    @JSONField(name = "type")
    var type: String? = "",
    @JSONField(name = "userid")
    var userid: String? = ""
) : Parcelable {
    /**
     * Read order must match writeToParcel field for field, or values land in the wrong properties;
     * info is read with Info's class loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<Info>(TypeUtils.getClass(Info::class.java).classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createtime)
        parcel.writeString(id)
        parcel.writeParcelable(info, flags)
        parcel.writeString(iuid)
        parcel.writeString(type)
        parcel.writeString(userid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to unparcel Favorite objects.
     */
    companion object CREATOR : Parcelable.Creator<Favorite> {
        override fun createFromParcel(parcel: Parcel): Favorite {
            return Favorite(parcel)
        }

        override fun newArray(size: Int): Array<Favorite?> {
            return arrayOfNulls(size)
        }
    }
}
