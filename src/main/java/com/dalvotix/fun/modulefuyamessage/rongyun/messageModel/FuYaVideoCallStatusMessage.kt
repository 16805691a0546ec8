/*
 * Describes a counted video-call status message tagged YSK:VideoCallStateMsg, carrying an integer
 * status code, a duration string and an extras string. encode and the ByteArray constructor
 * convert these to and from UTF-8 JSON. The Parcel pair copies the same fields in one fixed order,
 * with user info last. CallStatusType gives names to status codes 1 to 9, while callStatus itself
 * stays a plain Int.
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

/**
 * 视频通话状态消息
 *
 *
 * 消息类型为 VideoCallStatusMessage
 * objectName 为 YSK:VideoCallStateMsg
 */
@MessageTag(value = "YSK:VideoCallStateMsg", flag = MessageTag.ISCOUNTED)
class FuYaVideoCallStatusMessage : MessageContent {

    var callStatus: Int = 0
    /**
     * This default text is kept when the JSON lacks "duration" or the parcel holds a null string.
     */
    var duration: String = "00:00:00"
    var extras: String = ""

    constructor() {}

    // 反序列化
    constructor(data: ByteArray) {

        var jsonStr: String? = null
        try {
            jsonStr = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        try {
            // This uses getInt and getString, so a value of the wrong type, such as a non-numeric
            // callStatus, throws. Every later key is then skipped and keeps its default.
            val jsonObject = JSONObject(jsonStr)
            if (jsonObject.has("callStatus")) {
                callStatus = jsonObject.getInt("callStatus")
            }

            if (jsonObject.has("duration")) {
                duration = jsonObject.getString("duration")
            }
            if (jsonObject.has("extra")) {
                extras = jsonObject.getString("extra")
            }
            if (jsonObject.has("user")) {
                this.userInfo = parseJsonToUserInfo(jsonObject.getJSONObject("user"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // 序列化
    override fun encode(): ByteArray? {

        val jsonObj = JSONObject()

        try {
            // These keys must match the ByteArray constructor, including "extra" for the extras
            // property.
            jsonObj.put("callStatus", callStatus)
            jsonObj.put("duration", duration)
            jsonObj.put("extra", extras)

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

        return null
    }

    //给Message提供的往外写出Parcel的接口，必须实现。
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is status int, duration, extras, then user info, and the Parcel
        // constructor reads in that same order.
        dest.writeInt(callStatus)
        dest.writeString(duration)
        dest.writeString(extras)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    // 反序列化
    constructor(`in`: Parcel) {
        callStatus = `in`.readInt()
        // A null string falls back to "00:00:00", because duration still holds its initial value
        // at this point.
        duration = `in`.readString() ?: duration
        extras = `in`.readString() ?: ""
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "VideoCallStatusMessage(callStatus=$callStatus, duration='$duration', extra='$extras')"
    }


    companion object CREATOR : Parcelable.Creator<FuYaVideoCallStatusMessage> {
        override fun createFromParcel(parcel: Parcel): FuYaVideoCallStatusMessage {
            return FuYaVideoCallStatusMessage(parcel)
        }

        override fun newArray(size: Int): Array<FuYaVideoCallStatusMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each code value, not the ordinal, is what matches callStatus. For example, PICK_UP has code
     * 4 but ordinal 3.
     */
    enum class CallStatusType(val code: Int) {
        // 1:我挂断 2:对方挂断 3:未接听 4:接听 5:用户忙 6:用户离线 7:网络错误 8:用户钻石不足 9:用户非VIP
        MY_HANG_UP(1),
        OTHER_HANG_UP(2),
        NOT_PICK_UP(3),
        PICK_UP(4),
        USER_BUSY(5),
        USER_OFF(6),
        NET_ERR(7),
        USER_NOT_DIAMONDS(8),
        USER_NOT_VIP(9);
    }

}
