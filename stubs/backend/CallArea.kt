// Stand-in for the app's HTTP backend (see Backend.kt): video calls. Channels between a user and a
// host, join keys with expiry, per-minute charging from the payer's balance, the end and its
// settlement; the signalling relay that the Agora RTM stand-in logs in to (rtm/*), the channel
// presence that the RTC stand-in asks for (rtc/*); rating tags, call records, heartbeat, the
// automatic "AIB" call and push tokens. Hosts answer invitations as their own settings say.
package backend

import java.util.UUID

/** How a host answers an invitation. */
enum class Answer { ACCEPT, REFUSE, IGNORE }

class CallHost(
    val uid: Int,
    /** Diamonds per minute. */
    var charge: Long = 60,
    var auth: Int = 2,
    var answer: Answer = Answer.ACCEPT,
    /** Real time the host takes to answer. */
    var answerAfterMs: Long = 300,
    /** Offered by robot/service/chat/aib. */
    var aib: Boolean = true,
    var country: String = "",
)

class Channel(val id: String, val caller: Int, val callee: Int, val payer: Int, val charge: Long) {
    /** invited, talking, canceled, refused, ended */
    var state = "invited"
    var key = ""
    var keyExpiresAt = 0L
    var minutes = 0L
    /** Gift logs before this index were sent before the call started. */
    var giftLogStart = 0
    var startedAt = 0L
    var endedAt = 0L
    var endType = -1
    var refuseType = -1
    /** Users present in the RTC channel. */
    val present = LinkedHashSet<Int>()
    val active get() = state == "invited" || state == "talking"
    fun other(uid: Int) = if (uid == caller) callee else caller
}

class RtmSession(val id: String, val uid: Int, var token: String) {
    val events = ArrayList<Map<String, Any>>()
}

/** A host's answer that falls due at [at] (real time). */
class PendingAnswer(val channel: Channel, val host: CallHost, val at: Long)

class CallState {
    val hosts = LinkedHashMap<Int, CallHost>()
    /** Users whose key renewal is refused as banned (code 24). */
    val banned = HashSet<Int>()
    var keyLifetimeMs = 120_000L
    var rtmTokenLifetimeMs = 24 * 3600_000L
    val channels = LinkedHashMap<String, Channel>()
    var lastChannel = 70000
    /** RTM token → uid and expiry. */
    val rtmTokens = HashMap<String, Pair<Int, Long>>()
    val rtmSessions = LinkedHashMap<String, RtmSession>()
    val pending = ArrayList<PendingAnswer>()
    /** Follow state by "me|other". */
    val follows = HashMap<String, Int>()
    val tags = (1..8).map { mapOf("tagId" to it, "url" to "tag/$it.png") }
    /** anchorId, tagId, rater. */
    val selectedTags = ArrayList<Triple<Int, Int, Int>>()
    /** Uploaded call records: uploader → records as sent. */
    val records = ArrayList<Pair<Int, Any?>>()
    val heartbeats = HashMap<Int, MutableList<Long>>()
    val pushTokens = HashMap<Int, String>()
    val rechargeTips = ArrayList<String>()
    /** The host robot/service/chat/aib offered last: its channel is opened with the host calling. */
    var pendingAib = 0

    fun host(uid: Int) = hosts[uid]
    fun sessionOf(uid: Int) = rtmSessions.values.lastOrNull { it.uid == uid }
    fun busy(uid: Int) = channels.values.any { it.active && (it.caller == uid || it.callee == uid) }
}

val Backend.calls: CallState get() = state.part { CallState() }

/** Makes [user] a host with the given settings (test and run set-up). */
fun Backend.addHost(user: User, charge: Long = 60, answer: Answer = Answer.ACCEPT): CallHost =
    CallHost(user.uid, charge, answer = answer).also { calls.hosts[user.uid] = it }

/** A host calls [user]: a channel and an RTM invitation to the user's logged-in client. */
fun Backend.hostCalls(host: User, user: User): Channel = synchronized(this) {
    val call = CallArea.open(this, host.uid, user.uid)
    calls.sessionOf(user.uid)?.events?.add(
        event("invited", call, host.uid, "content" to gson.toJson(CallArea.userInfo(this, host.uid, user.uid)))
    )
    call.present.add(host.uid)
    call
}

