/*
 * Sends a list of feedback-question models as a custom chat message, with optional sender info.
 * Over the wire, encode() and the byte-array constructor use a JSON object whose list key holds
 * the Gson-serialized list as a string, not a nested array. Within the process, writeToParcel and
 * the Parcel constructor move the list and userInfo in matching order.
 */
package com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackQuestionModel
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import org.json.JSONException
import org.json.JSONObject
import app.util.JsonHelper
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.nio.charset.Charset

/**
 * The tag string selects this class when incoming content is matched, and the flags persist the
 * message and count it as unread.
 */
@MessageTag(
    value = "YSK:questionMsg",
    flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED
)
class FuYaQuestionMessage : MessageContent {

    /**
     * The default is an empty list, so a payload without a list key decodes to empty rather than
     * null.
     */
    var list: List<FuYaFeedBackQuestionModel>? = emptyList()

    constructor()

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
            // optString returns the string that encode() stored, for example "[{...},{...}]", and
            // Gson turns it back into models. The anonymous TypeToken keeps the element type,
            // which erasure would otherwise lose.
            if (jsonObj.has("list")) {
                val listJson = jsonObj.optString("list")
                val listType: Type = object : TypeToken<List<FuYaFeedBackQuestionModel>>() {}.type
                list = JsonHelper.fromJson(listJson, listType)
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
            // A null list leaves the key out, and the receiver then keeps its empty default.
            if (list != null) {
                // The list is turned into a JSON string first, so the outer object escapes it as
                // one string value. Decoding depends on that shape.
                val listJson = JsonHelper.gson.toJsonTree(list, object : TypeToken<List<FuYaFeedBackQuestionModel>>() {}.type).toString()
                jsonObj.putOpt("list", listJson)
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
     * The list goes first, then userInfo, and the Parcel constructor reads them back in this
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtils.writeToParcel(dest, list)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) : this() {
        list = ParcelUtils.readListFromParcel(
            `in`,
            FuYaFeedBackQuestionModel::class.java
        )
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    class QuestionMessageCreator : Parcelable.Creator<FuYaQuestionMessage> {
        override fun createFromParcel(source: Parcel): FuYaQuestionMessage {
            return FuYaQuestionMessage(source)
        }

        override fun newArray(size: Int): Array<FuYaQuestionMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = QuestionMessageCreator()
    }
}
