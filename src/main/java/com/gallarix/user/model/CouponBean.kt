/*
 * Describes one user coupon and lets Android pass it between components as a Parcelable. The
 * secondary constructor reads fields back from a Parcel in the same sequence that writeToParcel
 * writes them. CREATOR exposes that constructor to the framework. The two sequences must stay
 * aligned because a Parcel carries no field names, so one swapped pair would shift every later
 * value.
 */
package com.gallarix.user.model

import android.os.Parcel
import android.os.Parcelable

/**
 * is_select is the only var, so selection can be toggled on an instance while every other field
 * stays fixed after construction.
 */
data class CouponBean(
        val id: String?,    //券ID
        val IUID: String?,  //用户IUID
        val coupons_id: String?, //优惠券模板
        val create_time: String?,
        val end_time: String?, //截止时间
        val time: String?,  //过期时间
        val get_type: String?, //领取形式
        val is_use: Boolean, //是否可用，true可用
        var is_select: Boolean,
        val max_money: Double,
        val money: Double,
        val note: String?,
        val order_id: String?,
        val rebate: Int,
        val start_time: String?,
        val time_range: String?, //使用有效期
        val staus: String?,
        val the_class: Int,
        val threshold_money: Double, //使用门槛
        val title: String?,
        val title2: String?, //标题
        val type_flag: Int,
        val use_flag: Int,
        val use_money: Double, //本次可抵扣金额
        val use_time: String?,
        val user_name: String?,
        val userid: String?,
        val money_title: String?
): Parcelable {
    /**
     * Reads values by position: the seven leading strings fill id through get_type, then two
     * booleans are decoded from bytes as nonzero, so a byte of 1 gives true and 0 gives false.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    // Field order must match the Parcel constructor above
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // With a null parcel every safe call is skipped, so nothing is written and no exception is
        // thrown.
        parcel?.writeString(id)
        parcel?.writeString(IUID)
        parcel?.writeString(coupons_id)
        parcel?.writeString(create_time)
        parcel?.writeString(end_time)
        parcel?.writeString(time)
        parcel?.writeString(get_type)
        parcel?.writeBoolean(is_use)
        parcel?.writeBoolean(is_select)
        parcel?.writeDouble(max_money)
        parcel?.writeDouble(money)
        parcel?.writeString(note)
        parcel?.writeString(order_id)
        parcel?.writeInt(rebate)
        parcel?.writeString(start_time)
        parcel?.writeString(time_range)
        parcel?.writeString(staus)
        parcel?.writeInt(the_class)
        parcel?.writeDouble(threshold_money)
        parcel?.writeString(title)
        parcel?.writeString(title2)
        parcel?.writeInt(type_flag)
        parcel?.writeInt(use_flag)
        parcel?.writeDouble(use_money)
        parcel?.writeString(use_time)
        parcel?.writeString(user_name)
        parcel?.writeString(userid)
        parcel?.writeString(money_title)
    }

    /**
     * Returns 0 because the written fields carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<CouponBean> {
        override fun createFromParcel(parcel: Parcel): CouponBean {
            return CouponBean(parcel)
        }

        /**
         * Returns a typed array of the given size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<CouponBean?> {
            return arrayOfNulls(size)
        }
    }
}