/** The host cancels its own invitation to [user]. */
fun Backend.hostCancels(call: Channel) = synchronized(this) {
    call.state = "canceled"
    calls.sessionOf(call.callee)?.events?.add(event("canceled", call, call.caller))
}

/** The host leaves a running call (its side hangs up). */
fun Backend.hostLeaves(call: Channel) = synchronized(this) { call.present.remove(call.other(call.payer)) }

private val gson get() = Backend.gson

private fun event(type: String, call: Channel, peer: Int, vararg more: Pair<String, Any>): Map<String, Any> =
    mapOf("type" to type, "channel" to call.id, "peer" to peer.toString()) + more

object CallArea : Area {
    const val NO_MONEY = 8
    const val BANNED = 24

    override fun install(backend: Backend) {
        val r = backend.routes
        // api.VideoCallService
        r["GET call/user"] = { req -> signedIn(req) { me -> userInfo(backend, intParam(req, "uid"), me.uid)?.let { ok(it) } ?: failure(1, "no such user") } }
        r["POST call/channel"] = { req -> signedIn(req) { me -> channel(backend, me.uid, intParam(req, "uid")) } }
        r["POST call/key"] = { req -> withChannel(backend, req) { me, call -> key(backend, me, call) } }
        r["POST call/start"] = { req -> withChannel(backend, req) { me, call -> start(backend, me, call, req.param("key").orEmpty()) } }
        r["POST call/renew"] = { req -> withChannel(backend, req) { me, call -> renew(backend, me, call) } }
        r["POST call/end"] = { req -> withChannel(backend, req) { _, call -> end(backend, call, intParam(req, "type")) } }
        r["POST call/cancel"] = { req -> withChannel(backend, req) { _, call -> closed(call, "canceled") } }
        r["POST call/hangup"] = { req -> withChannel(backend, req) { _, call -> closed(call, "ended") } }
        r["POST call/report"] = { req -> withChannel(backend, req) { _, call -> call.refuseType = intParam(req, "type"); closed(call, "refused") } }
        r["POST call/refuse"] = { req -> withChannel(backend, req) { _, call -> call.refuseType = intParam(req, "refuseType"); closed(call, "refused") } }
        r["POST call/recharge_tip"] = { req -> withChannel(backend, req) { _, call -> backend.calls.rechargeTips.add(call.id); ok("") } }
        r["GET gift/info"] = { req ->
            backend.gifts.catalogue.firstOrNull { it.uid.toString() == req.param("uid") }?.let {
                ok(mapOf("uid" to it.uid, "name" to it.name, "diamonds" to it.diamonds, "type" to it.type, "gid" to it.gid, "quantity" to 1,
                    "icon" to "${backend.url}gift/icon?id=${it.uid}", "animEffectUrl" to "${backend.url}gift/anim?id=${it.uid}"))
            } ?: failure(404, "no such gift")
        }
        r["POST call/like"] = { req ->
            signedIn(req) { me -> backend.calls.follows["${me.uid}|${intParam(req, "uid")}"] = intParam(req, "state"); ok("") }
        }
        // api.TagApi, api.CallRecordApi, api.RtmTokenApi
        r["GET call/tags"] = { req -> signedIn(req) { ok(backend.calls.tags) } }
        r["POST call/tag"] = { req ->
            signedIn(req) { me -> backend.calls.selectedTags.add(Triple(intParam(req, "anchorId"), intParam(req, "tagId"), me.uid)); ok("") }
        }
        r["POST call/records"] = { req -> signedIn(req) { me -> backend.calls.records.add(me.uid to req.json?.asJsonObject?.get("calls")); ok("") } }
        r["GET rtm/token"] = { req -> signedIn(req) { me -> ok(mapOf("token" to rtmToken(backend, me.uid))) } }
        // app.api.UserApi: the automatic call, heartbeat, push token
        r["POST robot/service/chat/aib"] = { req -> signedIn(req) { me -> aib(backend, me.uid) } }
        r["POST acc/active"] = { req ->
            signedIn(req) { me -> backend.calls.heartbeats.getOrPut(me.uid) { ArrayList() }.add(req.param("requestTime")?.toLongOrNull() ?: 0); ok("") }
        }
        r["POST firebasetoken/receive"] = { req -> signedIn(req) { me -> backend.calls.pushTokens[me.uid] = req.param("firebaseToken").orEmpty(); ok("") } }
        // The RTM stand-in's signalling relay.
        r["POST rtm/login"] = { req -> rtmLogin(backend, req) }
        r["POST rtm/logout"] = { req -> backend.calls.rtmSessions.remove(req.param("session")); ok("") }
        r["POST rtm/renew"] = { req -> withSession(backend, req) { s -> rtmRenew(backend, s, req.param("token").orEmpty()) } }
        r["POST rtm/poll"] = { req -> withSession(backend, req) { s -> poll(backend, s) } }
        r["POST rtm/invite"] = { req -> withSession(backend, req) { s -> invite(backend, s, req) } }
        r["POST rtm/cancel"] = { req -> withSession(backend, req) { s -> relay(backend, s, req, "canceled") } }
        r["POST rtm/accept"] = { req -> withSession(backend, req) { s -> relay(backend, s, req, "accepted") } }
        r["POST rtm/refuse"] = { req -> withSession(backend, req) { s -> relay(backend, s, req, "refused") } }
        // The RTC stand-in's channel presence.
        r["POST rtc/join"] = { req -> rtcJoin(backend, req) }
        r["POST rtc/state"] = { req -> rtcState(backend, req) }
        r["POST rtc/leave"] = { req -> backend.calls.channels[req.param("channel")]?.present?.remove(intParam(req, "uid")); ok("") }
        r["POST rtc/renew"] = { req ->
            val call = backend.calls.channels[req.param("channel")]
            if (call != null && call.active && call.key == req.param("token")) ok("") else failure(8, "invalid token")
        }
    }

