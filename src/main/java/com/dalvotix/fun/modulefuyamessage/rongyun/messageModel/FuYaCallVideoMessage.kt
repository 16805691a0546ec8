/*
 * Wraps a url and an integer type as a custom chat message, with optional sender info. The
 * byte-array constructor and encode() form the JSON pair, using keys url, type and user.
 * writeToParcel and the Parcel constructor form the in-process pair, and each side must handle
 * fields in the same order as the other.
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
 * The tag string names this content type on the wire, and the flags mark it as stored and counted
 * toward unread totals.
 */
@MessageTag(
    value = "YSK:CallVideoMsg",
    flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED
)
class FuYaCallVideoMessage : MessageContent {

    var url: String? = ""
    var type: Int = 0

    constructor()

    /**
     * Errors are printed and swallowed, so malformed JSON gives a message with url "", type 0 and
     * no user instead of an exception.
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
            if (jsonObj.has("url")) {
                url = jsonObj.optString("url")
            }
            if (jsonObj.has("type")) {
                type = jsonObj.optInt("type")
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
            // A null url leaves the key out, so decoding falls back to "" rather than null.
            url?.let {
                jsonObj.put("url", it)
            }
            jsonObj.put("type", type)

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
     * The order is url, type, userInfo, and the Parcel constructor reads in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(type)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) : this() {
        url = `in`.readString()
        type = `in`.readInt()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    class CallVideoMessageCreator : Parcelable.Creator<FuYaCallVideoMessage> {
        override fun createFromParcel(source: Parcel): FuYaCallVideoMessage {
            return FuYaCallVideoMessage(source)
        }

        override fun newArray(size: Int): Array<FuYaCallVideoMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = CallVideoMessageCreator()
    }
}
