/*
 * Carries a single text field as a custom chat message, with optional sender info. A message
 * travels either as UTF-8 JSON bytes, through the byte-array constructor and encode() using keys
 * content and user, or through a Parcel, where writeToParcel and the Parcel constructor must agree
 * on field order. A key missing from incoming JSON leaves its field at its default.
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
 * The tag value identifies this content type when messages are decoded, and the flags keep it
 * stored and counted as unread.
 */
@MessageTag(
    value = "YSK:LocalMsg",
    flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED
)
class FuYaLocalMessage : MessageContent {

    var content: String = ""

    constructor()

    /**
     * A JSONException is only printed, so a bad payload still produces a message whose content is
     * "".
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
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content")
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
            // content is non-null, so the key is always present, even as an empty string.
            jsonObj.put("content", content)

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
     * content is written first and userInfo second. The Parcel constructor reads in this order,
     * and a new field must go at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) : this() {
        content = `in`.readString().toString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    class LocalMessageCreator : Parcelable.Creator<FuYaLocalMessage> {
        override fun createFromParcel(source: Parcel): FuYaLocalMessage {
            return FuYaLocalMessage(source)
        }

        override fun newArray(size: Int): Array<FuYaLocalMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = LocalMessageCreator()
    }
}
