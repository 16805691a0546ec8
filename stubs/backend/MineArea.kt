// Stand-in for the app's HTTP backend (see Backend.kt): each user's own profile (introduction,
// do-not-disturb, goods here; nickname and portrait on the User; gender, birthday and auth on the
// account's Profile (HomeArea), which the details page shows too; diamonds in the wallet and VIP in
// the subscription (PayArea)), introduction suggestions, complaints, file uploads (served back as
// their own bytes) and user search, computed from the stand-in's state.
package backend

import java.net.URLEncoder
import java.util.Base64
import java.util.UUID

class MineProfile {
    var intro: String? = null
    var isDND = false

    /** The user's own goods; null means the current VIP offer. */
    var goods: GoodsOffer? = null
}

class GoodsOffer(var day: Int, var level: Int, var price: Int, var value: Int, var name: String, var icon: String)

class IntroSuggestion(val id: Int, var text: String, val createdAt: Long = System.currentTimeMillis())

class Complaint(val reporter: Int, val uid: String, val type: String, val content: String)

class UploadedFile(val owner: Int, val contentType: String, val bytes: ByteArray)

/** An upload grant: who may upload, under which folder, until when (epoch ms). */
class UploadGrant(val uid: Int, val path: String, val expiresAt: Long)

class MineState {
    val profiles = HashMap<Int, MineProfile>()
    val suggestions = mutableListOf(
        IntroSuggestion(1, "I love travelling and meeting new people."),
        IntroSuggestion(2, "Music, movies and a good cup of coffee."),
        IntroSuggestion(3, "Looking for someone to talk to after work."),
    )
    var vipOffer = GoodsOffer(day = 30, level = 1, price = 999, value = 30, name = "VIP 30 days", icon = "")
    val complaints = mutableListOf<Complaint>()
    val files = LinkedHashMap<String, UploadedFile>()
    val grants = HashMap<String, UploadGrant>()

    /** When false the upload key says so (expire "-1"). */
    var uploadsOpen = true
    var grantMillis = 3_600_000L

    fun profileOf(user: User): MineProfile = profiles.getOrPut(user.uid) { MineProfile() }
}

val Backend.mine: MineState get() = state.part { MineState() }

object MineArea : Area {
    private const val NOT_SIGNED_IN = 401
    private const val BAD_REQUEST = 400
    const val UPLOAD_TOKEN_HEADER = "x-upload-token"

    override fun install(backend: Backend) {
        val routes = backend.routes
        routes["GET user/profile"] = signedIn { user -> ok(HomeArea.userInfo(backend, user)) }
        routes["GET user/goods"] = signedIn { user -> ok(backend.mine.profileOf(user).goods ?: backend.mine.vipOffer) }
        routes["POST user/introduction"] = signedIn { user, req ->
            val intro = req.param("intro") ?: return@signedIn failure(BAD_REQUEST, "intro required")
            backend.mine.profileOf(user).intro = intro
            ok(mapOf("intro" to intro))
        }
        routes["GET profile/introductions"] = signedIn { user -> ok(introductions(backend, user)) }
        routes["POST profile/dnd"] = signedIn { user, req ->
            val profile = backend.mine.profileOf(user)
            profile.isDND = req.param("isDND")?.toBooleanStrictOrNull() ?: return@signedIn failure(BAD_REQUEST, "isDND required")
            ok(mapOf("isDND" to profile.isDND))
        }
        routes["POST profile/update"] = signedIn { user, req -> update(backend, user, req) }
        routes["POST profile/report"] = signedIn { user, req ->
            val content = req.param("content").orEmpty()
            if (content.isBlank()) return@signedIn failure(BAD_REQUEST, "content required")
            backend.mine.complaints.add(Complaint(user.uid, req.param("uid").orEmpty(), req.param("type").orEmpty(), content))
            ok(backend.mine.complaints.size.toString())
        }
        routes["GET profile/upload-key"] = signedIn { user -> ok(uploadKey(backend, user)) }
        routes["POST upload"] = { req -> upload(backend, req) }
        routes["GET upload/file"] = { req ->
            val file = backend.mine.files[req.param("object").orEmpty()]
            if (file == null) Reply(404, null) else Reply(200, null, file.contentType.ifEmpty { "application/octet-stream" } to file.bytes)
        }
        routes["GET search/user"] = signedIn { _, req -> ok(search(backend, req.param("keyword").orEmpty().trim())) }
    }

