package app.login

import account.network.LoginApi
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.core2.ApiManager
import app.core2.BaseApplication
import app.event.UserInfoStore
import app.provider.ServiceRegistry
import app.util.DeviceInfo
import callback.ResultCallback2
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.modulefuyalogin.data.model.FuYaGoogleLoginModel
import com.dalvotix.`fun`.modulefuyalogin.data.model.FuYaLoginResultModel

/**
 * 登录请求：账号密码、Facebook、Google、游客（设备）
 */
class LoginRepository {

    private val api: LoginApi get() = ApiManager.getInstance().getService(LoginApi::class.java)

    /**
     * loginType 0 registers the account, 1 logs in with it.
     */
    fun loginByName(loginType: Int, password: String, account: String, callback: ResultCallback2<FuYaLoginResultModel>) {
        api.loginByPassword(loginType.toString(), "account", account, password).enqueue(callback)
    }

    fun loginWithAccessToken(loading: MutableLiveData<Boolean>, result: MutableLiveData<FuYaLoginResultModel>, sessionKey: String, token: String) {
        api.loginWithToken(sessionKey, token).enqueue(LoginCallback(loading, result))
    }

    fun loginWithGoogle(loading: MutableLiveData<Boolean>, result: MutableLiveData<FuYaLoginResultModel>, sessionKey: String, model: FuYaGoogleLoginModel) {
        api.registerWithProfile(sessionKey, model.id, model.platform, model.token, model.nickname, model.gender, model.cover, model.birthday)
            .enqueue(LoginCallback(loading, result))
    }

    /**
     * The device's account: created on the first guest login, the same one after that.
     */
    fun loginAsGuest(sessionKey: String, loading: MutableLiveData<Boolean>, result: MutableLiveData<FuYaLoginResultModel>) {
        val body = ArrayMap<String, String>()
        body["firebaseToken"] = sessionKey
        body["platform"] = "device"
        body["id"] = DeviceInfo.getDeviceId(BaseApplication.getApplication()!!)
        api.registerByMap(body).enqueue(LoginCallback(loading, result))
    }

    /**
     * Binding a guest (signed-in, device account) to Facebook (1) or Google (2): the request carries
     * the guest's session, and on success the kind bound is posted to bound.
     */
    fun bindWithAccessToken(loading: MutableLiveData<Boolean>, bound: MutableLiveData<Int>, sessionKey: String, token: String) {
        api.loginWithToken(sessionKey, token).enqueue(BindCallback(loading, bound, 1))
    }

    fun bindWithGoogle(loading: MutableLiveData<Boolean>, bound: MutableLiveData<Int>, sessionKey: String, model: FuYaGoogleLoginModel) {
        api.registerWithProfile(sessionKey, model.id, model.platform, model.token, model.nickname, model.gender, model.cover, model.birthday)
            .enqueue(BindCallback(loading, bound, 2))
    }

    /**
     * A guest's session is running: the login screen was opened to bind it.
     */
    fun hasGuestSession(): Boolean = ServiceRegistry.instance.sessionProvider!!.isRunning() &&
        UserInfoStore.getCurrentUser()?.loginSystem == FuYaUserInfo.LOGIN_DEVICE

    /**
     * Loading ends either way; a result is posted only on success.
     */
    private class LoginCallback(
        private val loading: MutableLiveData<Boolean>,
        private val result: MutableLiveData<FuYaLoginResultModel>
    ) : ResultCallback2<FuYaLoginResultModel>() {
        override fun onResult(body: FuYaLoginResultModel) {
            result.value = body
        }

        override fun onComplete() {
            loading.value = false
        }
    }

    private class BindCallback(
        private val loading: MutableLiveData<Boolean>,
        private val bound: MutableLiveData<Int>,
        private val kind: Int
    ) : ResultCallback2<FuYaLoginResultModel>() {
        override fun onResult(body: FuYaLoginResultModel) {
            bound.value = kind
        }

        override fun onComplete() {
            loading.value = false
        }
    }
}
