package app.rtc

import android.content.Context
import android.text.TextUtils
import android.util.Log
import videocall.RtmTokenFetcher
import app.event.UserInfoStore
import app.util2.textOrDefault
import app.provider.ServiceRegistry
import app.util.JsonHelper
import app.util.MmkvStore
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaRefuseResponseModel
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage

/**
 * 声网语音连接状态管理类
 */
class AgoraCallManager {

    /**
     * 声网分配给应用的 appid
     */
    private var appId = ""

    /**
     * 声网RTM客户端实例
     */
    internal var rtmClient: RtmClient? = null

    /**
     * 登录回调
     */
    var loginListener: LoginListener? = null


    /**
     * 信令回调
     */
    var callEventListener: CallEventListener? = null



    companion object {
        /**
         * Shared instance, created eagerly; the constructor is still public.
         */
        @JvmField val instance = AgoraCallManager()

        fun getInstance() = instance
    }

    /**
     * 初始化
     * @param context Context
     */
    fun init(context: Context) {
        // Must come first: registerEventListener reaches rtmClient through ?. and does nothing
        // while it is null.
        initRtmClient(context)
        registerEventListener()
    }


    /**
     * 初始化 Agora 的 rtm 客户端
     *
     * @param context 上下文
     */
    private fun initRtmClient(context: Context) {
        appId = MmkvStore.instance.getString("SP_AGORA_APP_ID")
        log("initAgoraApi  信令初始化   AGORA_APPID=$appId ")
        try {
            rtmClient = RtmClient.createInstance(context, appId, object : RtmClientListener {
                override fun onConnectionStateChanged(state: Int, reason: Int) {
                    log("code= $state       error=$reason")
                    // This reduces to state == 3 || state == 4; e.g. state 2 gives false and state
                    // 4 gives true.
                    isConnected = (state != 1 && state != 2 && (state == 3 || state == 4))
                }

                override fun onImageMessageReceivedFromPeer(rtmImageMessage: RtmImageMessage?, s: String?) {}
                override fun onFileMessageReceivedFromPeer(rtmFileMessage: RtmFileMessage?, s: String?) {}


                override fun onMessageReceived(rtmMessage: RtmMessage?, peerId: String?) {
                    log("收到消息     ${rtmMessage?.text}    id=$peerId")

                }

                override fun onMediaUploadingProgress(rtmMediaOperationProgress: RtmMediaOperationProgress?, l: Long) {}
                override fun onMediaDownloadingProgress(rtmMediaOperationProgress: RtmMediaOperationProgress?, l: Long) {}


                override fun onTokenExpired() {
                    // The renewed token is stored and then applied to this manager's client by
                    // TokenRenewCallback.
                    RtmTokenFetcher().fetchRtmToken(TokenRenewCallback(this@AgoraCallManager))
                }

                override fun onPeersOnlineStatusChanged(map: Map<String,  Int>?) {}
            })
        } catch (e: Exception) {
            Log.getStackTraceString(e)
            // A failed client setup stops the app rather than leaving rtmClient null.
            throw RuntimeException("""NEED TO check rtc sdk init fatal error
${Log.getStackTraceString(e)}""")
        }
    }

