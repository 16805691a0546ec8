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
 * A gift sent in a chat: its text, icon, log id, name, count and send time. The tag is what
 * receivers match on.
 */
@MessageTag(value = "YSK:GiftMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class FuYaGiftMessage : MessageContent {
    var content: String = ""
    var imageUrl: String = ""
    var giftId: Int = 0
    var giftName: String = ""
    var quantity: Int = 1
    var sendTime: String = ""

    constructor()

    constructor(data: ByteArray) : this() {
        try {
            val json = JSONObject(String(data, Charsets.UTF_8))
            content = json.optString("content")
            imageUrl = json.optString("imageUrl")
            giftId = json.optInt("giftId")
            giftName = json.optString("giftName")
            quantity = json.optInt("quantity", 1)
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
            json.put("imageUrl", imageUrl)
            json.put("giftId", giftId)
            json.put("giftName", giftName)
            json.put("quantity", quantity)
            json.put("sendTime", sendTime)
            json.putOpt("user", jsonUserInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json.toString().toByteArray(Charsets.UTF_8)
    }

    constructor(`in`: Parcel) : this() {
        content = `in`.readString().orEmpty()
        imageUrl = `in`.readString().orEmpty()
        giftId = `in`.readInt()
        giftName = `in`.readString().orEmpty()
        quantity = `in`.readInt()
        sendTime = `in`.readString().orEmpty()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    /** Same order as the Parcel constructor reads. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(imageUrl)
        dest.writeInt(giftId)
        dest.writeString(giftName)
        dest.writeInt(quantity)
        dest.writeString(sendTime)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FuYaGiftMessage> {
        override fun createFromParcel(parcel: Parcel) = FuYaGiftMessage(parcel)
        override fun newArray(size: Int): Array<FuYaGiftMessage?> = arrayOfNulls(size)
    }
}
