/*
 * Runs one video call from the page's side: it loads the other user's info, creates a channel,
 * fetches a join key, reports hang-ups and refusals to the server, and sends call status messages
 * through the chat provider. The callbacks in callListener and the lambdas in CallActions are
 * where control comes in, and they write their results to the LiveData fields in CallLiveData for
 * the page to observe. channelId, callState and callType are shared state that the network calls
 * and callbacks read. channelId must be set before requestJoinKey, endCall, respondToCall or
 * onCallRefused runs, because each of these sends it.
 */
package app.videocall

import androidx.lifecycle.MutableLiveData
import app.net.ApiCall
import app.core.ChatEventTracker
import app.exception.ApiException
import app.livedata.SingleLiveEvent
import callback.ResultCallback2
import app.provider.ServiceRegistry
import app.net.BaseResponse
import app.rtc.AgoraCallManager
import app.rtc.AgoraVideoManager
import app.rtc.CallEventListener
import app.ui.ActivityStack
import app.ui.BaseViewModel
import app.videochat.StringRes
import videocall.CallEndReason
import videocall.VideoCallApi
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaCallUserInfo
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaChannelModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinKeyModel
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoChatViewActivity

open class VideoCallViewModel : BaseViewModel() {

    /**
     * Only the value 3 is checked here; onCallFailed and onLocalCallRefused treat it as an ongoing
     * call and then also send a hang-up message.
     */
    var callState: Int = 0
    /**
     * Read only by onCallRefused, which passes it to refuseCall.
     */
    var callType: Int = 0

    /**
     * Created on first use; switchCameraAction reads its engine, which may be null.
     */
    val rtcManager: AgoraVideoManager by lazy { AgoraVideoManager() }

    val callApi: VideoCallApi by lazy { VideoCallApi() }

    val bindingState: BindingState by lazy { BindingState() }

    inner class BindingState : androidx.databinding.BaseObservable()

    val callActions: CallActions by lazy { CallActions() }

    val liveData by lazy { CallLiveData() }

    // 频道 id
    var channelId = "0"

    // 对方所在地区与国旗（来自列表页）
    var area: String? = null
    var flag: String? = null

    // 建立通话失败的提示（余额不足时打开充值）
    val errorMessage by lazy { MutableLiveData<String>() }

