package testsupport

import app.session.SessionStore
import backend.Backend
import backend.LoginArea
import backend.User
import com.dalvotix.`fun`.modulefuyalogin.data.model.FuYaLoginResultModel
import java.util.UUID

/**
 * Starts the app signed in, as after a guest login: the backend makes a guest (device) account and
 * opens its session, and the app keeps the login data with SessionStore (sp_token, my_user_id,
 * IM and RTM tokens...). Call before AppHost.launch(); the splash then goes to /main/main.
 */
fun signIn(backend: Backend, nickname: String = ""): User {
    val account = LoginArea.create(backend, "device:${UUID.randomUUID()}", LoginArea.DEVICE, nickname, "", null)
    val data = Backend.gson.toJson(LoginArea.session(backend, account, true))
    SessionStore.save(Backend.gson.fromJson(data, FuYaLoginResultModel::class.java))
    return account.user
}