    private fun signedIn(handler: (User) -> Reply): Handler = signedIn { user, _ -> handler(user) }

    private fun signedIn(handler: (User, Request) -> Reply): Handler = { req ->
        val user = req.user
        if (user == null) failure(NOT_SIGNED_IN, "Please sign in") else handler(user, req)
    }

    /** The user's own introduction first (when there is one), then the suggestions. */
    private fun introductions(backend: Backend, user: User): List<Map<String, Any>> {
        val own = backend.mine.profileOf(user).intro?.takeIf { it.isNotBlank() }
            ?.let { listOf(introduction(0, user.uid, it, type = 1, at = 0L)) }.orEmpty()
        return own + backend.mine.suggestions.map { introduction(it.id, 0, it.text, type = 0, at = it.createdAt) }
    }

    private fun introduction(id: Int, userId: Int, text: String, type: Int, at: Long) = mapOf(
        "mlid" to id, "userId" to userId, "text" to text, "type" to type,
        "limits" to 0, "extra" to "", "updatedAt" to at, "createdAt" to at,
    )

    /** Only the fields sent change; a portrait naming an uploaded file becomes that file's URL. */
    private fun update(backend: Backend, user: User, req: Request): Reply {
        val profile = backend.profile(user.uid)
        req.param("nickname")?.let {
            if (it.isBlank()) return failure(BAD_REQUEST, "nickname must not be blank")
            user.nickname = it.trim()
        }
        req.param("gender")?.let {
            profile.gender = it.toIntOrNull()?.takeIf { g -> g == 0 || g == 1 } ?: return failure(BAD_REQUEST, "bad gender")
        }
        req.param("birthday")?.let {
            val birthday = it.toLongOrNull() ?: return failure(BAD_REQUEST, "bad birthday")
            if (birthday > System.currentTimeMillis()) return failure(BAD_REQUEST, "birthday in the future")
            profile.birthday = birthday
        }
        req.param("portrait")?.let {
            user.portrait = if (backend.mine.files.containsKey(it)) fileUrl(backend, it) else it
        }
        return ok(HomeArea.userInfo(backend, user))
    }

    private fun uploadKey(backend: Backend, user: User): Map<String, String> {
        val state = backend.mine
        if (!state.uploadsOpen) return mapOf("expire" to "-1", "path" to "", "endpoint" to "", "securityToken" to "")
        val grant = UploadGrant(user.uid, "users/${user.uid}", System.currentTimeMillis() + state.grantMillis)
        val token = UUID.randomUUID().toString()
        state.grants[token] = grant
        return mapOf(
            "expire" to grant.expiresAt.toString(),
            "path" to grant.path,
            "endpoint" to backend.url + "upload",
            "securityToken" to token,
        )
    }

    /** Stores the file when the token's grant is current and the name lies under its folder. */
    private fun upload(backend: Backend, req: Request): Reply {
        val grant = backend.mine.grants[req.headers[UPLOAD_TOKEN_HEADER].orEmpty()]
            ?.takeIf { it.expiresAt > System.currentTimeMillis() }
            ?: return Reply(403, null)
        val name = req.param("object").orEmpty()
        val content = req.param("content") ?: return failure(BAD_REQUEST, "content required")
        if (!name.startsWith(grant.path + "/")) return Reply(403, null)
        val bytes = try {
            Base64.getDecoder().decode(content)
        } catch (e: IllegalArgumentException) {
            return failure(BAD_REQUEST, "content is not base64")
        }
        backend.mine.files[name] = UploadedFile(grant.uid, req.param("contentType").orEmpty(), bytes)
        return ok(mapOf("url" to fileUrl(backend, name)))
    }

    fun fileUrl(backend: Backend, name: String) = backend.url + "upload/file?object=" + URLEncoder.encode(name, "UTF-8")

    /** Users whose id is the keyword or whose nickname contains it, ignoring case. */
    private fun search(backend: Backend, keyword: String): List<Map<String, Any>> {
        if (keyword.isEmpty()) return emptyList()
        return backend.state.users.values
            .filter { it.uid.toString() == keyword || it.nickname.contains(keyword, ignoreCase = true) }
            .map { mapOf("uid" to it.uid, "nickname" to it.nickname, "portrait" to it.portrait, "auth" to backend.profile(it.uid).auth) }
    }
}
