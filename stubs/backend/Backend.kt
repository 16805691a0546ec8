// Stand-in for the app's HTTP backend: not the real service. A small server on the loopback
// address (free port) with in-memory state; each reply is computed from the request and the state.
// Areas add their routes in their own files (see Area, Areas.kt); this file is the core.
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

/** A route answers one "METHOD path" key, e.g. "GET base/config" (path without leading slash). */
typealias Handler = (Request) -> Reply

/** A part of the backend that serves some routes; listed in Areas.kt, installed once per Backend. */
interface Area {
    fun install(backend: Backend)
}

class Backend {
    val routes = LinkedHashMap<String, Handler>()

    /** Users, sessions and each area's own part; reset() starts it afresh. */
    var state = BackendState()
        private set

    /**
     * Fail on demand: a route key (or ANY) mapped to an HTTP status makes those requests answer
     * that status with no body.
     */
    val failures = LinkedHashMap<String, Int>()

    /** Every request served, oldest first. */
    val requests = CopyOnWriteArrayList<Request>()

    private var server: HttpServer? = null

    init {
        areas.forEach { it.install(this) }
    }

    /** Base URL with a trailing slash, known once started. */
    val url: String
        get() {
            val address = server?.address ?: error("backend not started")
            return "http://${address.hostString}:${address.port}/"
        }

    fun start(): Backend {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange ->
            try {
                serve(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun reset() {
        state = BackendState()
        failures.clear()
        requests.clear()
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val request = synchronized(this) { parse(exchange) }
            requests.add(request)
            val failure = failures[request.key] ?: failures[ANY]
            // A key ending in "/*" serves every path under it.
            val handler = routes[request.key]
                ?: routes.entries.firstOrNull { it.key.endsWith("/*") && request.key.startsWith(it.key.dropLast(1)) }?.value
            when {
                failure != null -> Reply(failure, null)
                handler == null -> Reply(404, null)
                else -> synchronized(this) { handler(request) }
            }
        } catch (e: Exception) {
            Reply(500, null)
        }
        val bytes = reply.file?.second ?: reply.body?.toByteArray(Charsets.UTF_8)
        if (bytes != null) exchange.responseHeaders.set("Content-Type", reply.file?.first ?: "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun parse(exchange: HttpExchange): Request {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() }
        val token = headers[SESSION_HEADER]
        return Request(
            method = exchange.requestMethod,
            path = exchange.requestURI.path.removePrefix("/"),
            headers = headers,
            query = decodeForm(exchange.requestURI.rawQuery),
            form = if (type.startsWith("application/x-www-form-urlencoded")) decodeForm(body) else emptyMap(),
            json = if (type.startsWith("application/json") && body.isNotBlank()) JsonParser.parseString(body) else null,
            user = token?.let { state.sessions[it] }?.let { state.users[it] },
        )
    }

    companion object {
        const val ANY = "*"

        /** The header ApiManager puts the session token (MMKV sp_token) in. */
        const val SESSION_HEADER = "token"

        val gson = Gson()

        private fun decodeForm(text: String?): Map<String, String> =
            text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val pair = it.split('=', limit = 2)
                URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
            }
    }
}

class Request(
    val method: String,
    val path: String,
    /** Header names in lower case. */
    val headers: Map<String, String>,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val json: JsonElement?,
    /** The user whose session token the request carries, if any. */
    val user: User?,
) {
    val key: String get() = "$method $path"

    /** A parameter from the query, the form body or the JSON body's top level, in that order. */
    fun param(name: String): String? = query[name] ?: form[name]
        ?: json?.takeIf { it.isJsonObject }?.asJsonObject?.get(name)
            ?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
}

/** [file]: a content type and the bytes sent instead of the body. */
class Reply(val status: Int, val body: String?, val file: Pair<String, ByteArray>? = null)

/** The envelope app/net/BaseResponse.kt reads: result 0 is success. */
fun ok(data: Any?): Reply = envelope(0, "", data)

fun failure(code: Int, message: String): Reply = envelope(code, message, null)

private fun envelope(result: Int, message: String, data: Any?): Reply =
    Reply(200, Backend.gson.toJson(mapOf("result" to result, "message" to message, "data" to data)))

class User(val uid: Int, var nickname: String, var portrait: String = "")

class BackendState {
    val users = LinkedHashMap<Int, User>()

    /** Session token → uid. */
    val sessions = LinkedHashMap<String, Int>()

    private var lastUid = 100000
    private val parts = HashMap<KClass<*>, Any>()

    fun newUser(nickname: String): User = User(++lastUid, nickname).also { users[it.uid] = it }

    /** Opens a session for the user and returns its token. */
    fun login(user: User): String =
        java.util.UUID.randomUUID().toString().replace("-", "").also { sessions[it] = user.uid }

    /** An area's own state, created on first use (keyed by its class). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> part(type: KClass<T>, create: () -> T): T = parts.getOrPut(type, create) as T
}

inline fun <reified T : Any> BackendState.part(noinline create: () -> T): T = part(T::class, create)