    // 創建内部類，將回調方法封裝到裏面
    val callListener = object : CallEventListener {
        // 通话中拨打通话取消通迅回调
        override fun onRemoteCallCanceled(channelID: String?, account: String?) {
            // Falls back to StringRes.call_cancel when the chat provider is absent or returns
            // null, and passes status 0 when there is no provider to give the hang-up code.
            liveData.messageLiveData.postValue(
                FuYaBaseApp.getApplication().getString(
                    ServiceRegistry.instance.chatProvider?.getCallStatusRes(false, ServiceRegistry.instance.chatProvider?.otherHangUpStatus() ?: 0) ?: StringRes.call_cancel
                )
            )
        }

        // 发起方呼叫失败回调
        override fun onCallFailed(channelID: String?, account: String?, ecode: Int) {
            // 判断此时是否属于通话状态
            val isWhetherCall = callState == 3
            // The last argument tells the provider whether the failure happened during a call,
            // using the callState check above.
            ServiceRegistry.instance.chatProvider?.sendVideoCallStatusMessage(
                account!!.toInt(),
                ServiceRegistry.instance.chatProvider?.netErrorStatus() ?: 0,
                "0",
                isWhetherCall
            )
            // During a call, an extra other-hang-up status message is sent and the in-call text is
            // shown; otherwise only the generic hang-up string is posted.
            if (isWhetherCall) {
                ServiceRegistry.instance.chatProvider?.sendCallStatusMessage(
                    account!!.toInt(),
                    ServiceRegistry.instance.chatProvider?.otherHangUpStatus() ?: 0,
                    "0"
                )
                liveData.messageLiveData.postValue(
                    FuYaBaseApp.getApplication().getString(
                        ServiceRegistry.instance.chatProvider?.getCallStatusRes(true, ServiceRegistry.instance.chatProvider?.otherHangUpStatus() ?: 0) ?: StringRes.call_cancel
                    )
                )
            } else {
                liveData.messageLiveData.postValue(
                    FuYaBaseApp.getApplication().getString(
                        StringRes.call_result_hangup
                    )
                )
            }
        }

        // 自己方已接受回调
        override fun onLocalCallAccepted(channelID: String?, account: String?) {
            StringBuilder().append("是否是AIB :").append(isAiChatEnabled())
            // The join key is fetched on accept only while isAiChatEnabled returns true, which is
            // the default here; requestJoinKey still stops early if the chat page is already open.
            if (isAiChatEnabled()) {
                requestJoinKey()
            }
        }

        // 接收方的拒绝接听回调
        override fun onLocalCallRefused(channelID: String?, account: String?) {
            // Same flow as onCallFailed, but the first status message carries the busy code
            // instead of the network error code.
            val isWhetherCall = callState == 3
            // 接人方拨打通话已拒接
            ServiceRegistry.instance.chatProvider?.sendVideoCallStatusMessage(
                account!!.toInt(),
                ServiceRegistry.instance.chatProvider?.userBusyStatus() ?: 0,
                "0",
                isWhetherCall
            )
            if (isWhetherCall) {
                ServiceRegistry.instance.chatProvider?.sendCallStatusMessage(
                    account!!.toInt(),
                    ServiceRegistry.instance.chatProvider?.otherHangUpStatus() ?: 0,
                    "0"
                )
                liveData.messageLiveData.postValue(
                    FuYaBaseApp.getApplication().getString(
                        ServiceRegistry.instance.chatProvider?.getCallStatusRes(true, ServiceRegistry.instance.chatProvider?.otherHangUpStatus() ?: 0) ?: StringRes.call_cancel
                    )
                )
            } else {
                // Outside a call, the text shown uses the busy status, not the hang-up status.
                liveData.messageLiveData.postValue(
                    FuYaBaseApp.getApplication().getString(
                        ServiceRegistry.instance.chatProvider?.getCallStatusRes(true, ServiceRegistry.instance.chatProvider?.userBusyStatus() ?: 0) ?: StringRes.call_cancel
                    )
                )
            }
        }
    }

    /**
     * 请求获取用户信息
     */
    fun requestCallUserInfo(targetId: Int) {
        // Set with value, so this must be called on the main thread; the flag is cleared with
        // postValue in onFinish.
        loadingLiveData.value = true
        callApi.getCallUserInfo(targetId, object : ResultCallback2<FuYaCallUserInfo>() {
            override fun onSuccess(body: FuYaCallUserInfo) {
                StringBuilder().append("获取到用户信息   Broadcaster=").append(body)
                liveData.callUserInfoLiveData.value = body
            }

            override fun onFinish() {
                loadingLiveData.postValue(false)
            }
        })
    }

    /**
     * 为对方创建频道；成功后由页面发出 RTM 邀请
     */
    fun startVideoCall(targetId: Int) {
        // A successful result lands in channelLiveData, where the page picks it up to send the
        // invitation.
        callApi.getChannel(targetId, object : ResultCallback2<FuYaChannelModel>() {
            override fun onSuccess(body: FuYaChannelModel) {
                liveData.channelLiveData.value = body
            }

            override fun onFailure(call: ApiCall<BaseResponse<FuYaChannelModel>>, t: Throwable) {
                // Error code 8 goes to errorMessage instead of messageLiveData, so the page can
                // handle it apart from other errors; super.onFailure still runs in both cases.
                if (t is ApiException && t.code == 8) {
                    errorMessage.value = t.message
                } else {
                    // If the exception has no message, the text falls back to the joinFailed
                    // string.
                    liveData.messageLiveData.value = t.message ?: FuYaBaseApp.getApplication().getString(StringRes.joinFailed)
                }
                super.onFailure(call, t)
            }
        })
    }