    private fun intParam(req: Request, name: String) = req.param(name)?.toDoubleOrNull()?.toInt() ?: 0

    private inline fun signedIn(req: Request, block: (User) -> Reply): Reply =
        req.user?.let(block) ?: failure(401, "not signed in")

    private inline fun withChannel(backend: Backend, req: Request, block: (User, Channel) -> Reply): Reply =
        signedIn(req) { me ->
            val call = backend.calls.channels[req.param("channel")]
            if (call == null || (me.uid != call.caller && me.uid != call.callee)) failure(4, "no such channel") else block(me, call)
        }

    private inline fun withSession(backend: Backend, req: Request, block: (RtmSession) -> Reply): Reply =
        backend.calls.rtmSessions[req.param("session")]?.let(block) ?: failure(101, "not logged in")

    /** What the caller sees of [uid]: a host has auth 2 and its charge. */
    fun userInfo(backend: Backend, uid: Int, viewer: Int): Map<String, Any>? {
        val user = backend.state.users[uid] ?: return null
        val host = backend.calls.host(uid)
        return mapOf(
            "uid" to uid, "nickname" to user.nickname, "portrait" to user.portrait,
            "auth" to (host?.auth ?: 0), "charge" to (host?.charge ?: 0),
            "followState" to (backend.calls.follows["$viewer|$uid"] ?: 0),
            "state" to if (backend.calls.busy(uid)) 2 else 1,
            "areaInfo" to mapOf("country" to (host?.country ?: ""), "path" to ""),
        )
    }

    /** A channel between two users; the one who is not a host pays the host's charge. */
    fun open(backend: Backend, caller: Int, callee: Int): Channel {
        val calls = backend.calls
        val host = calls.host(callee) ?: calls.host(caller)
        val payer = if (host?.uid == callee) caller else callee
        val id = (++calls.lastChannel).toString()
        return Channel(id, caller, callee, payer, host?.charge ?: 0).also { calls.channels[id] = it }
    }

    private fun channel(backend: Backend, me: Int, other: Int): Reply {
        if (backend.state.users[other] == null) return failure(1, "no such user")
        // Asked by the automatic call too: then the host is the caller and the user answers.
        val hostIsCalling = backend.calls.pendingAib == other && !backend.calls.busy(other)
        val call = if (hostIsCalling) open(backend, other, me).also { it.present.add(other); backend.calls.pendingAib = 0 }
        else open(backend, me, other)
        return ok(mapOf("channel" to call.id))
    }

    private fun issueKey(backend: Backend, call: Channel) {
        call.key = UUID.randomUUID().toString().replace("-", "")
        call.keyExpiresAt = System.currentTimeMillis() + backend.calls.keyLifetimeMs
    }

