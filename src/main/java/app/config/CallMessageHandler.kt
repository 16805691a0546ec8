/*
 * Bridges call and chat actions from the business layer to the IM layer. The status getters return
 * codes from FuYaVideoCallStatusMessage.CallStatusType. The send methods turn the Int uid into a
 * string and delegate to ChatMessageSender. Connection work goes to ChatManager, and initIm
 * supplies the servers and app id that ChatManager.init receives. observeSentMessages feeds each
 * message_send_success event into handleMessageSent, which decides whether a sent message is free,
 * counted, or ignored.
 */
package app.config

import androidx.lifecycle.LifecycleOwner
import app.call.ChatCallActions
import app.chat.ChatManager
import app.chat.ChatMessageSender
import app.event.SendMessageStore
import app.event.UserInfoStore
import app.util.JsonHelper
import app.util.MmkvStore
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.libraryfuyabase.data.model.RongLibFig
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage

/**
 * 通话消息处理器
 * 
 * 实现 ChatCallActions 接口，处理来自业务层的聊天和通话相关操作。
 * 负责通话状态管理、聊天消息发送、消息计费等功能。
 * 
 * 主要功能：
 * - 通话状态管理和状态码映射
 * - 聊天消息发送
 * - 消息计费和反馈机制
 * - 解析融云配置并初始化
 * - 消息数量统计
 */
class CallMessageHandler : ChatCallActions {
    
    override fun logoutIm() {
        ChatManager.logout();
    }

    override fun connectIm() {
        ChatManager.registerConnectionListener()
        ChatManager.connect()
    }

    override fun userBusyStatus(): Int {
        return FuYaVideoCallStatusMessage.CallStatusType.USER_BUSY.code
    }

    override fun sendVideoCallStatusMessage(
        toUid: Int,
        callStatus: Int,
        duration: String,
        isDeleteMessage: Boolean
    ) {
        ChatMessageSender.sendVideoCallMessage(toUid.toString(), callStatus, duration, isDeleteMessage)
    }

    override fun userNotDiamondsStatus(): Int {
        return FuYaVideoCallStatusMessage.CallStatusType.USER_NOT_DIAMONDS.code
    }

    override fun fetchUnreadCount(callback: (Int) -> Unit) {
        // callback runs once: with the count on success, or with 0 on error. A null success count
        // calls nothing.
        ChatManager.getUnreadCount(object : RongIMClient.ResultCallback<Int?>() {
            override fun onSuccess(unreadCount: Int?) {
                "获取到总未读消息数为   ${unreadCount}".logI()
                if (unreadCount != null) {
                    callback(unreadCount);
                }
            }
            override fun onError(e: RongIMClient.ErrorCode?) {
                "获取总未读消息数错误   ：${e?.message}".logI()
                callback(0);
            }
        })
    }

    override fun otherHangUpStatus(): Int {
        return FuYaVideoCallStatusMessage.CallStatusType.OTHER_HANG_UP.code
    }

    override fun getCallStatusRes(isCall: Boolean, status: Int): Int? {
        // Maps a status code to a display string. For NOT_PICK_UP the result depends on the side:
        // isCall true yields CALL_NOT_PICK_UP, false yields HANG_UP. Any code not listed, such as
        // PICK_UP or USER_BUSY, returns null.
        return when(status) {
            FuYaVideoCallStatusMessage.CallStatusType.NOT_PICK_UP.code -> {
                if (isCall) AppStrings.CALL_NOT_PICK_UP else AppStrings.HANG_UP
            }
            FuYaVideoCallStatusMessage.CallStatusType.MY_HANG_UP.code -> {
                AppStrings.HANG_UP
            }
            FuYaVideoCallStatusMessage.CallStatusType.NET_ERR.code -> {
                AppStrings.NET_ERROR
            }
            else -> {
                null
            }
        }
    }

    override fun myHangUpStatus(): Int {
        return FuYaVideoCallStatusMessage.CallStatusType.MY_HANG_UP.code
    }

    override fun pickUpStatus(): Int {
        return FuYaVideoCallStatusMessage.CallStatusType.PICK_UP.code
    }

