/*
 * Turns chat actions (text, image, voice, gift, call status, tips and feedback content) into
 * RongIM message contents and hands each one to ChatManager, and it also triages every received
 * message. Outgoing builders attach ChatManager.currentUser and often a millisecond timestamp in
 * extra, then pick a ChatManager path: send, send with push, or insert as outgoing or received.
 * processReceivedMessage caches the sender's profile, then branches on system versus private
 * conversations, posting LiveEventBus events or deleting, rewriting or replacing messages. Recall
 * handling fetches recent history asynchronously and swaps each matching message for a tip.
 */
package app.chat

import android.content.Context
import android.net.Uri
import app.net.ApiCall
import callback.ResultCallback2
import app.config.AppStrings
import app.core.GarriMexFeedback
import app.core.BlackListManager
import app.core.ChatEventTracker
import app.event.UserInfoStore
import app.message.MessageRepository
import app.net.BaseResponse
import app.parse.GsonParser
import app.provider.ServiceRegistry
import app.util.JsonHelper
import app.util.MmkvStore
import app.util2.hasText
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftTipsEvent
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackAnswerModel
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackQuestionModel
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaCallVideoMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaGiftMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaLocalMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaQuestionMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaRecallMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaRobotChatEndMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaSystemMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaTipsMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage
import java.io.File

/**
 * Builds, sends and processes chat messages, including feedback messages.
 */
object ChatMessageSender {

    /**
     * Created on the first call to processReceivedMessage and reused after that; it only fetches
     * profiles that are missing from UserInfoStore.
     */
    private var mModel: MessageRepository? = null

    // --- Text Message Sending ---

    fun sendTextWithExtra(toUid: String, msgContent: String) {
        // Unlike the else branch of sendPlainOrPhoneText, this goes through insertOutgoingMessage,
        // with both the extra field and the insert time taken from the clock.
        val content: MessageContent = TextMessage.obtain(msgContent)
        content.userInfo = ChatManager.currentUser
        content.extra = timestampString
        ChatManager.insertOutgoingMessage(toUid, content, currentTimeMillis)
    }

    /**
     * Matches any single-line string with at least three consecutive digits; text containing a
     * line break never matches, because . does not cross line terminators.
     */
    private val digitRegex by lazy { Regex("^.*\\d{3}.*$") }

    fun sendPlainOrPhoneText(toUid: String, msgContent: String) {
        // Spaces and hyphens are removed only for the test, so "12-3" becomes "123" and matches,
        // while the original text is what gets sent.
        val cleaned = msgContent.replace(" ", "").replace("-", "")
        if (digitRegex.matches(cleaned)) {
            sendTextWithExtra(toUid, msgContent)
        } else {
            val content: MessageContent = TextMessage.obtain(msgContent)
            content.userInfo = ChatManager.currentUser
            content.extra = timestampString
            ChatManager.sendMessage(toUid, content, msgContent)
        }
    }

    /**
     * The caller supplies the time, which is used both as the sendTime string and as the insert
     * time, so a tip can take an earlier timestamp.
     */
    fun sendTipsMessage(toUid: String, msgContent: String, time: Long) {
        val content = FuYaTipsMessage()
        content.sendTime = time.toString()
        content.content = msgContent
        content.userInfo = ChatManager.currentUser
        ChatManager.insertOutgoingMessage(toUid, content, time)
    }

    /**
     * Uses the fixed id "10000" and attaches no userInfo or extra, unlike the other text builders.
     */
    fun sendSystemText(content: String) {
        val textMessage = TextMessage.obtain(content)
        ChatManager.insertOutgoingMessage("10000", textMessage, currentTimeMillis)
    }

    /**
     * Re-inserts the content as an incoming message under the extracted user id and keeps the
     * original sentTime; processReceivedMessage swaps in new content before calling this.
     */
    fun resendMessage(item: Message) {
        val toUid = ChatManager.extractUserId(item.targetId)
        ChatManager.insertIncomingMessage(toUid, item.content, 0, item.sentTime)
    }

