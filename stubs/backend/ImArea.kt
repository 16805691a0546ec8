// Stand-in for the app's HTTP backend (see Backend.kt): the IM server that the RongCloud stand-in
// (stubs/io/rong) talks to (tokens, connections, delivery, uploads), the app's message API
// (api.MessageApi: IM token, user info by uid, upload key) and the customer-service feedback
// (api.FeedbackApi: questions, answers, free text). Replies are computed from the state.
package backend

import java.util.Base64

class ImState {
    /** IM token → uid. */
    val tokens = LinkedHashMap<String, Int>()
    val connections = LinkedHashMap<String, Connection>()

    /** Messages waiting for their receiver's next poll, by uid. */
    val inbox = HashMap<Int, MutableList<Map<String, Any>>>()

    /** Every message that went through the server, oldest first. */
    val log = ArrayList<Sent>()
    val blocked = HashSet<Int>()
    val files = LinkedHashMap<String, ByteArray>()
    var lastId = 0

    val questions = mutableListOf(
        Question(1, 0, "How do I top up diamonds?"),
        Question(2, 0, "What does VIP give me?"),
        Question(3, 0, "Why can't I send messages?"),
    )
    val answers = mutableMapOf(
        1 to mutableListOf(Answer(1, 0, "Open Mine, tap Diamonds and choose a package.")),
        2 to mutableListOf(Answer(2, 0, "VIP members can chat freely and get discounts on calls.")),
        3 to mutableListOf(Answer(3, 0, "Sending messages needs VIP; users who never topped up get five free messages.")),
    )

    /** Feedback texts users submitted: uid to text. */
    val feedback = ArrayList<Pair<Int, String>>()

    class Connection(val id: String, val uid: Int, var state: String = "ok")
    class Sent(val from: Int, val to: Int, val objectName: String, val content: String)
    class Question(val qid: Int, val type: Int, val content: String)
    class Answer(val aid: Int, val type: Int, val content: String?, val url: String? = null, val thumb: String? = null)

    /** The IM token of a user (issued once and kept). */
    fun tokenOf(uid: Int): String =
        tokens.entries.firstOrNull { it.value == uid }?.key
            ?: java.util.UUID.randomUUID().toString().replace("-", "").also { tokens[it] = uid }


    /** Bars the user: their connections end with CONN_USER_BLOCKED and connecting fails. */
    fun block(uid: Int) {
        blocked.add(uid)
        connections.values.filter { it.uid == uid }.forEach { it.state = "blocked" }
    }

    /**
     * Puts a message in [toUid]'s inbox from [fromUid] (9999 and 10000 are system senders, in a
     * SYSTEM conversation); [content] is the content's wire JSON.
     */
    fun push(toUid: Int, fromUid: Int, objectName: String, content: String, conversationType: Int = typeOf(fromUid)): Long {
        val id = ++lastId
        val now = System.currentTimeMillis()
        inbox.getOrPut(toUid) { ArrayList() }.add(mapOf(
            "uid" to "M$id", "senderUserId" to imId(fromUid), "targetId" to imId(fromUid),
            "conversationType" to conversationType, "objectName" to objectName, "content" to content, "sentTime" to now,
        ))
        log.add(Sent(fromUid, toUid, objectName, content))
        return now
    }

    /** A system notice from 9999: a text whose content is the app's system-message JSON. */
    fun systemNotice(toUid: Int, contentType: Int, content: String, extra: String? = null) {
        val notice = mapOf("content" to content, "contentType" to contentType, "sendTime" to System.currentTimeMillis().toString())
        val text = mutableMapOf<String, Any>("content" to Backend.gson.toJson(notice))
        extra?.let { text["extra"] = it }
        push(toUid, 9999, "RC:TxtMsg", Backend.gson.toJson(text))
    }

    companion object {
        const val PRIVATE = 1
        const val SYSTEM = 6

        fun imId(uid: Int) = "id-id$uid"
        fun uidOf(imId: String) = imId.removePrefix("id-id").toIntOrNull()
        fun typeOf(uid: Int) = if (uid == 9999 || uid == 10000) SYSTEM else PRIVATE
    }
}

val Backend.im: ImState get() = state.part { ImState() }

/** The IM token the login reply hands out for [user]. */
fun Backend.imToken(user: User): String = im.tokenOf(user.uid)

/** The user the IM token was issued to, here or with a login. */
fun Backend.imTokenOwner(token: String?): Int? = im.tokens[token] ?: logins.imTokens[token]

