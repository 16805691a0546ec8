package com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * A short video in a chat: its cover image and its address.
 */
@MessageTag(value = "YSK:VideoMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class FuYaVideoMessage : MessageContent {
    var coverImage: String? = ""
    var link: String? = ""

    constructor()

    constructor(data: ByteArray) : this() {
        try {
            val json = JSONObject(String(data, Charsets.UTF_8))
            coverImage = json.optString("coverImage")
            link = json.optString("link")
            if (json.has("user")) userInfo = parseJsonToUserInfo(json.getJSONObject("user"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val json = JSONObject()
        try {
            json.put("coverImage", coverImage.orEmpty())
            json.put("link", link.orEmpty())
            json.putOpt("user", jsonUserInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json.toString().toByteArray(Charsets.UTF_8)
    }

    constructor(`in`: Parcel) : this() {
        coverImage = `in`.readString()
        link = `in`.readString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(coverImage)
        dest.writeString(link)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FuYaVideoMessage> {
        override fun createFromParcel(parcel: Parcel) = FuYaVideoMessage(parcel)
        override fun newArray(size: Int): Array<FuYaVideoMessage?> = arrayOfNulls(size)
    }
}