    fun deleteMessageById(id: Int) {
        ChatManager.deleteMessages(intArrayOf(id))
    }

    // --- Image Message Sending ---

    fun sendImageMessage(
        toUid: String,
        localUrl: Uri,
        callback: RongIMClient.SendImageMessageWithUploadListenerCallback
    ) {
        // The same local Uri serves as thumbnail and source, and the full flag is set; the upload
        // progress and result go to the caller's callback.
        var content = ImageMessage()
        content.thumUri = localUrl
        content.localUri = localUrl
        content.setIsFull(true)
        content.userInfo = ChatManager.currentUser
        content.extra = timestampString
        ChatManager.sendImageMessage(toUid, content, callback)
    }

    // --- Gift Message Sending ---

    fun sendGiftMessage(toUid: String, gift: FuYaGiftModel) {
        // Read once so the sendTime stored on the gift content comes from a single clock read.
        val now = timestampString
        val content = FuYaGiftMessage()
        // For a gift with quantity 3 the text is the formatted name and diamond string followed by
        // " x 3"; with quantity 1 or less no suffix is added.
        content.content = FuYaBaseApp.getInstance().getString(
            AppStrings.giftFormat, gift.name, gift.diamonds
        ) + if (gift.quantity > 1) " x ${gift.quantity}" else ""
        content.imageUrl = gift.icon
        content.giftId = gift.giftlogid
        content.giftName = gift.name
        content.quantity = gift.quantity
        content.userInfo = ChatManager.currentUser
        content.sendTime = now
        val tag = FuYaBaseApp.getInstance().getString(AppStrings.tagGift)
        ChatManager.sendMessageWithPush(toUid, content, tag, false)
    }

    // --- Voice Message Sending ---

    fun sendVoiceMessage(toUid: String, voiceFile: File, duration: Int) {
        val content = VoiceMessage.obtain(Uri.fromFile(voiceFile), duration)
        content.userInfo = ChatManager.currentUser
        val tag = FuYaBaseApp.getInstance().getString(AppStrings.tagVoice)
        ChatManager.sendMessage(toUid, content, tag)
    }

    // --- Video Call Message Sending ---

    fun sendCallStatusWithTime(toUid: String, callStatus: Int, duration: String) {
        // The three call status builders fill the same fields and differ only in the ChatManager
        // path: this one inserts an outgoing message.
        val content = FuYaVideoCallStatusMessage()
        content.callStatus = callStatus
        content.duration = duration
        content.userInfo = ChatManager.currentUser
        ChatManager.insertOutgoingMessage(toUid, content, currentTimeMillis)
    }

    /**
     * Sends with a push tag and passes isDeleteMessage on to ChatManager unchanged.
     */
    fun sendVideoCallMessage(toUid: String, callStatus: Int, duration: String, isDeleteMessage: Boolean) {
        val content = FuYaVideoCallStatusMessage()
        content.callStatus = callStatus
        content.duration = duration
        content.userInfo = ChatManager.currentUser
        val tag = FuYaBaseApp.getInstance().getString(AppStrings.tagVideoCall)
        ChatManager.sendMessageWithPush(toUid, content, tag, isDeleteMessage)
    }

    /**
     * Inserts the status as a received message instead of an outgoing one.
     */
    fun sendCallStatus(toUid: String, callStatus: Int, duration: String) {
        val content = FuYaVideoCallStatusMessage()
        content.callStatus = callStatus
        content.duration = duration
        content.userInfo = ChatManager.currentUser
        ChatManager.insertReceivedMessage(toUid, content, currentTimeMillis)
    }

    // --- Feedback Handling ---

