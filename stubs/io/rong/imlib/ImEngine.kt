// Stand-in for RongCloud's IM library: not the real SDK. The working part behind RongIMClient: the
// connection to the IM server (HTTP: im/connect, im/poll, im/send, im/upload, im/disconnect), the
// message types known by their tag, and the local store. Store work and callbacks run on the main
// thread; network calls run on one worker thread, polling on its own thread.
package io.rong.imlib

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.concurrent.Executors
import kotlin.concurrent.thread

internal object ImEngine {
    private const val POLL_MS = 250L
    private const val TYPING = "RC:TypSts"

    var receiveListener: RongIMClient.OnReceiveMessageListener? = null
    var statusListener: RongIMClient.ConnectionStatusListener? = null
    var typingListener: RongIMClient.TypingStatusListener? = null

    private var context: Context? = null
    private var appKey = ""
    private var naviServer: String? = null
    private var fileServer: String? = null
    private val types = HashMap<String, Class<out MessageContent>>()

    private class Session(val userId: String, val connection: String, val server: String)

    @Volatile
    private var session: Session? = null
    private var store: ImStore? = null
    private var generation = 0
    private var connecting = false
    private val pending = ArrayList<() -> Unit>()

    private val http = OkHttpClient()
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "rong-worker").apply { isDaemon = true } }
    private val gson = Gson()

    init {
        register(listOf(TextMessage::class.java, ImageMessage::class.java, VoiceMessage::class.java))
    }

    private fun main(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /** A fresh start of the client: any earlier connection and store are dropped. */
    fun init(context: Context, appKey: String) {
        this.context = context.applicationContext
        this.appKey = appKey
        drop()
        store = null
        pending.clear()
    }

    fun setServers(navi: String?, file: String?) {
        naviServer = navi
        fileServer = file
    }

    fun register(list: List<Class<out MessageContent>>) {
        list.forEach { types[tagOf(it).value] = it }
    }

    private fun tagOf(type: Class<*>): MessageTag =
        type.getAnnotation(MessageTag::class.java) ?: error("${type.name} has no @MessageTag")

    fun decode(objectName: String, content: String): MessageContent? = types[objectName]
        ?.getConstructor(ByteArray::class.java)?.newInstance(content.toByteArray(Charsets.UTF_8))

    fun flagOf(objectName: String): Int = types[objectName]?.let { tagOf(it).flag } ?: MessageTag.NONE

    private fun drop() {
        generation++
        session = null
        connecting = false
    }

    // --- connection ---

    fun connect(token: String, callback: RongIMClient.ConnectCallback?) {
        val ctx = context
        val server = naviServer
        // Without a server set through setServerInfo, connect fails at once with
        // RC_CONN_ID_REJECT. The SDK instead falls back to its default cloud servers when none is
        // set.
        if (ctx == null || server.isNullOrEmpty()) {
            main { callback?.onError(RongIMClient.ConnectionErrorCode.RC_CONN_ID_REJECT) }
            return
        }
        val old = session
        drop()
        val gen = generation
        connecting = true
        worker.execute {
            old?.let { runCatching { call(it.server, "im/disconnect", mapOf("connection" to it.connection)) } }
            val reply = runCatching { call(server, "im/connect", mapOf("token" to token, "appKey" to appKey)) }
            main {
                if (gen != generation) return@main
                connecting = false
                val body = reply.getOrNull()
                when {
                    body == null -> callback?.onError(RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT)
                    body.code != 0 -> callback?.onError(RongIMClient.ConnectionErrorCode.of(body.code))
                    else -> {
                        val data = body.data!!.asJsonObject
                        val userId = data["userId"].asString
                        val s = Session(userId, data["connection"].asString, server)
                        session = s
                        store = ImStore.open(File(ctx.filesDir, "rong/$appKey/$userId.json"))
                        callback?.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS)
                        callback?.onSuccess(userId)
                        statusListener?.onChanged(ConnectionStatus.CONNECTED)
                        poll(s, gen)
                    }
                }
                val waiting = ArrayList(pending)
                pending.clear()
                waiting.forEach { it() }
            }
        }
    }

    fun logout() {
        val old = session
        drop()
        store = null
        old?.let { worker.execute { runCatching { call(it.server, "im/disconnect", mapOf("connection" to it.connection)) } } }
    }

    private fun poll(s: Session, gen: Int) = thread(isDaemon = true, name = "rong-poll") {
        while (session === s) {
            val body = runCatching { call(s.server, "im/poll", mapOf("connection" to s.connection)) }.getOrNull()
            val data = body?.data?.takeIf { body.code == 0 }?.asJsonObject
            val status = data?.get("status")?.asString ?: "network"
            val messages = data?.getAsJsonArray("messages")?.map { it.asJsonObject }.orEmpty()
            main {
                if (gen != generation) return@main
                deliver(messages)
                val lost = when (status) {
                    "ok" -> null
                    "kicked" -> ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
                    "blocked" -> ConnectionStatus.CONN_USER_BLOCKED
                    "token" -> ConnectionStatus.TOKEN_INCORRECT
                    "closed" -> ConnectionStatus.SIGN_OUT
                    else -> ConnectionStatus.NETWORK_UNAVAILABLE
                }
                if (lost != null) {
                    // A lost connection stays down here until connect is called again. The SDK
                    // itself keeps reconnecting after a network loss and reports CONNECTING
                    // meanwhile.
                    drop()
                    // A connection the server no longer knows (its state was reset) ends quietly.
                    if (lost != ConnectionStatus.SIGN_OUT) statusListener?.onChanged(lost)
                }
            }
            if (status != "ok") break
            Thread.sleep(POLL_MS)
        }
    }

    private fun deliver(messages: List<JsonObject>) {
        val db = store ?: return
        messages.forEachIndexed { index, item ->
            val objectName = item["objectName"].asString
            val type = Conversation.ConversationType.of(item["conversationType"].asInt)
            val targetId = item["targetId"].asString
            if (objectName == TYPING) {
                // Each typing message reports only its sender, as a plain id, and no later call
                // clears it. The SDK passes TypingStatus objects and calls again with an empty set
                // once typing times out.
                typingListener?.onTypingStatusChanged(type, targetId, listOf(item["senderUserId"].asString))
                return@forEachIndexed
            }
            val content = decode(objectName, item["content"].asString) ?: return@forEachIndexed
            val message = Message.obtain(targetId, type, content).apply {
                messageDirection = Message.MessageDirection.RECEIVE
                senderUserId = item["senderUserId"].asString
                sentStatus = Message.SentStatus.RECEIVED
                sentTime = item["sentTime"].asLong
                uId = item["uid"].asString
            }
            db.add(message)
            receiveListener?.onReceived(message, messages.size - 1 - index)
        }
    }

    // --- local store ---

    /** Runs [action] once the store is open: now, after a connect under way, or never (an error). */
    private fun whenOpen(action: (ImStore?) -> Unit) {
        val db = store
        if (db == null && connecting) pending.add { action(store) } else action(db)
    }

    fun <T> query(callback: RongIMClient.ResultCallback<T>?, work: (ImStore) -> T) = whenOpen { db ->
        if (db == null) {
            main { callback?.onError(RongIMClient.ErrorCode.IPC_DISCONNECT) }
        } else {
            val result = work(db)
            main { callback?.onSuccess(result) }
        }
    }

    fun insert(message: Message, callback: RongIMClient.ResultCallback<Message>?) = query(callback) {
        it.add(message)
        message
    }

    // --- sending ---

    private fun prepare(message: Message): ImStore? {
        val db = store
        message.messageDirection = Message.MessageDirection.SEND
        message.senderUserId = session?.userId
        message.sentStatus = Message.SentStatus.SENDING
        message.sentTime = System.currentTimeMillis()
        db?.add(message)
        return db
    }

    /** A voice clip's local file is uploaded first, as an image's is; the message carries its address. */
    fun send(message: Message, callback: IRongCallback.ISendMessageCallback?) {
        val db = prepare(message)
        main { callback?.onAttached(message) }
        val voice = message.content as? VoiceMessage
        val done = { m: Message -> callback?.onSuccess(m); Unit }
        val error = { m: Message, e: RongIMClient.ErrorCode -> callback?.onError(m, e); Unit }
        if (voice?.uri?.scheme != "file" && voice?.uri?.scheme != "content") return transmit(message, db, done, error)
        upload(message, db, voice.uri, error) { voice.uri = it; transmit(message, db, done, error) }
    }

    fun sendImage(message: Message, callback: RongIMClient.SendImageMessageWithUploadListenerCallback?) {
        val db = prepare(message)
        main { callback?.onAttached(message) }
        val image = message.content as? ImageMessage
        val error = { m: Message, e: RongIMClient.ErrorCode -> callback?.onError(m, e); Unit }
        upload(message, db, image?.localUri, error) {
            image!!.remoteUri = it
            // Progress is reported once, at 100, after the upload has finished. The SDK reports it
            // in steps while the file is uploading.
            callback?.onProgress(message, 100)
            transmit(message, db, { callback?.onSuccess(it) }, error)
        }
    }

    /** Uploads the local file to the file server, then (on the main thread) hands on its address. */
    private fun upload(
        message: Message, db: ImStore?, local: Uri?, error: (Message, RongIMClient.ErrorCode) -> Unit, then: (Uri) -> Unit,
    ) {
        val s = session
        val ctx = context
        val fail = { e: RongIMClient.ErrorCode -> failed(message, db, e, error) }
        if (s == null || local == null || ctx == null) return fail(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID)
        val upload = fileServer ?: s.server
        worker.execute {
            val reply = runCatching {
                val bytes = ctx.contentResolver.openInputStream(local)!!.use { it.readBytes() }
                val name = local.lastPathSegment ?: "file"
                call(upload, "im/upload", mapOf("connection" to s.connection, "name" to name,
                    "data" to Base64.encodeToString(bytes, Base64.NO_WRAP)), json = true)
            }.getOrNull()
            main {
                if (reply == null || reply.code != 0) return@main fail(RongIMClient.ErrorCode.RC_FILE_UPLOAD_FAILED)
                then(Uri.parse(reply.data!!.asJsonObject["url"].asString))
                db?.update(message)
            }
        }
    }

    fun sendTyping(type: Conversation.ConversationType, targetId: String, typingContentType: String?) {
        val s = session ?: return
        worker.execute {
            runCatching {
                call(s.server, "im/send", mapOf("connection" to s.connection, "targetId" to targetId,
                    "conversationType" to type.value, "objectName" to TYPING, "content" to typingContentType.orEmpty()), json = true)
            }
        }
    }

    private fun transmit(
        message: Message, db: ImStore?,
        success: (Message) -> Unit, error: (Message, RongIMClient.ErrorCode) -> Unit,
    ) {
        val s = session ?: return failed(message, db, RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID, error)
        val objectName = tagOf(message.content.javaClass).value
        val content = String(message.content.encode(), Charsets.UTF_8)
        worker.execute {
            val reply = runCatching {
                call(s.server, "im/send", mapOf("connection" to s.connection, "targetId" to message.targetId,
                    "conversationType" to message.conversationType.value, "objectName" to objectName, "content" to content), json = true)
            }.getOrNull()
            main {
                when {
                    reply == null -> failed(message, db, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE, error)
                    reply.code != 0 -> failed(message, db, RongIMClient.ErrorCode.of(reply.code), error)
                    else -> {
                        val data = reply.data!!.asJsonObject
                        message.sentStatus = Message.SentStatus.SENT
                        message.sentTime = data["sentTime"].asLong
                        message.uId = data["uid"].asString
                        db?.update(message)
                        success(message)
                    }
                }
            }
        }
    }

    private fun failed(
        message: Message, db: ImStore?, code: RongIMClient.ErrorCode, error: (Message, RongIMClient.ErrorCode) -> Unit,
    ) {
        message.sentStatus = Message.SentStatus.FAILED
        db?.update(message)
        main { error(message, code) }
    }

    // --- transport ---

    class Reply(val code: Int, val data: com.google.gson.JsonElement?)

    /** One request to the IM server; replies come in the backend's envelope {result, message, data}. */
    private fun call(server: String, path: String, params: Map<String, Any>, json: Boolean = false): Reply {
        val base = if (server.endsWith("/")) server else "$server/"
        val body = if (json) {
            gson.toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())
        } else {
            FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v.toString()) } }.build()
        }
        http.newCall(Request.Builder().url(base + path).post(body).build()).execute().use { response ->
            val text = response.body?.string()
            check(response.isSuccessful && !text.isNullOrEmpty()) { "IM server answered ${response.code}" }
            val envelope = JsonParser.parseString(text).asJsonObject
            return Reply(envelope["result"].asInt, envelope["data"]?.takeIf { !it.isJsonNull })
        }
    }
}
