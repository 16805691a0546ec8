/*
 * Gets UserApi from the shared ApiManager and enqueues one request per method. fetchUserInfo sends
 * chatWithRobot with the given type and passes the caller's observer through, while the other two
 * requests use callbacks whose methods do nothing.
 */
package app.user

import app.api.UserApi
import app.core2.ApiManager
import callback.ResultCallback2

import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo

/**
 * 用户服务类 - 发送用户相关的网络请求。
 */
class UserService {



    /**根据type获取用户基本信息*/
    fun fetchUserInfo(type: String, observer: ResultCallback2<FuYaUserInfo>) {
        // The !! throws if ApiManager returns no UserApi service.
        val userApi = ApiManager.getInstance().getService(UserApi::class.java)!!
        userApi.chatWithRobot(type).enqueue(observer)
    }

    fun fetchProfile() {
        // 使用默认参数
        ApiManager.getInstance()
            .getService(UserApi::class.java)!!
            .heartbeat().enqueue(ProfileCallback())
    }
    fun uploadFirebaseToken(firebaseToken : String) {
        // 设置 firebaseToken 参数
        ApiManager.getInstance()
            .getService(UserApi::class.java)!!
            .uploadFirebaseToken(firebaseToken).enqueue(TokenCallback())

    }
}
