/*
 * Models a counted voice message tagged YSK:RemoteVoiceMsg, holding a local file path, a remote
 * URL, an integer duration and an extras string. The ByteArray constructor and encode map these
 * fields to and from a UTF-8 JSON object. writeToParcel and the Parcel constructor copy the fields
 * in one shared order. Sender user info rides along under the "user" key and at the end of the
 * parcel.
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

@MessageTag(value = "YSK:RemoteVoiceMsg", flag = MessageTag.ISCOUNTED)
class FuYaSystemVoiceMessage : MessageContent {
    var localPath: String = ""
    var remoteUrl: String = ""
    var duration: Int = 0
    var extras: String = ""

    /**
     * Empty constructor for building an outgoing message. Its fields start as empty strings and 0.
     */
    constructor() {}
    constructor(data: ByteArray) {

        var jsonStr: String? = null
        try {
            jsonStr = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        try {
            val jsonObject = JSONObject(jsonStr)
            if (jsonObject.has("localPath")) {
                localPath = jsonObject.optString("localPath")
            }
            if (jsonObject.has("remoteUrl")) {
                remoteUrl = jsonObject.optString("remoteUrl")
            }
            if (jsonObject.has("duration")) {
                duration = jsonObject.optInt("duration")
            }
            // The property is called extras, but the JSON key is "extra" on both the decode and
            // encode sides, so the two must change together.
            if (jsonObject.has("extra")) {
                extras = jsonObject.optString("extra")
            }
            // This is parsed last, so a "user" value that is not an object throws only after the
            // other fields are filled.
            if (jsonObject.has("user")) {
                this.userInfo = parseJsonToUserInfo(jsonObject.getJSONObject("user"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()

        try {
            jsonObj.put("localPath", localPath)
            jsonObj.put("remoteUrl", remoteUrl)
            jsonObj.put("duration", duration)
            jsonObj.put("extra", extras)
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Null is returned only when the UTF-8 charset cannot be used.
        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(localPath)
        dest.writeString(remoteUrl)
        dest.writeInt(duration)
        dest.writeString(extras)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    /**
     * The order must mirror writeToParcel: localPath, remoteUrl, duration, extras, then user info.
     */
    constructor(`in`: Parcel) {
        localPath = `in`.readString().toString()
        remoteUrl = `in`.readString().toString()
        duration = `in`.readInt()
        extras = `in`.readString().toString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    /**
     * User info is left out of this text.
     */
    override fun toString(): String {
        return "SystemVoiceMessage(localPath='$localPath', remoteUrl='$remoteUrl', duration=$duration, extra='$extras')"
    }


    companion object CREATOR : Parcelable.Creator<FuYaSystemVoiceMessage> {
        override fun createFromParcel(parcel: Parcel): FuYaSystemVoiceMessage {
            return FuYaSystemVoiceMessage(parcel)
        }

        override fun newArray(size: Int): Array<FuYaSystemVoiceMessage?> {
            return arrayOfNulls(size)
        }
    }
}
