/*
 * Carries a text field named context and an integer messageType as a custom chat message, with
 * optional sender info. JSON bytes go out through encode() and come in through the byte-array
 * constructor, using keys context, messageType and user. A Parcel goes through writeToParcel and
 * the Parcel constructor, which must keep the same field order. A key missing from incoming JSON
 * leaves its field at the default, "" or 0.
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
 * The tag value names this content type on the wire, and the flags mark it as stored and counted
 * toward unread totals.
 */
@MessageTag(
    value = "YSK:Recall",
    flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED
)
class FuYaRecallMessage : MessageContent {

    var context: String = ""

    var messageType: Int = 0

    constructor()

    /**
     * A JSONException is printed and ignored, so fields parsed before the failure keep their
     * values and the rest keep their defaults.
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
            if (jsonObj.has("context")) {
                context = jsonObj.optString("context")
            }
            if (jsonObj.has("messageType")) {
                messageType = jsonObj.optInt("messageType")
            }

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
            // Both fields are always written, so a fresh message encodes with context "" and
            // messageType 0.
            jsonObj.put("context", context)
            jsonObj.put("messageType", messageType)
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
     * The order is context, messageType, userInfo, matching the reads in the Parcel constructor.
     * Swapping any two would mismatch the types read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(context)
        dest.writeInt(messageType)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) : this() {
        context = `in`.readString().toString()
        messageType = `in`.readInt()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    class RecallMessageCreator : Parcelable.Creator<FuYaRecallMessage> {
        override fun createFromParcel(source: Parcel): FuYaRecallMessage {
            return FuYaRecallMessage(source)
        }

        override fun newArray(size: Int): Array<FuYaRecallMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = RecallMessageCreator()
    }
}