    fun sendFeedBackAnswer(answerMessage: FuYaFeedBackAnswerModel) {
        // Type 0 and any unknown type give text, 5 gives voice with a constant duration of 6, 3
        // gives an image from the remote url, and 4 gives a video with cover and link.
        val messageContent: MessageContent = when (answerMessage.type) {
            0 -> TextMessage.obtain(answerMessage.content)
            5 -> VoiceMessage.obtain(Uri.parse(answerMessage.url), 6)
            3 -> {
                val imageMessage = ImageMessage()
                imageMessage.remoteUri = Uri.parse(answerMessage.url)
                imageMessage
            }
            4 -> {
                val videoMessage = FuYaVideoMessage()
                videoMessage.coverImage = answerMessage.thumb
                videoMessage.link = answerMessage.url
                videoMessage
            }
            else -> TextMessage.obtain(answerMessage.content)
        }
        val from = "10000"
        // Feedback content is inserted as received from "10000", so it appears to come from the
        // other side of that conversation.
        ChatManager.insertReceivedMessage(from, messageContent, currentTimeMillis)
    }

    fun sendFeedBackQuestions(list: List<FuYaFeedBackQuestionModel>) {
        val content = FuYaQuestionMessage()
        content.list = list
        content.userInfo = ChatManager.currentUser
        val from = "10000"
        ChatManager.insertReceivedMessage(from, content, currentTimeMillis)
    }

    // --- Incoming Message Processing ---