    private fun keyReply(backend: Backend, call: Channel): Reply {
        val balance = backend.wallet(call.payer).remainDiamonds
        val peerBalance = backend.wallet(call.other(call.payer)).remainDiamonds
        val perMinute = call.charge.coerceAtLeast(1)
        return ok(
            mapOf(
                "key" to call.key, "deposit" to balance, "expireAt" to call.keyExpiresAt.toString(),
                "sustain" to balance / perMinute, "peerSustain" to peerBalance / perMinute,
            )
        )
    }

    /** The key for a channel that has been answered; the payer must afford a minute. */
    private fun key(backend: Backend, me: User, call: Channel): Reply {
        if (!call.active) return failure(4, "the call is over")
        if (backend.wallet(call.payer).remainDiamonds < call.charge) return failure(NO_MONEY, "not enough diamonds")
        if (call.key.isEmpty() || System.currentTimeMillis() > call.keyExpiresAt) issueKey(backend, call)
        call.present.add(call.other(me.uid))
        return keyReply(backend, call)
    }

    /** Joining with the key starts the call and charges its first minute. */
    private fun start(backend: Backend, me: User, call: Channel, key: String): Reply {
        if (!call.active || call.key != key) return failure(5, "invalid key")
        if (System.currentTimeMillis() > call.keyExpiresAt) return failure(5, "key expired")
        if (call.state == "talking") return keyReply(backend, call)
        if (!charge(backend, call)) return failure(NO_MONEY, "not enough diamonds")
        call.state = "talking"
        call.startedAt = System.currentTimeMillis()
        call.giftLogStart = backend.gifts.logs.size
        return keyReply(backend, call)
    }

    /** Each renewal charges the next minute and gives a new key. */
    private fun renew(backend: Backend, me: User, call: Channel): Reply {
        if (call.state != "talking") return failure(4, "the call is not running")
        if (call.payer in backend.calls.banned || me.uid in backend.calls.banned) return failure(BANNED, "banned")
        if (!charge(backend, call)) return failure(NO_MONEY, "not enough diamonds")
        issueKey(backend, call)
        return keyReply(backend, call)
    }

    private fun charge(backend: Backend, call: Channel): Boolean {
        val wallet = backend.wallet(call.payer)
        if (wallet.remainDiamonds < call.charge) return false
        wallet.remainDiamonds -= call.charge
        call.minutes++
        return true
    }

    private fun end(backend: Backend, call: Channel, type: Int): Reply {
        if (call.endedAt == 0L) {
            call.endedAt = System.currentTimeMillis()
            call.endType = type
        }
        call.state = "ended"
        call.present.clear()
        val seconds = if (call.startedAt == 0L) 0 else (call.endedAt - call.startedAt) / 1000
        val gifts = if (call.startedAt == 0L) 0L else backend.gifts.logs.drop(call.giftLogStart)
            .filter { it.from == call.payer && it.to == call.other(call.payer) }.sumOf { it.cost }
        return ok(
            mapOf(
                "video" to call.minutes * call.charge, "gift" to gifts,
                "callTime" to "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60),
            )
        )
    }

    private fun closed(call: Channel, state: String): Reply {
        if (call.active) call.state = state
        call.present.clear()
        return ok("")
    }

    private fun aib(backend: Backend, me: Int): Reply {
        val host = backend.calls.hosts.values.firstOrNull { it.aib && it.uid != me && !backend.calls.busy(it.uid) }
            ?: return failure(1, "no host is free")
        backend.calls.pendingAib = host.uid
        val user = backend.state.users.getValue(host.uid)
        return ok(mapOf("uid" to host.uid, "nickname" to user.nickname, "portrait" to user.portrait, "charge" to host.charge, "auth" to host.auth))
    }

    fun rtmToken(backend: Backend, uid: Int): String =
        UUID.randomUUID().toString().replace("-", "").also {
            backend.calls.rtmTokens[it] = uid to System.currentTimeMillis() + backend.calls.rtmTokenLifetimeMs
        }

    /** RTM login errors as the SDK numbers them: 4 app id, 5 token, 6 expired. */
    private fun tokenError(backend: Backend, uid: Int, token: String): Int? {
        val (owner, expiresAt) = backend.calls.rtmTokens[token] ?: return 5
        return when {
            owner != uid -> 5
            System.currentTimeMillis() > expiresAt -> 6
            else -> null
        }
    }

