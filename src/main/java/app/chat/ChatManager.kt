package app.chat

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.config.AppStrings
import app.message.MessageRepository
import callback.ResultCallback2 as ApiCallback
import app.provider.ServiceRegistry
import app.util.MmkvStore
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRCToken
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaCallVideoMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaGiftMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaLocalMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaQuestionMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaRecallMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaRobotChatEndMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaSystemMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaSystemVoiceMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaTipsMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoMessage
import io.rong.imlib.IRongCallback
import io.rong.imlib.MessageTag
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage

object ChatManager {

    var currentUser: UserInfo? = null
    private val messageListener: RongIMClient.OnReceiveMessageListener =
        RongIMClient.OnReceiveMessageListener { message, left -> isDisplayable(message, left) }

    fun setTypingListener(listener: RongIMClient.TypingStatusListener?) {
        RongIMClient.setTypingStatusListener(listener)
    }

    fun registerConnectionListener() {
        RongIMClient.setConnectionStatusListener { status -> onConnectionStatusChanged(status) }
    }

    /**
     * NETWORK_UNAVAILABLE and UNCONNECTED reconnect with the stored token. A kick or block stops
     * the providers and logs out before opening the login screen. A bad token is refreshed, and
     * the refresh then reconnects.
     */
    fun onConnectionStatusChanged(status: RongIMClient.ConnectionStatusListener.ConnectionStatus?) {
        when (status) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE,
            RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED -> connect()

            RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT,
            RongIMClient.ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED -> {
                ServiceRegistry.instance.sessionProvider?.stop()
                ServiceRegistry.instance.videoCallProvider?.disconnect()
                logout()
                ARouter.getInstance().build("/login/login").navigation()
            }

            RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT -> fetchRongToken()
            else -> {}
        }
    }

    fun init(context: Context, key: String) {
        RongIMClient.init(context, key)
        // These custom content classes are registered right after init and before the receive
        // listener is attached.
        val messageType = mutableListOf<Class<out MessageContent>>().apply {
            add(FuYaVideoMessage::class.java)
            add(FuYaGiftMessage::class.java)
            add(FuYaTipsMessage::class.java)
            add(FuYaSystemMessage::class.java)
            add(FuYaSystemVoiceMessage::class.java)
            add(FuYaLocalMessage::class.java)
            add(FuYaCallVideoMessage::class.java)
            add(FuYaRobotChatEndMessage::class.java)
            add(FuYaRecallMessage::class.java)
            add(FuYaVideoCallStatusMessage::class.java)
            add(FuYaQuestionMessage::class.java)
        }

        RongIMClient.registerMessageType(messageType)
        RongIMClient.setOnReceiveMessageListener(messageListener)
    }

    fun connect() {
        val token = MmkvStore.getString("sp_rongyun_token")
        val uid = MmkvStore.getInt("my_user_id").toString()
        val nickName = MmkvStore.getString("nick_name")
        val portrait = MmkvStore.getString("portrait")
        RongIMClient.connect(token, ConnectCallback(uid, nickName, portrait))
    }

    // The ids 10000 and 9999 belong to system conversations
    fun getConversationType(friendiD: String): Conversation.ConversationType {
        // Compares the raw id only; a prefixed id such as "id-id10000" falls through to PRIVATE.
        return if (friendiD == "10000" || friendiD == "9999") {
            Conversation.ConversationType.SYSTEM
        } else {
            Conversation.ConversationType.PRIVATE
        }
    }

    // Strips the "id-id" prefix added by toRongUserId
    fun extractUserId(userid: String): String {
        // Returns "" when there is no dash or nothing follows the prefix, so "id-id" alone yields
        // "" while "id-id42" yields "42".
        return if (userid.contains("-") && userid.length > "id-id".length) {
            userid.substring("id-id".length)
        } else {
            ""
        }
    }

    private fun clearHistory(targetId: String) {
        RongIMClient.getInstance().cleanHistoryMessages(
            Conversation.ConversationType.PRIVATE,
            targetId,
            System.currentTimeMillis(),
            false,
            CleanHistoryCallback(targetId)
        )
    }

    fun setServers(naviServer: String?, fileServer: String?) {
        // The servers are applied only when both are non-empty; otherwise the SDK keeps its
        // current settings.
        if (!TextUtils.isEmpty(naviServer) && !TextUtils.isEmpty(fileServer)) {
            RongIMClient.setServerInfo(naviServer, fileServer)
        }
    }

    fun logout() {
        RongIMClient.getInstance().logout()
    }

    /**
     * PRIVATE and SYSTEM are the only conversation types this object produces, so the unread count
     * covers both.
     */
    fun getUnreadCount(callback: RongIMClient.ResultCallback<Int>) {
        RongIMClient.getInstance().getUnreadCount(
            callback,
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.SYSTEM
        )
    }

    fun insertIncomingMessage(friendiD: String, msg: MessageContent, flag: Int, sendTime: Long) {
        // Messages addressed to the user's own id are dropped without any callback. The same guard
        // appears in the other insert and send entry points.
        if (friendiD == MmkvStore.getInt("my_user_id").toString()) {
            return
        }
        val type = getConversationType(friendiD)
        // The conversation target is the prefixed id while the sender is the raw friendiD.
        RongIMClient.getInstance().insertIncomingMessage(
            type,
            toRongUserId(friendiD),
            friendiD,
            Message.ReceivedStatus(flag),
            msg,
            sendTime,
            InsertIncomingCallback()
        )
    }

    fun insertOutgoingMessage(friendiD: String, msg: MessageContent, sendTime: Long) {
        if (friendiD == MmkvStore.getInt("my_user_id").toString()) {
            return
        }
        RongIMClient.getInstance().insertOutgoingMessage(
            getConversationType(friendiD),
            toRongUserId(friendiD),
            Message.SentStatus.SENT,
            msg,
            sendTime,
            InsertOutgoingCallback()
        )
    }

    fun sendImageMessage(friendiD: String, msg: MessageContent, callback: RongIMClient.SendImageMessageWithUploadListenerCallback) {
        if (friendiD == MmkvStore.getInt("my_user_id").toString()) {
            return
        }
        val message = Message.obtain(toRongUserId(friendiD), getConversationType(friendiD), msg)
        sendPreparedImageMessage(message, callback)
    }

    fun sendMessageWithPush(friendiD: String, msg: MessageContent, pushConent: String, isDeleteMessage: Boolean) {
        if (friendiD == MmkvStore.getInt("my_user_id").toString()) {
            return
        }
        val message = Message.obtain(toRongUserId(friendiD), getConversationType(friendiD), msg)
        sendPreparedMessageAndMaybeDelete(message, pushConent, isDeleteMessage)
    }

    fun sendTypingStatus(uid: String) {
        // The typing status is tagged with TextMessage's MessageTag value, which is null if the
        // annotation is absent.
        val value = TextMessage::class.java.getAnnotation(MessageTag::class.java)?.value
        RongIMClient.getInstance().sendTypingStatus(getConversationType(uid), toRongUserId(uid), value)
    }

    fun clearUnreadStatus(uid: String) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(
            getConversationType(uid),
            toRongUserId(uid),
            ClearUnreadCallback(uid)
        )
    }

    fun getHistoryMessages(uid: String, oldestMessageId: Int, count: Int, callback: RongIMClient.ResultCallback<MutableList<Message>>) {
        RongIMClient.getInstance().getHistoryMessages(getConversationType(uid), toRongUserId(uid), oldestMessageId, count, callback)
    }

    fun deleteMessages(array: IntArray) {
        RongIMClient.getInstance().deleteMessages(array, DeleteMessagesCallback())
    }

    fun removeConversation(targetId: String) {
        // targetId is the prefixed form here, unlike getConversationType, which takes the raw id.
        // "id-id10000" maps to SYSTEM, and the extracted part must parse as an Int.
        val type = if (extractUserId(targetId).toInt() == 9999 || extractUserId(targetId).toInt() == 10000) {
            Conversation.ConversationType.SYSTEM
        } else {
            Conversation.ConversationType.PRIVATE
        }
        RongIMClient.getInstance().removeConversation(type, targetId, RemoveConversationCallback())
        clearHistory(targetId)
    }

    fun insertReceivedMessage(friendiD: String, msg: MessageContent, sendTime: Long) {
        // This forwards a fixed received-status flag of 1.
        insertIncomingMessage(friendiD, msg, 1, sendTime)
    }

    fun getConversationList(callback: RongIMClient.ResultCallback<MutableList<Conversation>>) {
        RongIMClient.getInstance().getConversationList(
            callback,
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.SYSTEM
        )
    }

    fun isDisplayable(message: Message, flag: Int): Boolean {
        return ChatMessageSender.processReceivedMessage(message, FuYaBaseApp.getInstance())
    }

    fun sendMessage(friendiD: String, msg: MessageContent, pushConent: String) {
        sendMessageWithPush(friendiD, msg, pushConent, false)
    }

    fun sendPreparedMessage(message: Message, pushConent: String) {
        sendPreparedMessageAndMaybeDelete(message, pushConent, false)
    }

    fun sendPreparedMessageAndMaybeDelete(message: Message, pushConent: String, isDeleteMessage: Boolean) {
        val rongPushContent = buildPushContent(pushConent)
        RongIMClient.getInstance().sendMessage(
            message,
            rongPushContent,
            null,
            SendMessageCallback(isDeleteMessage)
        )
    }

    fun sendPreparedImageMessage(message: Message, callback: RongIMClient.SendImageMessageWithUploadListenerCallback) {
        // Image pushes use the localized picture string in place of message text, still prefixed
        // with the sender name.
        val rongPushContent = buildPushContent(FuYaBaseApp.getInstance().getString(AppStrings.picture))
        RongIMClient.getInstance().sendImageMessage(message, rongPushContent, null, callback)
    }

    private fun fetchRongToken() {
        MessageRepository().fetchRongToken(TokenRequestCallback())
    }

    /**
     * Prefixes a raw user id for the chat SDK, e.g. "42" becomes "id-id42"; extractUserId reverses
     * this, and every send, insert and query here passes ids through it.
     */
    fun toRongUserId(uid: String): String = "id-id$uid"

    private fun buildPushContent(pushContent: String): String {
        // currentUser is set only in ConnectCallback.onSuccess, so before a successful connect the
        // push text reads "null:hello" for "hello".
        return "${currentUser?.name}:$pushContent"
    }

    class TokenRequestCallback : ApiCallback<FuYaRCToken>() {
        override fun onSuccess(body: FuYaRCToken) {
            // The token must be stored before connect(), because connect() reads it back from
            // MmkvStore.
            MmkvStore.putString("sp_rongyun_token", body.token)
            ChatManager.connect()
        }

        override fun onError() {
        }
    }

    class ConnectCallback(
        private val uid: String,
        private val nickName: String,
        private val portrait: String
    ) : RongIMClient.ConnectCallback() {
        override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
            when {
                // A rejected token triggers a refetch whose success calls connect() again. Other
                // error codes are ignored.
                errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) -> {
                    ChatManager.fetchRongToken()
                }
                errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT) -> {
                }
            }
        }

        override fun onSuccess(userId: String) {
            // The stored UserInfo uses the prefixed id, matching the targets used elsewhere.
            ChatManager.currentUser = UserInfo(ChatManager.toRongUserId(uid), nickName, Uri.parse(portrait))
            LiveEventBus.get<Any>("rongyun_login_success").post(0)
        }

        override fun onDatabaseOpened(status: RongIMClient.DatabaseOpenStatus?) {
        }
    }

    class ClearUnreadCallback(private val userId: String) : RongIMClient.ResultCallback<Boolean>() {
        override fun onSuccess(result: Boolean?) {
            // This shares the "message_clear_status" event with RemoveConversationCallback, so
            // observers cannot tell the two apart.
            LiveEventBus.get<Any>("message_clear_status").post(result)
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
        }
    }

    class CleanHistoryCallback(private val targetId: String) : RongIMClient.OperationCallback() {
        override fun onSuccess() {
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
        }
    }

    class RemoveConversationCallback : RongIMClient.ResultCallback<Boolean>() {
        override fun onSuccess(result: Boolean?) {
            LiveEventBus.get<Any>("message_clear_status").post(result)
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
        }
    }

    class InsertIncomingCallback : RongIMClient.ResultCallback<Message>() {
        override fun onSuccess(message: Message?) {
            // A null message compares unequal to SYSTEM, so it is posted on
            // "message_insert_success".
            val isFeedBackMessage = message?.conversationType?.value == Conversation.ConversationType.SYSTEM.value
            if (isFeedBackMessage) {
                LiveEventBus.get<Any>("feed_back_message_insert_success").post(message)
            } else {
                LiveEventBus.get<Any>("message_insert_success").post(message)
            }
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
        }
    }

    class InsertOutgoingCallback : RongIMClient.ResultCallback<Message>() {
        override fun onSuccess(message: Message?) {
            val isFeedBackMessage = message?.conversationType?.value == Conversation.ConversationType.SYSTEM.value
            if (isFeedBackMessage) {
                LiveEventBus.get<Any>("feed_back_message_insert_success").post(message)
            } else {
                LiveEventBus.get<Any>("message_insert_success").post(message)
            }
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
        }
    }

    class DeleteMessagesCallback : RongIMClient.ResultCallback<Boolean>() {
        override fun onSuccess(result: Boolean?) {
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
        }
    }

    /**
     * With isDeleteMessage the message is deleted from the local store as soon as it is attached,
     * and neither the success nor the error event is posted.
     */
    class SendMessageCallback(private val isDeleteMessage: Boolean) : IRongCallback.ISendMessageCallback {
        override fun onAttached(message: Message) {
            if (isDeleteMessage) {
                ChatManager.deleteMessages(intArrayOf(message.messageId))
            }
        }

        override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
            if (!isDeleteMessage) {
                LiveEventBus.get<Any>("message_send_error").post(message)
            }
        }

        override fun onSuccess(message: Message) {
            if (!isDeleteMessage) {
                LiveEventBus.get<Any>("message_send_success").post(message)
            }
        }
    }
}
