// Stand-in for RongCloud's IM library (io.rong.imlib.RongIMClient): not the real SDK. A small
// working client: it connects with a token to the IM server named by setServerInfo (the app's
// backend stand-in), keeps the signed-in user's conversations and messages in a file in the app's
// files folder, sends through the server, asks the server every few hundred milliseconds for what
// it holds for the user and hands that to the receive listener. Callbacks run on the main thread.
package io.rong.imlib

import android.content.Context
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

class RongIMClient private constructor() {

    fun logout() = ImEngine.logout()

    /**
     * pushContent and pushData are ignored here. The SDK uses them for the remote push
     * notification shown to a receiver who is offline.
     */
    fun sendMessage(message: Message, pushContent: String?, pushData: String?, callback: IRongCallback.ISendMessageCallback?) =
        ImEngine.send(message, callback)

    fun sendImageMessage(message: Message, pushContent: String?, pushData: String?, callback: SendImageMessageWithUploadListenerCallback?) =
        ImEngine.sendImage(message, callback)

    fun sendTypingStatus(type: Conversation.ConversationType, targetId: String, typingContentType: String?) =
        ImEngine.sendTyping(type, targetId, typingContentType)

    fun insertIncomingMessage(
        type: Conversation.ConversationType, targetId: String, senderUserId: String?, receivedStatus: Message.ReceivedStatus,
        content: MessageContent, sentTime: Long, callback: ResultCallback<Message>?,
    ) = ImEngine.insert(Message.obtain(targetId, type, content).also {
        it.messageDirection = Message.MessageDirection.RECEIVE
        it.senderUserId = senderUserId
        it.receivedStatus = receivedStatus
        it.sentStatus = Message.SentStatus.RECEIVED
        it.sentTime = sentTime
    }, callback)

    fun insertOutgoingMessage(
        type: Conversation.ConversationType, targetId: String, sentStatus: Message.SentStatus, content: MessageContent,
        sentTime: Long, callback: ResultCallback<Message>?,
    ) = ImEngine.insert(Message.obtain(targetId, type, content).also {
        it.messageDirection = Message.MessageDirection.SEND
        it.sentStatus = sentStatus
        it.sentTime = sentTime
    }, callback)

    fun getUnreadCount(callback: ResultCallback<Int>?, vararg types: Conversation.ConversationType) =
        ImEngine.query(callback) { it.unreadCount(types.toSet()) }

    fun getConversationList(callback: ResultCallback<MutableList<Conversation>>?, vararg types: Conversation.ConversationType) =
        ImEngine.query(callback) { it.conversations(types.toSet()) }

    fun getHistoryMessages(
        type: Conversation.ConversationType, targetId: String, oldestMessageId: Int, count: Int,
        callback: ResultCallback<MutableList<Message>>?,
    ) = ImEngine.query(callback) { it.history(type, targetId, oldestMessageId, count) }

    fun deleteMessages(messageIds: IntArray, callback: ResultCallback<Boolean>?) =
        ImEngine.query(callback) { it.delete(messageIds.toSet()) }

    fun removeConversation(type: Conversation.ConversationType, targetId: String, callback: ResultCallback<Boolean>?) =
        ImEngine.query(callback) { it.removeConversation(type, targetId) }

    fun clearMessagesUnreadStatus(type: Conversation.ConversationType, targetId: String, callback: ResultCallback<Boolean>?) =
        ImEngine.query(callback) { it.markRead(type, targetId) }

    /**
     * cleanRemote is ignored, so only the local file is cleaned. The SDK also deletes the server's
     * history when it is true.
     */
    fun cleanHistoryMessages(
        type: Conversation.ConversationType, targetId: String, recordTime: Long, cleanRemote: Boolean, callback: OperationCallback?,
    ) = ImEngine.query(callback?.let { op ->
        object : ResultCallback<Boolean>() {
            override fun onSuccess(t: Boolean?) = op.onSuccess()
            override fun onError(e: ErrorCode?) = op.onError(e)
        }
    }) { it.clean(type, targetId, recordTime) }

    abstract class ResultCallback<in T> {
        abstract fun onSuccess(t: T?)
        abstract fun onError(e: ErrorCode?)
    }

    abstract class OperationCallback {
        abstract fun onSuccess()
        abstract fun onError(errorCode: ErrorCode?)
    }

    abstract class ConnectCallback {
        abstract fun onSuccess(userId: String)
        abstract fun onError(errorCode: ConnectionErrorCode)
        abstract fun onDatabaseOpened(status: DatabaseOpenStatus?)
    }

    abstract class SendImageMessageWithUploadListenerCallback {
        abstract fun onAttached(message: Message)
        abstract fun onProgress(message: Message, progress: Int)
        abstract fun onSuccess(message: Message)
        abstract fun onError(message: Message, errorCode: ErrorCode)
    }

    fun interface OnReceiveMessageListener {
        /** [left]: how many more messages of the same batch follow. */
        fun onReceived(message: Message, left: Int): Boolean
    }

    fun interface ConnectionStatusListener {
        fun onChanged(status: ConnectionStatus?)

        enum class ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT,
            CONN_USER_BLOCKED, SIGN_OUT,
        }
    }

    fun interface TypingStatusListener {
        fun onTypingStatusChanged(type: Conversation.ConversationType, targetId: String, typingUserIds: Collection<String>)
    }

    enum class DatabaseOpenStatus { DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR }

    enum class ConnectionErrorCode(val value: Int) {
        UNKNOWN(-1), RC_CONN_ID_REJECT(31002), RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_USER_BLOCKED(31009),
        RC_CONNECT_TIMEOUT(34006);

        companion object {
            fun of(value: Int) = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    enum class ErrorCode(val code: Int, val message: String) {
        UNKNOWN(-1, "unknown error"),
        IPC_DISCONNECT(-2, "not connected"),
        RC_NET_CHANNEL_INVALID(30001, "no connection to the IM server"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        REJECTED_BY_BLACKLIST(405, "rejected by the receiver's blacklist"),
        RC_FILE_UPLOAD_FAILED(34011, "file upload failed");

        companion object {
            /**
             * Any code outside these few becomes UNKNOWN. The SDK's own enum lists many more
             * codes.
             */
            fun of(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }

    companion object {
        private val instance = RongIMClient()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun init(context: Context, appKey: String) = ImEngine.init(context, appKey)

        @JvmStatic
        fun setServerInfo(naviServer: String?, fileServer: String?) = ImEngine.setServers(naviServer, fileServer)

        @JvmStatic
        fun registerMessageType(types: List<Class<out MessageContent>>) = ImEngine.register(types)

        @JvmStatic
        fun setOnReceiveMessageListener(listener: OnReceiveMessageListener?) {
            ImEngine.receiveListener = listener
        }

        @JvmStatic
        fun setConnectionStatusListener(listener: ConnectionStatusListener?) {
            ImEngine.statusListener = listener
        }

        @JvmStatic
        fun setTypingStatusListener(listener: TypingStatusListener?) {
            ImEngine.typingListener = listener
        }

        @JvmStatic
        fun connect(token: String?, callback: ConnectCallback?): RongIMClient {
            ImEngine.connect(token.orEmpty(), callback)
            return instance
        }
    }
}