    /**
     * Fetches the key for the current channelId; the result reaches the page through
     * joinKeyLiveData, and the loading flag is set around the request.
     */
    fun requestJoinKey() {
        // 如果视频聊天页面已经打开，直接拦截掉后续请求
        val stack = ActivityStack.getInstance()
        if (stack.hasActivity(FuYaVideoChatViewActivity::class.java.simpleName)) {
            return
        }
        loadingLiveData.postValue(true)
        callApi.getChannelKey(channelId, object : ResultCallback2<FuYaJoinKeyModel>() {
            override fun onFailure(call: ApiCall<BaseResponse<FuYaJoinKeyModel>>, t: Throwable) {
                // Any error that is not an ApiException maps to 0, so it always takes the default
                // path.
                val code = if (t is ApiException) t.code else 0
                // For code 8, both events are set to 1 and the method returns before
                // super.onFailure, so the base failure handling is skipped.
                if (code == 8) {
                    liveData.callStatusEvent.value = 1
                    liveData.joinStatusEvent.value = 1
                    return
                }
                super.onFailure(call, t)
            }

            override fun onSuccess(body: FuYaJoinKeyModel) {
                StringBuilder().append("获取到Key   key=").append(body)
                // postValue lets this be delivered whatever thread the callback runs on.
                liveData.joinKeyLiveData.postValue(body)
            }

            override fun onFinish() {
                loadingLiveData.postValue(false)
            }
        })
    }

    // 客户端主动挂断通话：请求接口告诉后台
    fun endCall() {
        // Fire-and-forget: all three callbacks are empty, so the result and any error are ignored.
        callApi.cancelCall(channelId, object : ResultCallback2<String>() {
            override fun onSuccess(body: String) {}
            override fun onFinish() {}
            override fun onError() {}
        })
    }

    // 客户端拒接结果回传给服务器
    fun respondToCall(type: CallEndReason) {
        // Sends only the reason's typeCode with the channel; the reply is ignored the same way as
        // in endCall.
        callApi.reportCallState(channelId, type.typeCode, object : ResultCallback2<String>() {
            override fun onSuccess(body: String) {}
            override fun onFinish() {}
            override fun onError() {}
        })
    }

    // 自动来电的拒接、超时回传给服务器（子类可以重写）
    open fun onCallRefused(refuseType: CallEndReason) {
        // Unlike respondToCall, this also sends callType and the flag true, and it keeps the
        // default callback behaviour.
        callApi.refuseCall(channelId, refuseType, true, callType, object : ResultCallback2<String>() {})
    }

    // 提供给子类重写的布尔值获取接口
    open fun isAiChatEnabled(): Boolean = true