    /**
     * 注册信令监听
     */
    internal fun registerEventListener() {
        rtmClient?.rtmCallManager?.setEventListener(object : RtmCallEventListener {

            override fun onLocalInvitationReceivedByPeer(localInvitation: LocalInvitation?) {}


            override fun onLocalInvitationAccepted(localInvitation: LocalInvitation?, response: String?) {
                log("onLocalInvitationAccepted  远端已接受呼叫 channelID=${localInvitation?.channelId}    account=${localInvitation?.calleeId}  extra=${localInvitation?.content}  ")
                callEventListener?.onLocalCallAccepted(
                    localInvitation?.channelId,
                    localInvitation?.calleeId
                )
            }

            override fun onLocalInvitationRefused(localInvitation: LocalInvitation?, response: String?) {
                log("onLocalInvitationRefused  对方已拒绝呼叫   channelID=${localInvitation?.channelId}    account=${localInvitation?.calleeId}  extra=${localInvitation?.content}  ")
                callEventListener?.onLocalCallRefused(
                    localInvitation?.channelId,
                    localInvitation?.calleeId
                )
            }

            override fun onLocalInvitationCanceled(localInvitation: LocalInvitation?) {}


            /**
             * 接收到呼叫
             * @param remoteInvitation RemoteInvitation
             */
            override fun onRemoteInvitationReceived(remoteInvitation: RemoteInvitation?) {
                log("收到呼叫：uid=${remoteInvitation?.callerId}   房间号：${remoteInvitation?.channelId}")
                // A null videoCallProvider counts as busy, since only an explicit false passes; any one
                // of the three checks routes to refusal.
                if (ServiceRegistry.getInstance().videoCallProvider?.isConnected() != false ||
                    ServiceRegistry.getInstance().storageProvider?.isEnabled() == true ||
                    ServiceRegistry.getInstance().webScreenProvider?.isAvailable() == true
                ) {
                    // 正在通话中
                    handleRemoteInvitation(remoteInvitation)
                } else {
                    // 跳转到来电信息的页面
                    setRemoteInvitation(remoteInvitation)
                    navigateToCallPage(
                        remoteInvitation?.channelId,
                        remoteInvitation?.callerId,
                        remoteInvitation?.response
                    )
                }
            }

            override fun onRemoteInvitationAccepted(remoteInvitation: RemoteInvitation?) {}

            override fun onRemoteInvitationRefused(remoteInvitation: RemoteInvitation?) {}

            override fun onRemoteInvitationCanceled(remoteInvitation: RemoteInvitation?) {
                log("onRemoteInvitationCanceled  对方已结束呼  channelID=${remoteInvitation?.channelId}    account=${remoteInvitation?.callerId}  extra=${remoteInvitation?.content}  ")
                callEventListener?.onRemoteCallCanceled(
                    remoteInvitation?.channelId,
                    remoteInvitation?.callerId
                )
            }

            override fun onRemoteInvitationFailure( remoteInvitation: RemoteInvitation?, i: Int) {}
            override fun onLocalInvitationFailure(localInvitation: LocalInvitation?, errorCode: Int) {
                log("onLocalInvitationFailure  呼叫失败  channelID=${localInvitation?.channelId}    account=${localInvitation?.calleeId}   ecode=$errorCode   extra=${localInvitation?.content}  ")

                callEventListener?.onCallFailed(
                    localInvitation?.channelId,
                    localInvitation?.calleeId,
                    errorCode
                )
            }
        })
    }

    /**
     * 远端呼叫信令 对象
     */
    private var remoteInvitation: RemoteInvitation? = null

    /**
     * 本地呼叫信令 对象
     */
    private var localInvitation: LocalInvitation? = null


    /**
     * 处理远程调用邀请
     *
     * @param invitation 远程调用邀请对象
     */
    internal fun handleRemoteInvitation(invitation: RemoteInvitation?) {
        // Stored first so that refuseInvitation matches it and always refuses; a null invitation
        // throws at the !! below.
        remoteInvitation = invitation
        // 已经在连麦状态，拒绝通话
        refuseInvitation(
            invitation!!.channelId,
            invitation.callerId
        )
    }


    /**
     * 拒绝远程调用邀请
     *
     * @param channelId 通道 ID
     * @param account   账户
     * @param response  响应
     */
    internal fun refuseInvitation(channelId: String, account: String, response: String = "") {
        // Does nothing unless the stored invitation matches both channelId and account, so stale
        // or repeated calls are ignored.
        if (remoteInvitation != null && remoteInvitation!!.channelId == channelId && remoteInvitation!!.callerId == account) {
            if (response.isNotEmpty()) {
                remoteInvitation!!.response = response
            } else {
                // An empty response falls back to the default text of FuYaRefuseResponseModel.
                remoteInvitation!!.response =
                    FuYaRefuseResponseModel().textOrDefault()
            }
            rtmClient?.rtmCallManager?.refuseRemoteInvitation(
                remoteInvitation,
                null
            )
            // Cleared so that a second refuse or accept for the same call does nothing.
            remoteInvitation = null
        }
    }




    /**
     * 接受远程调用邀请
     * @param channelId 通道 ID
     * @param account   账户
     */
    internal fun acceptInvitation(channelId: String, account: String) {
        log("inviteAccept  接受呼叫   channelID=$channelId    account=$account     ")
        // Acts only on the matching stored invitation, then clears it, so an invitation is
        // accepted at most once.
        if (remoteInvitation != null && remoteInvitation!!.channelId == channelId && remoteInvitation!!.callerId == account) {
            rtmClient?.rtmCallManager?.acceptRemoteInvitation(remoteInvitation, null)
            remoteInvitation = null
        }
    }

