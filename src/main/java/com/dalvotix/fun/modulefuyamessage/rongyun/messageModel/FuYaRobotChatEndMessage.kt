/*
 * Marks a signal in a chat that carries no fields of its own, only optional sender info. encode()
 * writes a JSON object that holds only a user key when sender info exists, and is otherwise an
 * empty object. The byte-array constructor reads that key back. The Parcel pair moves userInfo
 * alone.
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
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * The tag value is the only thing that tells this message apart from others, since the payload has
 * no fields of its own. The flags persist it and count it as unread.
 */
@MessageTag(
    value = "YSK:RobotChatEnd",
    flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED
)
class FuYaRobotChatEndMessage : MessageContent {

    constructor()

    /**
     * Any parse failure is printed and swallowed, which leaves a message without sender info.
     */
    constructor(data: ByteArray) : this() {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        try {
            val jsonObj = JSONObject(jsonStr)

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun encode(): ByteArray? {
        var result: ByteArray? = null
        val jsonObj = JSONObject()
        try {
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            result = jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Only userInfo is written, and the Parcel constructor reads just that value back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) : this() {
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    class RobotChatEndMessageCreator : Parcelable.Creator<FuYaRobotChatEndMessage> {
        override fun createFromParcel(source: Parcel): FuYaRobotChatEndMessage {
            return FuYaRobotChatEndMessage(source)
        }

        override fun newArray(size: Int): Array<FuYaRobotChatEndMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = RobotChatEndMessageCreator()
    }
}