    /*
     * 自定义回调实现类
     */
    inner class CallActions {
        /**
         * When the engine is not yet created, the safe call does nothing.
         */
        val switchCameraAction: () -> Unit = {
            val engine = rtcManager.engine
            engine?.switchCamera()
        }

        val tipAction: () -> Unit = {
            val tip = FuYaBaseApp.getApplication().getString(StringRes.call_tip)
            liveData.toastLiveData.value = tip
        }
        // 根据通话结束类型处理挂断、拒接与超时
        val clickAction: (targetId: Int, action: Int) -> Unit = { targetId, action ->
            when (action) {
                // Here the page is finished first; the status message, the endCall request and the
                // invitation end all follow from the view model.
                1, 6 -> {
                    ChatEventTracker.trackHangup("5")
                    ActivityStack.getInstance().finishActivity()
                    if (action == 6) {
                        // Action 6 reports not-picked-up; action 1 reports other-hang-up.
                        ServiceRegistry.instance.chatProvider?.sendVideoCallStatusMessage(targetId, ServiceRegistry.instance.chatProvider?.notPickUpStatus() ?: 0, "0")
                    } else {
                        ServiceRegistry.instance.chatProvider?.sendVideoCallStatusMessage(targetId, ServiceRegistry.instance.chatProvider?.otherHangUpStatus() ?: 0, "0")
                    }
                    endCall()
                    AgoraCallManager.instance.endInvitation(channelId, targetId.toString())
                }
                // Refusal path: reports REFUSE for 2 or REFUSE_TIME_OUT for 7 through
                // respondToCall, refuses the RTM invitation, then closes the page.
                2, 7 -> {
                    ChatEventTracker.trackHangup("3")
                    if (action == 2) respondToCall(CallEndReason.REFUSE) else respondToCall(CallEndReason.REFUSE_TIME_OUT)
                    AgoraCallManager.instance.refuseInvitation(channelId, targetId.toString())
                    ActivityStack.getInstance().finishActivity()
                }
                // These codes go through the overridable onCallRefused, so a subclass can change
                // how the server is told.
                3, 8, 9 -> {
                    ChatEventTracker.trackHangup("2")
                    ServiceRegistry.instance.chatProvider?.sendVideoCallStatusMessage(targetId, ServiceRegistry.instance.chatProvider?.otherHangUpStatus() ?: 0, "0", true)
                    when (action) {
                        3 -> {
                            onCallRefused(CallEndReason.REFUSE)
                            ServiceRegistry.instance.chatProvider?.sendCallStatusMessage(targetId, ServiceRegistry.instance.chatProvider?.userBusyStatus() ?: 0, "0")
                        }
                        8 -> {
                            onCallRefused(CallEndReason.REFUSE_TIME_OUT)
                            ServiceRegistry.instance.chatProvider?.sendCallStatusMessage(targetId, ServiceRegistry.instance.chatProvider?.notPickUpStatus() ?: 0, "0")
                        }
                        else -> {
                            // Only action 9 reaches this branch; it reports AI_CHAT_TIME_OUT with
                            // the network error status.
                            onCallRefused(CallEndReason.AI_CHAT_TIME_OUT)
                            ServiceRegistry.instance.chatProvider?.sendCallStatusMessage(targetId, ServiceRegistry.instance.chatProvider?.netErrorStatus() ?: 0, "0")
                        }
                    }
                    AgoraCallManager.instance.endInvitation(channelId, targetId.toString())
                    ActivityStack.getInstance().finishActivity()
                }
                // Only tracks and closes the page: no server call, message or invitation change.
                4 -> {
                    ChatEventTracker.trackHangup("1")
                    ActivityStack.getInstance().finishActivity()
                }
                // Sends the other-hang-up status but does not call the server or end the
                // invitation.
                5 -> {
                    ChatEventTracker.trackHangup("6")
                    ServiceRegistry.instance.chatProvider?.sendCallStatusMessage(targetId, ServiceRegistry.instance.chatProvider?.otherHangUpStatus() ?: 0, "0")
                    ActivityStack.getInstance().finishActivity()
                }
            }
        }
    }

    // 直播所有的响应(使用内部类)
    inner class CallLiveData {
        /**
         * Gets status text from callListener and from startVideoCall failures.
         */
        val messageLiveData by lazy { MutableLiveData<String>() }
        val joinKeyLiveData by lazy { MutableLiveData<FuYaJoinKeyModel>() }
        val callUserInfoLiveData by lazy { MutableLiveData<FuYaCallUserInfo>() }
        val toastLiveData by lazy { MutableLiveData<String>() }
        val channelLiveData by lazy { MutableLiveData<FuYaChannelModel>() }
        // 客户端所有状态交互
        val joinStatusEvent by lazy { SingleLiveEvent<Int>() }
        val callStatusEvent by lazy { SingleLiveEvent<Int>() }
    }
}
