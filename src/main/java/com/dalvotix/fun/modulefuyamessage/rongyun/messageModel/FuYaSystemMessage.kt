/*
 * Carries a counted system message with text, a diamonds-or-rank string, a send time, a numeric
 * content type and a missed-call flag. encode turns these fields into a UTF-8 JSON object, and the
 * ByteArray constructor reads that JSON back key by key. writeToParcel and the Parcel constructor
 * copy the same fields for transfer through Android parcels, so both must keep one field order.
 * The sender's user info travels under "user" in the JSON and at the end of the parcel.
 */
package com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel

import android.os.Parcel
import android.os.Parcelable

import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo

import java.io.UnsupportedEncodingException

import org.json.JSONException
import org.json.JSONObject

@MessageTag(value = "RC:SystemMsg", flag = MessageTag.ISCOUNTED)
class FuYaSystemMessage() : MessageContent() {
    var content: String = ""// 消息内容
    var diamondsOrRank: String = ""// 钻石or排名
    var sendTime: String = ""// 发送时间
    var contentType: Int = 0 // 内容类型
    var isNotPicState: Boolean = false // 是否是未接听通话消息

    // 编码
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // The keys must match the ones the ByteArray constructor reads, or the field is
            // silently dropped on decode. For example, contentType 2 with isNotPicState true gives
            // "contentType":2 and "isNotPicState":true.
            jsonObj.put("content", content)
            jsonObj.put("diamondsOrRank", diamondsOrRank)
            jsonObj.put("sendTime", sendTime)
            jsonObj.put("contentType", contentType)
            jsonObj.put("isNotPicState", isNotPicState)
            // User info is added only when the base class supplies it as JSON, so a decoded
            // message may have no "user" key.
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // This is reached only if UTF-8 encoding fails, and callers then get null instead of
        // bytes.
        return null
    }

    // 反序列化
    constructor(data: ByteArray) : this() {
        var jsonStr: String? = null

        try {
            jsonStr = String(data, charset("UTF-8"))
        } catch (e1: UnsupportedEncodingException) {
            e1.printStackTrace()
        }

        try {
            val jsonObject = JSONObject(jsonStr)
            // Each field is set only when its key is present, so missing keys keep the defaults
            // above. A JSONException, such as one from a "user" value that is not an object, is
            // caught after the earlier fields are already set.
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content")
            }
            if (jsonObject.has("diamondsOrRank")) {
                diamondsOrRank = jsonObject.optString("diamondsOrRank")
            }
            if (jsonObject.has("sendTime")) {
                sendTime = jsonObject.optString("sendTime")
            }
            if (jsonObject.has("contentType")) {
                contentType = jsonObject.optInt("contentType")
            }
            if (jsonObject.has("isNotPicState")) {
                isNotPicState = jsonObject.optBoolean("isNotPicState")
            }
            if (jsonObject.has("user")) {
                this.userInfo = parseJsonToUserInfo(jsonObject.getJSONObject("user"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // Parcel反序列化
    constructor(`in`: Parcel) : this() {
        // This reads in exactly the order writeToParcel writes: three strings, an int, a byte,
        // then user info. A change on one side must be mirrored on the other.
        content = `in`.readString().toString()
        diamondsOrRank = `in`.readString().toString()
        sendTime = `in`.readString().toString()
        contentType = `in`.readInt()
        // The flag is stored as one byte, 1 for true and 0 for false. Any nonzero byte reads as
        // true.
        isNotPicState = `in`.readByte().toInt() != 0
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    // 向Parcel序列化
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(diamondsOrRank)
        dest.writeString(sendTime)
        dest.writeInt(contentType)
        dest.writeByte((if (isNotPicState) 1 else 0).toByte())
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This is named CREATOR so the Parcelable convention finds it. createFromParcel hands off to
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<FuYaSystemMessage> {
        override fun createFromParcel(parcel: Parcel): FuYaSystemMessage {
            return FuYaSystemMessage(parcel)
        }

        override fun newArray(size: Int): Array<FuYaSystemMessage?> {
            return arrayOfNulls(size)
        }
    }
}