    private fun rtmLogin(backend: Backend, req: Request): Reply {
        if (req.param("appId").isNullOrEmpty()) return failure(4, "invalid app id")
        val uid = intParam(req, "uid")
        if (backend.state.users[uid] == null) return failure(3, "invalid user id")
        val token = req.param("token").orEmpty()
        tokenError(backend, uid, token)?.let { return failure(it, "token refused") }
        val session = RtmSession(UUID.randomUUID().toString(), uid, token)
        backend.calls.rtmSessions[session.id] = session
        return ok(mapOf("session" to session.id))
    }

    private fun rtmRenew(backend: Backend, session: RtmSession, token: String): Reply {
        tokenError(backend, session.uid, token)?.let { return failure(it, "token refused") }
        session.token = token
        return ok("")
    }

    private fun poll(backend: Backend, session: RtmSession): Reply {
        val now = System.currentTimeMillis()
        val calls = backend.calls
        calls.pending.filter { it.at <= now }.forEach { answer ->
            calls.pending.remove(answer)
            val call = answer.channel
            if (!call.active) return@forEach
            val caller = calls.sessionOf(call.caller) ?: return@forEach
            when (answer.host.answer) {
                Answer.ACCEPT -> {
                    caller.events.add(event("accepted", call, answer.host.uid, "response" to ""))
                    call.present.add(answer.host.uid)
                }
                Answer.REFUSE -> {
                    call.state = "refused"
                    caller.events.add(event("refused", call, answer.host.uid, "response" to gson.toJson(mapOf("callStatus" to 2, "message" to ""))))
                }
                Answer.IGNORE -> Unit
            }
        }
        val events = ArrayList(session.events)
        session.events.clear()
        val expired = tokenError(backend, session.uid, session.token) == 6
        return ok(mapOf("events" to events, "tokenExpired" to expired))
    }

    private fun invite(backend: Backend, session: RtmSession, req: Request): Reply {
        val calls = backend.calls
        val call = calls.channels[req.param("channel")]
        val callee = intParam(req, "callee")
        if (call == null || call.callee != callee || call.caller != session.uid) return failure(1, "invalid invitation")
        val host = calls.host(callee)
        val peer = calls.sessionOf(callee)
        when {
            host != null -> {
                session.events.add(event("received", call, callee))
                calls.pending.add(PendingAnswer(call, host, System.currentTimeMillis() + host.answerAfterMs))
            }
            peer != null -> {
                session.events.add(event("received", call, callee))
                peer.events.add(event("invited", call, session.uid, "content" to req.param("content").orEmpty()))
            }
            else -> session.events.add(event("failed", call, callee, "code" to 1))
        }
        return ok("")
    }

    /** Cancel (by the caller), accept or refuse (by the callee), passed on to the other side. */
    private fun relay(backend: Backend, session: RtmSession, req: Request, type: String): Reply {
        val calls = backend.calls
        val call = calls.channels[req.param("channel")] ?: return failure(1, "invalid invitation")
        val peer = intParam(req, "peer")
        if (peer != call.other(session.uid)) return failure(1, "invalid invitation")
        when (type) {
            "canceled" -> {
                calls.pending.removeAll { it.channel == call }
                if (call.state == "invited") call.state = "canceled"
            }
            "refused" -> call.state = "refused"
        }
        calls.sessionOf(peer)?.events?.add(event(type, call, session.uid, "response" to req.param("response").orEmpty()))
        return ok("")
    }

    private fun rtcJoin(backend: Backend, req: Request): Reply {
        val call = backend.calls.channels[req.param("channel")] ?: return failure(4, "no such channel")
        val uid = intParam(req, "uid")
        return when {
            uid != call.caller && uid != call.callee -> failure(4, "not a member")
            !call.active -> failure(4, "the call is over")
            call.key.isEmpty() || call.key != req.param("token") -> failure(8, "invalid token")
            System.currentTimeMillis() > call.keyExpiresAt -> failure(9, "token expired")
            else -> {
                call.present.add(uid)
                ok(mapOf("uid" to uid, "peers" to call.present.filter { it != uid }))
            }
        }
    }

    private fun rtcState(backend: Backend, req: Request): Reply {
        val call = backend.calls.channels[req.param("channel")] ?: return failure(4, "no such channel")
        val uid = intParam(req, "uid")
        return when {
            uid in backend.calls.banned -> failure(3, "banned")
            call.active && System.currentTimeMillis() > call.keyExpiresAt -> failure(9, "token expired")
            else -> ok(mapOf("peers" to if (call.active) call.present.filter { it != uid } else emptyList()))
        }
    }
}
