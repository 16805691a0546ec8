/*
 * Holds a chat tip with its send time and sender. It is encoded like the other custom messages:
 * JSON bytes through encode and the ByteArray constructor, and a Parcel through writeToParcel and
 * the Parcel constructor.
 */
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
 * A grey tip line in a chat (e.g. "message recalled"), kept locally and not counted as unread.
 */
@MessageTag(value = "YSK:TipsMsg", flag = MessageTag.ISPERSISTED)
class FuYaTipsMessage : MessageContent {
    var content: String = ""
    var sendTime: String = ""

    constructor()

    constructor(data: ByteArray) : this() {
        try {
            // Invalid JSON throws before any field is set, so content and sendTime keep their
            // initial values; a non-object user throws after both are read.
            val json = JSONObject(String(data, Charsets.UTF_8))
            content = json.optString("content")
            sendTime = json.optString("sendTime")
            if (json.has("user")) userInfo = parseJsonToUserInfo(json.getJSONObject("user"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        val json = JSONObject()
        try {
            json.put("content", content)
            json.put("sendTime", sendTime)
            // A null user adds no key, which the decoder's has check expects.
            json.putOpt("user", jsonUserInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json.toString().toByteArray(Charsets.UTF_8)
    }

    constructor(`in`: Parcel) : this() {
        // orEmpty keeps both properties non-null even when null was parcelled.
        content = `in`.readString().orEmpty()
        sendTime = `in`.readString().orEmpty()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(sendTime)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<FuYaTipsMessage> {
        override fun createFromParcel(parcel: Parcel) = FuYaTipsMessage(parcel)
        override fun newArray(size: Int): Array<FuYaTipsMessage?> = arrayOfNulls(size)
    }
}
