// Stand-in for the app's HTTP backend (see Backend.kt): accounts, registration and login
// (account/network/LoginApi), each login opening a session.
package backend

import java.util.UUID

/** An account: its user, how it signs in (loginSystem) and, for name accounts, the password. */
class Account(val user: User, var loginSystem: Int, val password: String? = null)

class Logins {
    /** uid → account. */
    val accounts = LinkedHashMap<Int, Account>()

    /** "device:<id>", "facebook:<id>", "google:<id>", "account:<name>" → uid. */
    val keys = HashMap<String, Int>()

    /** IM (RongCloud) and RTM tokens handed out with the logins → uid. */
    val imTokens = HashMap<String, Int>()
    val rtmTokens = HashMap<String, Int>()
}

val Backend.logins: Logins get() = state.part { Logins() }

object LoginArea : Area {
    /** loginSystem values, as FuYaUserInfo reads them. */
    const val FACEBOOK = 3
    const val GOOGLE = 4
    const val ACCOUNT = 14
    const val DEVICE = 16

    override fun install(backend: Backend) {
        backend.routes["POST service/account/login"] = { req ->
            if (req.param("loginName") != null) byName(backend, req) else byFacebook(backend, req)
        }
        backend.routes["POST service/account/register"] = { req -> register(backend, req) }
    }

    /** loginType 0 registers the name, 1 logs in with it. */
    private fun byName(backend: Backend, req: Request): Reply {
        val name = req.param("loginName").orEmpty()
        val password = req.param("password").orEmpty()
        if (name.length !in 6..21 || password.length < 6) return failure(2, "Invalid account or password")
        val key = "account:$name"
        val uid = backend.logins.keys[key]
        return when (req.param("loginType")) {
            "0" -> if (uid != null) failure(3, "This account already exists")
            else ok(session(backend, create(backend, key, ACCOUNT, name, "", password), true))
            "1" -> uid?.let { backend.logins.accounts[it] }?.takeIf { it.password == password }
                ?.let { ok(session(backend, it, false)) } ?: failure(4, "Wrong account or password")
            else -> failure(6, "Unknown login type")
        }
    }

    /** The token is the Facebook stand-in's: "fb." and Base64 of {id, name}, read as Graph's /me. */
    private fun byFacebook(backend: Backend, req: Request): Reply {
        if ((req.param("type") ?: "facebook") != "facebook") return failure(6, "Unknown login type")
        val profile = req.param("accessToken")?.takeIf { it.startsWith("fb.") }?.let {
            runCatching {
                Backend.gson.fromJson(String(java.util.Base64.getUrlDecoder().decode(it.substring(3))), Map::class.java)
            }.getOrNull()
        }
        val id = profile?.get("id") as? String ?: return failure(5, "Invalid access token")
        return signIn(backend, req, "facebook:$id", FACEBOOK, profile["name"] as? String ?: "", "")
    }

    private fun register(backend: Backend, req: Request): Reply {
        val id = req.param("id")?.takeIf { it.isNotEmpty() } ?: return failure(2, "Missing id")
        return when (req.param("platform")) {
            "googlepuls" -> if (req.param("token")?.matches(Regex("[0-9A-F]{32}")) != true) failure(5, "Invalid token")
            else signIn(backend, req, "google:$id", GOOGLE, req.param("nickname").orEmpty(),
                req.param("cover")?.takeIf { it != "null" }.orEmpty())
            "device" -> signIn(backend, req, "device:$id", DEVICE, "", "")
            else -> failure(6, "Unknown platform")
        }
    }

    /**
     * Logs in the account of key, made on first use. A Facebook or Google login sent with a guest's
     * session binds that sign-in to the guest's account instead.
     */
    private fun signIn(backend: Backend, req: Request, key: String, system: Int, nickname: String, portrait: String): Reply {
        val logins = backend.logins
        val bound = logins.keys[key]
        val guest = req.user?.let { logins.accounts[it.uid] }
        if (guest != null && system != DEVICE) {
            if (guest.loginSystem != DEVICE) return failure(7, "Only a guest account can be bound")
            if (bound != null && bound != guest.user.uid) return failure(8, "This account is bound to another user")
            logins.keys[key] = guest.user.uid
            guest.loginSystem = system
            return ok(session(backend, guest, false))
        }
        bound?.let { logins.accounts[it] }?.let { return ok(session(backend, it, false)) }
        return ok(session(backend, create(backend, key, system, nickname, portrait, null), true))
    }

    /** A new account for key; a guest or nameless one is called "Guest<uid>". */
    fun create(backend: Backend, key: String, system: Int, nickname: String, portrait: String, password: String?): Account {
        val user = backend.state.newUser(nickname)
        if (nickname.isEmpty()) user.nickname = "Guest${user.uid}"
        user.portrait = portrait
        return Account(user, system, password).also {
            backend.logins.accounts[user.uid] = it
            backend.logins.keys[key] = user.uid
        }
    }

    /** Opens a session: the login data (FuYaLoginResultModel) with fresh session, IM and RTM tokens. */
    fun session(backend: Backend, account: Account, newCreated: Boolean): Map<String, Any?> {
        val user = account.user
        val appkey = backend.state.login(user)
        val im = UUID.randomUUID().toString().also { backend.logins.imTokens[it] = user.uid }
        val rtm = UUID.randomUUID().toString().also { backend.logins.rtmTokens[it] = user.uid }
        return mapOf(
            "appkey" to appkey, "token" to appkey, "RTMToken" to rtm, "RCToken" to mapOf("token" to im),
            "uid" to user.uid, "nickname" to user.nickname, "portrait" to user.portrait,
            "newCreated" to newCreated, "jpushAlias" to "u${user.uid}",
            "expire" to System.currentTimeMillis() + 30L * 24 * 3600 * 1000,
        )
    }
}