    fun processReceivedMessage(message: Message, context: Context): Boolean {
        // Returns true only when a system lucky gift tip message is deleted; every other path
        // returns false.
        mModel = mModel ?: MessageRepository()
        val cm = ChatManager
        val targetId = cm.extractUserId(message.targetId).toInt()
        val msgContentObj = message.content
        val mmkv = MmkvStore

        // A message whose target is the stored own user id drops the whole conversation and is not
        // processed further.
        if (targetId == mmkv.getInt("my_user_id")) {
            cm.removeConversation(message.targetId)
            return false
        }

        // For other targets except 9999 and 10000, a missing profile is saved straight from the
        // message's userInfo when name, id and portrait all have text; otherwise it is fetched
        // asynchronously and UserInfoCallback stores it.
        if (targetId != 9999 && targetId != 10000) {
            val strangerInfo = UserInfoStore.querySimpleUserInfo(targetId)
            if (strangerInfo == null) {
                val infoFromMsg = msgContentObj.userInfo
                if (infoFromMsg != null && infoFromMsg.name.hasText() && infoFromMsg.userId.hasText() && (
                        infoFromMsg.portraitUri?.toString()
                    ).hasText()
                ) {
                    val fuYaSimpleUserInfo = FuYaSimpleUserInfo()
                    fuYaSimpleUserInfo.uid = targetId
                    fuYaSimpleUserInfo.nickname = infoFromMsg.name
                    fuYaSimpleUserInfo.portrait = infoFromMsg.portraitUri.toString()
                    UserInfoStore.saveSimpleUserInfo(fuYaSimpleUserInfo)
                } else {
                    mModel?.fetchUserInfo(targetId, UserInfoCallback())
                }
            }
        }

        val conversationType = message.conversationType
        if (conversationType == Conversation.ConversationType.SYSTEM) {
            // Messages from 10000 clear unread, set the feedback flag and post their own event,
            // returning before any JSON parsing.
            if (targetId == 10000) {
                cm.clearUnreadStatus("10000")
                GarriMexFeedback.setFeedbackShown(true)
                LiveEventBus.get<Any>("feed_back_message_received").post(message)
                return false
            }
            if (msgContentObj is TextMessage) {
                // System text is parsed as JSON; if parsing yields null, the switch is skipped but
                // the message is still posted below.
                val fuYaSystemMessage = JsonHelper.parseJson(msgContentObj.content, FuYaSystemMessage::class.java)
                if (fuYaSystemMessage != null) {
                    LiveEventBus.get<Any>("refresh_account_info").post(0)
                    when (fuYaSystemMessage.contentType) {
                        20 -> {
                            // 28 hours is 100,800,000 ms since sp_new_create_time; the flag is
                            // written before tracking, so only the first qualifying message is
                            // tracked.
                            if (System.currentTimeMillis() - mmkv.getLong("sp_new_create_time") < 28 * 60 * 60 * 1000
                                && !mmkv.getBoolean("sp_new_create_recharge")
                            ) {
                                mmkv.putBoolean("sp_new_create_recharge", true)
                                ChatEventTracker.trackNewRecharge("2")
                            }
                            notifyUpdateListener(context, msgContentObj.extra)
                            LiveEventBus.get<Any>("top_up_successful").post(1)
                            LiveEventBus.get<Any>("DOWNLOAD_GIFT").post(1)
                        }
                        21 -> {
                            // Same pattern with a 24 hour window of 86,400,000 ms and its own
                            // flag.
                            if (System.currentTimeMillis() - mmkv.getLong("sp_new_create_time") < 24 * 60 * 60 * 1000
                                && !mmkv.getBoolean("sp_new_create_VIP")
                            ) {
                                mmkv.putBoolean("sp_new_create_VIP", true)
                                ChatEventTracker.trackNewOpenVip("1")
                            }
                            notifyUpdateListener(context, msgContentObj.extra)
                            LiveEventBus.get<Any>("sub_successful").post(1)
                            // Also opens the recommend route after posting sub_successful.
                            ARouter.getInstance().build("/recommend/recommend").navigation()
                            LiveEventBus.get<Any>("DOWNLOAD_GIFT").post(1)
                        }
                        22 -> {
                            val extra1 = msgContentObj.extra
                            // An empty or null extra skips the tip event, and the message falls
                            // through to message_received.
                            if (extra1 != null && extra1.isNotEmpty()) {
                                val fuYaLuckyGiftTipsEvent = GsonParser().parse(msgContentObj.extra, FuYaLuckyGiftTipsEvent::class.java)
                                LiveEventBus.get<Any>("luck_gift_tips").post(fuYaLuckyGiftTipsEvent)
                                // When the content is empty or the event has isShow false, the
                                // message is deleted from RongIM and the method returns true, so
                                // it is never posted as received.
                                val showLuckyTips = (msgContentObj.content != null && "" != msgContentObj.content &&
                                        fuYaLuckyGiftTipsEvent.isShow)
                                if (!showLuckyTips) {
                                    val messageIds = intArrayOf(message.messageId)
                                    RongIMClient.getInstance().deleteMessages(messageIds, null)
                                    return true
                                }
                            }
                        }
                    }
                }
                // Reached by every system text message outside the 10000 branch and the deleted
                // lucky tip case; non-text system messages are not posted.
                if (message.content != null) {
                    LiveEventBus.get(
                        "message_received",
                        Message::class.java
                    ).post(message)
                }
            }
            return false
        } else if (conversationType == Conversation.ConversationType.PRIVATE) {
            // A recall removes matching history asynchronously and deletes the recall message
            // itself at once.
            if (msgContentObj is FuYaRecallMessage) {
                deleteMatchingHistory(msgContentObj, message.targetId)
                deleteMessageById(message.messageId)
                return false
            }
            if (msgContentObj is FuYaRobotChatEndMessage) {
                deleteMessageById(message.messageId)
                return false
            }
            if (msgContentObj is FuYaGiftMessage) {
                // The gift event carries [targetId, giftId]; gift messages then continue to the
                // blacklist check and the regular post.
                LiveEventBus.get("message_gift", Array<Int>::class.java)
                    .post(arrayOf(targetId, msgContentObj.giftId))
            } else if (msgContentObj is FuYaLocalMessage) {
                val currentUser = UserInfoStore.getCurrentUser()
                val province = currentUser?.geoProvince
                val country = currentUser?.geoCountry
                // Province wins over country; when both are empty nothing is re-inserted, but the
                // original is still deleted.
                val local: String = if (!province.isNullOrEmpty()) province
                else if (!country.isNullOrEmpty()) country
                else ""
                if (local.isNotEmpty()) {
                    // For example "Hi from {local}" with province "Ontario" becomes "Hi from
                    // Ontario" and is re-inserted at the original sentTime.
                    val content: MessageContent = TextMessage.obtain(msgContentObj.content.replace("{local}", local))
                    content.userInfo = msgContentObj.userInfo
                    content.extra = timestampString
                    message.content = content
                    resendMessage(message)
                }
                deleteMessageById(message.messageId)
                return false
            } else if (msgContentObj is FuYaCallVideoMessage) {
                deleteMessageById(message.messageId)
                return false
            }
            // Blacklisted senders get their unread status cleared and are not posted to listeners.
            if (BlackListManager.isBlackUser(targetId)) {
                cm.clearUnreadStatus(targetId.toString())
                return false
            }
            LiveEventBus.get(
                "message_received",
                Message::class.java
            ).post(message)
            return false
        }
        return false
    }

