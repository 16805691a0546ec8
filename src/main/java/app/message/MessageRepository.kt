/*
 * Wraps the message module's remote calls: the conversation list and history paging through
 * ChatManager, unread clearing, and MessageApi or GiftApi requests for the Rong token, user info,
 * the Aliyun key and gift sending. Most methods enqueue a callback supplied by the caller.
 * loadConversationList and loadAliyunKey instead use nested callbacks that publish into the
 * LiveData passed in. ConversationListCallback turns Rong conversations into item models, pins the
 * official conversation, drops some ids and blacklisted users, and fills in names and portraits
 * from UserInfoStore.
 */
package app.message

import androidx.lifecycle.MutableLiveData
import api.MessageApi
import callback.ResultCallback2
import app.chat.ChatManager
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftResult
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRCToken
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSendGiftResult
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo
import com.dalvotix.`fun`.libraryfuyaaliyun.bean.FuYaAliyunKey
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaMessageConversationItemModel
import app.core.BlackListManager
import app.core.CoroutineHelper.launchOnMain
import gift.GiftApi
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import app.chat.ui.MessagePreviewHelper
import app.core2.ApiManager
import app.config.AppStrings
import app.util.MmkvStore
import app.event.UserInfoStore
import app.util2.hasText
import app.util2.isNotEmpty
import app.util2.textOrDefault
import app.util2.toastContextRes

/**
 * 类型：消息仓库
 * 功能：封装消息模块 API 调用（Rong Token、用户信息、礼物发送、会话列表等）及回调处理。
 */
class MessageRepository {

    /** 获取会话列表，并经过黑名单过滤和用户信息补充 */
    // 获取聊天会话列表
    fun loadConversationList(liveData: MutableLiveData<List<FuYaMessageConversationItemModel>>, isShowDialog: MutableLiveData<Int?>) {
        // No list is returned here; ConversationListCallback later posts the built list to
        // liveData and 1 to isShowDialog.
        ChatManager.getConversationList(ConversationListCallback(liveData, isShowDialog))
    }



    /** 标记会话为已读，清除未读计数 */
    // 清除指定会话未读消息
    fun clearConversation(uid: String) {
        ChatManager.clearUnreadStatus(uid)
    }


    /** 从服务器加载阿里云存储 Key */
    // 获取阿里云存储密钥
    fun loadAliyunKey(public: String = "true", aliyunkey: MutableLiveData<FuYaAliyunKey>) {
        // public is passed as a string, so the default sends "true" rather than a Boolean.
        val instance = ApiManager.getInstance().getService(MessageApi::class.java)!!
        instance.getAliyunKey(public).enqueue(AliyunKeyCallback(aliyunkey))
    }


    /**
     * 加载更早的历史聊天记录分页数据
     */
    // 加载历史聊天记录
    fun fetchConversationHistory(uid: String, oldestMessageId: Int, callback: RongIMClient.ResultCallback<MutableList<Message>>) {
        ChatManager.getHistoryMessages(uid, oldestMessageId, 30, callback)
        // The unread count is cleared as soon as the history request is issued, without waiting
        // for the history callback.
        clearConversation(uid)
    }


    /** 从服务器获取用户的 Rong IM Token */
    // 从服务器获取融云 Token
    fun fetchRongToken(callBack: ResultCallback2<FuYaRCToken>) {
        // Nickname and portrait come from the local MMKV store and are sent with the token
        // request.
        val store = MmkvStore
        val nickName = store.getString("nick_name")
        val portrait = store.getString("portrait")
        val messageApi = ApiManager.getInstance().getService(MessageApi::class.java)
        // Because of the safe calls, a missing MessageApi service means nothing is enqueued and
        // callBack is never invoked, unlike the gift methods, whose !! throws instead.
        messageApi?.getRongToken(nickName, portrait)?.enqueue(callBack)
    }

    /** 从服务器获取目标用户信息 */
    // 从服务器获取用户信息
    fun fetchUserInfo(uid: Int, callBack: ResultCallback2<FuYaSimpleUserInfo>) {
        val messageApi = ApiManager.getInstance().getService(MessageApi::class.java)
        messageApi?.getUserInfo(uid)?.enqueue(callBack)
    }

