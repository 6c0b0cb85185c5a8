/*
 * Carries one item (id, image, title, comment count) that fastjson binds by key name, and Android
 * can pass it between components as a Parcelable.
 */
package com.gallarix.user.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField

data class Info(
        @JSONField(name = "IUID")
        var iUID: String? = "",
        @JSONField(name = "the_img")
        var theImg: String? = "",
        @JSONField(name = "title")
        var title: String? = "",
        @JSONField(name = "comment_num")
        var comment_num: Int = 0

) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them. Reordering either one
     * alone puts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    /**
     * Each write uses a safe call, so a null parcel writes nothing.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(iUID)
        parcel?.writeString(theImg)
        parcel?.writeString(title)
        parcel?.writeInt(comment_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR when it rebuilds an Info from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Info> {
        override fun createFromParcel(parcel: Parcel): Info {
            return Info(parcel)
        }

        override fun newArray(size: Int): Array<Info?> {
            return arrayOfNulls(size)
        }
    }
}
