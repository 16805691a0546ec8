/*
 * Sends follow-state changes and fetches the followed-user list through FollowApi, obtained from
 * ApiManager. Follow requests reuse one parameter map held by the repository and discard the
 * response. List responses are posted to the caller's LiveData, and each entry's nickname,
 * portrait and uid are saved into UserInfoStore. The caller's loading flag is set to false in
 * onFinish.
 */
package app.home.api

import androidx.lifecycle.MutableLiveData
import callback.ResultCallback2
import app.core2.ApiManager
import app.event.UserInfoStore
import app.home.remote.FollowApi
import collection.ParamMap
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaFocusUserModel

/**
 * 关注用户仓库
 * 处理关注/取关和关注列表拉取
 */
class FocusUserRepository {

    /**
     * Created on the first setFollowState call and shared by every later call on this instance, so
     * it is refilled for each request rather than rebuilt.
     */
    private val params: ParamMap<String, Any> by lazy { ParamMap<String, Any>() }

    /**
     * 设置关注状态
     */
    fun setFollowState(isLike: Int, userId: Int) {
        // Cleared before filling so that the map holds only state and uid for this request.
        params.clear()
        params["state"] = isLike
        params["uid"] = userId
        val httpDataCall = ApiManager.getInstance()
            .getService(FollowApi::class.java)!!
            .followUser(params)
        // FollowCallback ignores the success, finish and empty-body outcomes, so the caller gets
        // no signal about whether the change took effect.
        httpDataCall.enqueue(FollowCallback())
    }

    /**
     * 加载关注用户列表
     */
    fun loadFocusUsers(
        begin: Int,
        loadingDialog: MutableLiveData<Boolean>,
        result: MutableLiveData<MutableList<FuYaFocusUserModel>>
    ) {
        // begin is passed straight to getFollower; a null service from getService throws
        // NullPointerException through !!.
        ApiManager.getInstance().getService(FollowApi::class.java)!!
            .getFollower(begin)
            .enqueue(FocusUsersCallback(result, loadingDialog))
    }

    // ==================== Callbacks ====================

    class FollowCallback : ResultCallback2<String>() {
        override fun onSuccess(body: String) {}
        override fun onFinish() {}
        override fun onEmptyBody() {}
    }

    class FocusUsersCallback(
        private val result: MutableLiveData<MutableList<FuYaFocusUserModel>>,
        private val loadingDialog: MutableLiveData<Boolean>
    ) : ResultCallback2<MutableList<FuYaFocusUserModel>>() {
        override fun onSuccess(body: MutableList<FuYaFocusUserModel>) {
            result.postValue(body)
            // Every entry is cached, with a null nickname or portrait stored as an empty string.
            body.forEach {
                val simpleUserInfo = FuYaSimpleUserInfo()
                simpleUserInfo.nickname = it.nickname ?: ""
                simpleUserInfo.portrait = it.portrait ?: ""
                simpleUserInfo.uid = it.uid
                UserInfoStore.saveSimpleUserInfo(simpleUserInfo)
            }
        }
        /**
         * Only onFinish posts false to loadingDialog; onSuccess leaves it unchanged.
         */
        override fun onFinish() {
            loadingDialog.postValue(false)
        }
    }
}