/** Withdraws the user's IM tokens: their connections end with TOKEN_INCORRECT. */
fun Backend.revokeImTokens(uid: Int) {
    im.tokens.values.removeAll { it == uid }
    logins.imTokens.values.removeAll { it == uid }
    im.connections.values.filter { it.uid == uid }.forEach { it.state = "token" }
}

object ImArea : Area {
    override fun install(backend: Backend) {
        val routes = backend.routes
        routes["POST im/connect"] = { req -> connect(backend, req) }
        routes["POST im/disconnect"] = { req ->
            backend.im.connections.remove(req.param("connection"))
            ok("")
        }
        routes["POST im/poll"] = { req -> poll(backend, req.param("connection")) }
        routes["POST im/send"] = { req -> send(backend, req) }
        routes["POST im/upload"] = { req ->
            val im = backend.im
            if (im.connections[req.param("connection")]?.state != "ok") {
                failure(30001, "no connection")
            } else {
                val key = "${im.files.size + 1}/${req.param("name") ?: "file"}"
                im.files[key] = Base64.getDecoder().decode(req.param("data").orEmpty())
                ok(mapOf("url" to "${backend.url}im/file/$key"))
            }
        }
        routes["GET im/file/*"] = { req ->
            backend.im.files[req.path.removePrefix("im/file/")]?.let {
                Reply(200, null, (java.net.URLConnection.guessContentTypeFromName(req.path) ?: "application/octet-stream") to it)
            } ?: Reply(404, null)
        }

        routes["POST message/rongToken"] = { req ->
            req.user?.let { ok(mapOf("token" to backend.im.tokenOf(it.uid))) } ?: failure(401, "not signed in")
        }
        routes["GET message/userInfo"] = { req ->
            val user = req.param("uid")?.toIntOrNull()?.let { backend.state.users[it] }
            user?.let { ok(mapOf("uid" to it.uid, "nickname" to it.nickname, "portrait" to it.portrait)) }
                ?: failure(404, "no such user")
        }
        routes["GET message/aliyunKey"] = { req ->
            req.user?.let {
                ok(mapOf("expire" to (System.currentTimeMillis() + 3_600_000).toString(), "path" to "user/${it.uid}"))
            } ?: failure(401, "not signed in")
        }

        routes["GET feedback/questions"] = { ok(backend.im.questions) }
        routes["GET feedback/answers"] = { req ->
            ok(req.param("qid")?.toIntOrNull()?.let { backend.im.answers[it] }.orEmpty())
        }
        routes["POST feedback/submit"] = { req ->
            val user = req.user
            val content = req.param("content").orEmpty()
            when {
                user == null -> failure(401, "not signed in")
                content.isBlank() -> failure(1, "empty feedback")
                else -> {
                    backend.im.feedback.add(user.uid to content)
                    ok("")
                }
            }
        }
    }

    private fun connect(backend: Backend, req: Request): Reply {
        val im = backend.im
        val uid = backend.imTokenOwner(req.param("token"))
        return when {
            req.param("appKey") != backend.config.rongCloudAppId -> failure(31002, "unknown app key")
            uid == null -> failure(31004, "token incorrect")
            uid in im.blocked -> failure(31009, "user blocked")
            else -> {
                // A second client of the same user takes over: the first is kicked.
                im.connections.values.filter { it.uid == uid && it.state == "ok" }.forEach { it.state = "kicked" }
                val id = java.util.UUID.randomUUID().toString()
                im.connections[id] = ImState.Connection(id, uid)
                ok(mapOf("userId" to ImState.imId(uid), "connection" to id))
            }
        }
    }

    private fun poll(backend: Backend, connection: String?): Reply {
        val im = backend.im
        val conn = im.connections[connection] ?: return ok(mapOf("status" to "closed"))
        if (conn.state != "ok") {
            im.connections.remove(conn.id)
            return ok(mapOf("status" to conn.state))
        }
        val messages = im.inbox.remove(conn.uid).orEmpty()
        return ok(mapOf("status" to "ok", "messages" to messages))
    }

    private fun send(backend: Backend, req: Request): Reply {
        val im = backend.im
        val conn = im.connections[req.param("connection")]
        val to = req.param("targetId")?.let { ImState.uidOf(it) }
        val objectName = req.param("objectName")
        return when {
            conn == null || conn.state != "ok" -> failure(30001, "no connection")
            to == null || objectName == null -> failure(33003, "bad target")
            else -> {
                val type = req.param("conversationType")?.toIntOrNull() ?: ImState.PRIVATE
                val sentTime = im.push(to, conn.uid, objectName, req.param("content").orEmpty(), type)
                ok(mapOf("uid" to "M${im.lastId}", "sentTime" to sentTime))
            }
        }
    }
}