    /**
     * 结束对话
     * @param channelId 通道 ID
     * @param account   账户
     */
    internal fun endInvitation(channelId: String, account: String) {
        log("inviteEnd  结束呼叫   channelID=$channelId    account=$account   ")
        // Cancels only if the stored local invitation matches both callee and channel;
        // localInvitation itself is left set.
        if (localInvitation != null && localInvitation!!.calleeId == account && localInvitation!!.channelId == channelId) {
            rtmClient?.rtmCallManager?.cancelLocalInvitation(
                localInvitation,
                null
            )
        }
    }

    /**
     *  邀请用户
     * @param channelId 通道 ID
     * @param account   账户
     * @param extra   自定义参数
     */
    internal fun inviteUser( channelId: String, account: String, extra:  String) {
        // Replaces any earlier local invitation; with no client it becomes null and nothing is
        // sent.
        localInvitation = rtmClient?.rtmCallManager?.createLocalInvitation(account)
        localInvitation?.content = extra
        localInvitation?.channelId = channelId
        log("inviteUser  发起呼叫   channelID=$channelId    account=$account     extra=$extra ")
        rtmClient?.rtmCallManager?.sendLocalInvitation(
            localInvitation,
            null
        )
    }

    /**
     * 登录 Agora SDK
     * @param uid 用户id
     * @param token 声网token
     */
    fun login(uid: String, token: String) {
        log("login  登录信令   uid=$uid    AGORA_APPID=$appId ")
        // With no rtmClient, neither listener callback fires.
        rtmClient?.login(token, uid, object : ResultCallback<Void?> {
            override fun onSuccess(unused: Void?) {
                loginListener?.onLoginSuccess(uid)
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                loginListener?.onLoginFailure(errorInfo?.errorCode ?: 0)
            }
        })
    }

    /**
     * 重新登录信令
     */
    fun reLogin() {
        val mmkv = MmkvStore.instance
        // Uses the stored user id and token; after clear() this logs in as "0" with an empty
        // token, while id 12345 logs in as "12345".
        val uid = mmkv.getInt("my_user_id")
        val accountToken = mmkv.getString("sp_RTM_token")
        log("reLogin    重新登录   uid=$uid ")
        login("$uid", accountToken)
    }

    /**
     * 导航至呼叫页面
     * @param channelId 通道 ID
     * @param account   账户
     * @param userInfo  用户信息
     */
    private fun navigateToCallPage(
        channelId: String?,
        account: String?,
        userInfo: String?
    ) {
        val path = ARouter.getInstance().build("/video/called")
            .withInt("isCall", 2)
            .withInt("callUid", account?.toInt()?:0)
            .withString("channel_id", channelId)
        // The invitation response is read as caller info and saved before navigating; text that
        // does not parse is skipped.
        if (!TextUtils.isEmpty(userInfo)) {
            val userInfoModel: FuYaUserInfo? =
                JsonHelper.instance.parseJson(userInfo, FuYaUserInfo::class.java)
            if(userInfoModel!=null){
                val simpleUserInfo = FuYaSimpleUserInfo()
                simpleUserInfo.uid = userInfoModel.uid
                simpleUserInfo.portrait =userInfoModel.portrait
                simpleUserInfo.nickname = userInfoModel.nickname
                UserInfoStore.saveSimpleUserInfo(simpleUserInfo)
            }
        }
        path.navigation()
    }

    /**
     * 是否连接中
     * @return false 未连接； true连接中
     */
    internal var isConnected = false


    /**
     * 已登录声网，退出信令
     */
    fun logout() {
        // Only a successful logout resets isConnected; on failure it keeps its last value.
        rtmClient?.logout(object : ResultCallback<Void> {
            override fun onSuccess(p0: Void?) {
                isConnected = false
            }

            override fun onFailure(p0: ErrorInfo?) {
                log("退出失败  ${p0?.errorDescription}")
                loginListener?.onLogoutFailure(p0?.errorCode?:0)
            }
        })
    }


    /**
     * 远端呼叫信令 对象
     * @param remoteInvitation RemoteInvitation
     */
    internal fun setRemoteInvitation(remoteInvitation: RemoteInvitation?) {
        this.remoteInvitation = remoteInvitation
    }

    /**
     * 输出调试日志
     */
    private fun log(message: String) {
        Log.d("AgoraCallManager", message)
    }

}