    // --- Helper: Recalled History Callback ---

    private fun deleteMatchingHistory(recallMessage: FuYaRecallMessage, messageId: String) {
        // The passed id is the conversation's targetId; up to 50 history messages are requested
        // and checked in RecallHistoryCallback.
        val cm = ChatManager
        cm.getHistoryMessages(
            cm.extractUserId(messageId),
            -1, 50,
            RecallHistoryCallback(recallMessage)
        )
    }

    /**
     * Compares the recall's context against each history message of the same kind: text body for
     * type 0, image remote path for 3, voice path for 5, video link for 4; other types match
     * nothing.
     */
    private class RecallHistoryCallback(val recallMessage: FuYaRecallMessage) : RongIMClient.ResultCallback<List<Message>>() {
        override fun onSuccess(messages: List<Message>?) {
            // Every matching message is replaced, not only the first, so identical texts in the
            // window are all recalled.
            messages?.forEach { history ->
                val content = history.content
                when (recallMessage.messageType) {
                    0 -> {
                        if (content is TextMessage && recallMessage.context == content.content) {
                            handleRecalled(history)
                        }
                    }
                    3 -> {
                        if (content is ImageMessage && recallMessage.context == content.remoteUri?.path) {
                            handleRecalled(history)
                        }
                    }
                    5 -> {
                        if (content is VoiceMessage && recallMessage.context == content.uri.path) {
                            handleRecalled(history)
                        }
                    }
                    4 -> {
                        if (content is FuYaVideoMessage && recallMessage.context == content.link) {
                            handleRecalled(history)
                        }
                    }
                }
            }
        }

        /**
         * A failed history load leaves all messages in place.
         */
        override fun onError(e: RongIMClient.ErrorCode?) {}
    }

    fun handleRecalled(message: Message) {
        val cm = ChatManager
        val toUid = cm.extractUserId(message.targetId)
        val msg = FuYaBaseApp.getInstance().getString(AppStrings.messageRecalledTip)
        // The tip takes the recalled message's sentTime, then the original is deleted.
        sendTipsMessage(toUid, msg, message.sentTime)
        deleteMessageById(message.messageId)
    }

    private fun notifyUpdateListener(context: Context, extra: String?) {
        // Triggers syncPendingOrders on the storage provider when one is registered; with none it
        // does nothing.
        val provider = ServiceRegistry.getInstance().storageProvider
        if (provider != null) {
            provider.syncPendingOrders()
        }
    }

    private class UserInfoCallback : ResultCallback2<FuYaSimpleUserInfo>() {
        override fun onFinish() {}

        /**
         * Saves the fetched profile; failure and finish do nothing, so the next received message
         * from that user triggers another fetch.
         */
        override fun onSuccess(body: FuYaSimpleUserInfo) {
            UserInfoStore.saveSimpleUserInfo(body)
        }

        override fun onFailure(
            call: ApiCall<BaseResponse<FuYaSimpleUserInfo>>,
            throwable: Throwable
        ) {
        }
    }

    // --- Internal Helpers ---

    val timestampString: String get() = System.currentTimeMillis().toString()
    /**
     * Each read calls the clock anew, so two reads in one method can differ.
     */
    private val currentTimeMillis: Long get() = System.currentTimeMillis()
}
