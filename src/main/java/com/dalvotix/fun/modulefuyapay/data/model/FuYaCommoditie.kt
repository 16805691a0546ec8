/*
 * Parcelable commodity carrying price, currency, bonus, VIP days, tag and pay URL, so it can pass
 * between Android components; the parcel constructor reads fields in the same order writeToParcel
 * writes them.
 */
package com.dalvotix.`fun`.modulefuyapay.data.model

import android.os.Parcel
import android.os.Parcelable

class FuYaCommoditie() : Parcelable {
    var uid: String? = null
    var name: String? = null
    var price: Long = 0
    // 货币单位
    var currency: String? = "IDR"
    var icon: String? = null
    var value: String? = null
    var bonus = 0
    var vipDays = 0
    /**
     * 是否可用首充价购买VIP
     */
    var isVipForFirstTopUp: Boolean = false
    /** 标签，空表示无标签 */
    var tag: String = ""
    var payUrl: String = ""


    /**
     * Reads must follow writeToParcel field for field, including icon before currency; reordering
     * either side shifts every later value. A null tag or payUrl becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        name = parcel.readString()
        price = parcel.readLong()
        icon = parcel.readString()
        currency = parcel.readString()
        value = parcel.readString()
        bonus = parcel.readInt()
        vipDays = parcel.readInt()
        isVipForFirstTopUp = parcel.readByte() != 0.toByte()
        tag = parcel.readString() ?: ""
        payUrl = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeLong(price)
        parcel.writeString(icon)
        parcel.writeString(currency)
        parcel.writeString(value)
        parcel.writeInt(bonus)
        parcel.writeInt(vipDays)
        // The boolean is stored as one byte, 1 for true and 0 for false; the parcel constructor
        // treats any nonzero byte as true.
        parcel.writeByte(if (isVipForFirstTopUp) 1.toByte() else 0.toByte())
        parcel.writeString(tag)
        parcel.writeString(payUrl)
    }




    companion object CREATOR : Parcelable.Creator<FuYaCommoditie> {
        override fun createFromParcel(parcel: Parcel): FuYaCommoditie {
            return FuYaCommoditie(parcel)
        }

        override fun newArray(size: Int): Array<FuYaCommoditie?> {
            return arrayOfNulls(size)
        }
    }
}
