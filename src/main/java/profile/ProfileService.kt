/*
 * Static helpers that build parameters and enqueue ProfileApi calls obtained from ApiManager,
 * passing each caller's ResultCallback2 to the call. With JvmOverloads, Java callers get overloads
 * that leave out the defaulted parameters. If no service is returned, the request is skipped and
 * the callback never fires.
 */
package profile

import android.text.TextUtils
import api.ProfileApi
import app.core2.ApiManager
import callback.ResultCallback2
import com.dalvotix.`fun`.libraryfuyaaliyun.bean.FuYaAliyunKey
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import java.util.HashMap

object ProfileService {
    @JvmOverloads
    @JvmStatic
    fun getAliyunKey(publicAccess: String = "true", observer: ResultCallback2<FuYaAliyunKey>) {
        val profileService = ApiManager.getInstance().getService(ProfileApi::class.java)

        profileService?.apply(publicAccess)?.enqueue(observer)
    }

    @JvmOverloads
    @JvmStatic
    fun updateUserInfo(
        portrait: String = "",
        nickname: String = "",
        gender: String = "",
        birthday: String = "",
        observer: ResultCallback2<FuYaUserInfo>
    ) {
        // Only non-empty arguments become entries, so fields the caller leaves at their defaults
        // are not sent. For example, passing only nickname neo yields the map {nickname=neo}.
        val params: MutableMap<String, Any> = HashMap()
        if (!TextUtils.isEmpty(portrait)) {
            params["portrait"] = portrait
        }
        if (!TextUtils.isEmpty(nickname)) {
            params["nickname"] = nickname
        }
        if (!TextUtils.isEmpty(gender)) {
            params["gender"] = gender
        }
        if (!TextUtils.isEmpty(birthday)) {
            params["birthday"] = birthday
        }

        val profileService = ApiManager.getInstance().getService(ProfileApi::class.java)

        profileService?.updateUserInfo(params)?.enqueue(observer)
    }

    @JvmOverloads
    @JvmStatic
    fun submitReport(
        uid: String = "0",
        type: String = "3",
        content: String,
        observer: ResultCallback2<String>
    ) {
        val profileService = ApiManager.getInstance().getService(ProfileApi::class.java)

        profileService?.submitReport(uid, type, content)?.enqueue(observer)
    }


}