    /** 向指定用户发送礼物，通过回调通知发送结果 */
    // 发送礼物
    fun sendGift(giftUid: Int, receiverId: Int, quantity: Int, callBack: ResultCallback2<FuYaSendGiftResult>) {
        val giftApi = ApiManager.getInstance().getService(GiftApi::class.java)!!
        giftApi.sendGift(giftUid, receiverId, quantity).enqueue(callBack)
    }

    /** 向指定用户发送幸运礼物，通过回调通知发送结果 */
    fun sendLuckyGift(giftGid: Int, receiverId: Int, quantity: Int, callBack: ResultCallback2<FuYaLuckyGiftResult>) {
        val api = ApiManager.getInstance().getService(GiftApi::class.java)!!
        // This matches sendGift except that it calls the lucky-gift endpoint and returns
        // FuYaLuckyGiftResult.
        api.sendLuckyGift(giftGid, receiverId, quantity).enqueue(callBack)
    }

    // 处理会话列表的异步回调
    class ConversationListCallback(private val liveData: MutableLiveData<List<FuYaMessageConversationItemModel>>, private val isShowDialog: MutableLiveData<Int?>) : RongIMClient.ResultCallback<List<Conversation>>() {

        /**
         * Builds a fresh list on every call, so the posted value replaces the previous
         * conversation list instead of merging with it.
         */
        override fun onSuccess(conversations: List<Conversation>?) {
            launchOnMain {
                val list: MutableList<FuYaMessageConversationItemModel> = ArrayList()
                // The loop runs only when this check passes, and the !! on the next line depends
                // on it.
                if (conversations.isNotEmpty()) {
                    val size = conversations!!.size
                    for (i in 0..<size) {
                        // The numeric uid taken from targetId selects the branch below, while
                        // targetId itself is kept on the model unchanged.
                        val uid = ChatManager.extractUserId(conversations[i].targetId).toInt()
                        val messageModel = FuYaMessageConversationItemModel()
                        messageModel.uid = (uid)
                        messageModel.unreadMessageCount = (conversations[i].unreadMessageCount)
                        messageModel.sendTime = (conversations[i].sentTime)
                        messageModel.targetId = (conversations[i].targetId)
                        messageModel.latestMessageId = (conversations[i].latestMessageId)
                        // A null preview becomes an empty message. For the official conversation,
                        // that empty message causes it to be skipped.
                        val previewMsg: String? = MessagePreviewHelper.getConversationPreview(conversations[i].latestMessage)
                        messageModel.message = (previewMsg ?: "")

                        // 系统会话（9999/10000） vs 普通用户会话
                        if (uid == 9999) {
                            if (messageModel.message.hasText()) {
                                messageModel.isTop = (true)
                                messageModel.isValid = (true)
                                messageModel.nickname = (FuYaBaseApp.getInstance().getString(AppStrings.officialName))
                                list.add(0, messageModel)
                            }
                        } else if (uid != 10000 && !BlackListManager.isBlackUser(uid)) {
                            val userInfo: FuYaSimpleUserInfo? = UserInfoStore.querySimpleUserInfo(uid)
                            // When there is no cached user info or the field is null, the nickname
                            // and portrait are set to an empty string instead of null.
                            messageModel.nickname = (if (userInfo != null && userInfo.nickname != null) userInfo.nickname else "")
                            messageModel.portrait = (if (userInfo != null && userInfo.portrait != null) userInfo.portrait else "")
                            list.add(messageModel)
                        }
                        messageModel.toString()
                    }
                }
                // Posted on a null or empty result too, so the last removed conversation goes.
                liveData.postValue(list)
                // Posting 1 on both the success and error paths tells the observer that loading
                // has ended either way.
                isShowDialog.postValue(1)
            }
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
            "错误： ${errorCode?.message}"
            // The user sees only the generic error string, not the Rong error code.
            toastContextRes(FuYaBaseApp.getInstance(), AppStrings.errorMessage)
            isShowDialog.postValue(1)
        }
    }

    /** 处理阿里云密钥查询的异步回调 */
    class AliyunKeyCallback(private val aliyunKey: MutableLiveData<FuYaAliyunKey>) : ResultCallback2<FuYaAliyunKey>() {

        override fun onSuccess(body: FuYaAliyunKey) {
            body.textOrDefault("没有参数")
            // The key is posted as received, and posting from the callback's thread is allowed by
            // postValue.
            aliyunKey.postValue(body)
        }

        override fun onStart() {}
    }
}