    override fun sendGift(toUid: Int, giftJson: String) {
        "发送提示消息给 $toUid    消息内容为  ${giftJson}".logI()
        // A null parse result throws NullPointerException at the !!.
        val gift = JsonHelper.instance.parseJson(giftJson, FuYaGiftModel::class.java)
        ChatMessageSender.sendGiftMessage(toUid.toString(), gift!!)
    }

    override fun netErrorStatus(): Int {
        return FuYaVideoCallStatusMessage.CallStatusType.NET_ERR.code
    }

    override fun initIm(configJson: String) {
        // Every backslash is removed before parsing, so an escaped payload like
        // {\"naviServer\":\"x\"} becomes plain JSON. This also strips any backslash that belongs
        // inside a value.
        val json = configJson.replace("\\", "")
        val fig = JsonHelper.instance.parseJson(json, RongLibFig::class.java)
        "initRongYun$fig".logI();
        // Servers are set even when parsing failed, in which case both arguments are null.
        // ChatManager.init runs only when an app id was parsed.
        ChatManager.setServers(fig?.naviServer, fig?.fileServer)
        fig?.rongCloudAppId?.let { ChatManager.init(FuYaBaseApp.getApplication(), it) }
    }

    override fun sendCallStatusMessage(toUid: Int, callStatus: Int, duration: String) {
        ChatMessageSender.sendCallStatus(toUid.toString(), callStatus, duration)
    }

    override fun observeSentMessages(owner: LifecycleOwner) {

        // Observation follows owner's lifecycle. The handler is passed explicitly because
        // handleMessageSent lives in the companion object and has no instance of its own.
        LiveEventBus.get("message_send_success", Message::class.java)
            .observe(owner) { message ->
                handleMessageSent(this, message)
            }
    }

    override fun sendCallStatus(toUid: Int, callStatus: Int, duration: String) {
        ChatMessageSender.sendCallStatusWithTime(toUid.toString(), callStatus, duration)
    }

    override fun notPickUpStatus(): Int {
        return FuYaVideoCallStatusMessage.CallStatusType.NOT_PICK_UP.code
    }

    /**
     * 发往该 ID 的消息不计入发送计数
     */
    fun getSelfUid2(): Int {
        return 10000
    }

    companion object {
        private fun handleMessageSent(
            handler: CallMessageHandler,
            message: Message,
        ) {
            // targetId goes through ChatManager.extractUserId and then toInt, so a non-numeric
            // result throws NumberFormatException here.
            val targetUid = ChatManager.extractUserId(message.targetId).toInt()
            // A message is considered only when its target differs from getSelfUid2() and the
            // current user has no valid subscription. Everything else is ignored.
            if (targetUid != handler.getSelfUid2() && !UserInfoStore.hasValidSubscription()) {
                // Only text, image, voice and FuYaVideoMessage contents are counted; any other
                // content type is skipped.
                if (message.content is TextMessage                ||
                        message.content is ImageMessage           ||
                        message.content is VoiceMessage           ||
                        message.content is FuYaVideoMessage) {
                    var isReg2 = MmkvStore.instance.getInt(MmkvStore.instance.withUserId("SP_IS_IN_FEED_BACK"))
                    // A user whose stored totalInpour is exactly 0 gets the first five qualifying
                    // messages free. Starting from a counter of 0, those messages raise it to 1
                    // through 5, and the sixth falls to the else branch. With no current user the
                    // comparison is null == 0L, which is false, so the message is counted.
                    if (UserInfoStore.getCurrentUser()?.balances?.totalInpour == 0L && isReg2 < 5) {
                        MmkvStore.instance.putInt(MmkvStore.instance.withUserId("SP_IS_IN_FEED_BACK"), ++isReg2)
                    } else {
                        // A counted message raises the per-user total in MMKV and the per-receiver
                        // record in SendMessageStore. It also posts 1 on message_send_deduction
                        // for listeners.
                        var sendMessageCount = MmkvStore.instance.getInt(MmkvStore.instance.withUserId("sp_send_message_count")) + 1;
                        MmkvStore.instance.putInt(MmkvStore.instance.withUserId("sp_send_message_count"), sendMessageCount)
                        SendMessageStore.incrementSendCount(targetUid)
                        LiveEventBus.get<Any>("message_send_deduction").post(1);
                    }
                }
            }
        }
    }
}
