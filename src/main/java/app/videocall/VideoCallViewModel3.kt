/*
 * Runs the server side and in-call UI of one video call, on top of a base view model that supplies
 * the RTC manager, call API, channel id, call state and shared LiveData. A call counts as started
 * once joinCall's key renewal succeeds and stamps callStartTime. From then on, refreshJoinKey
 * renews the RTC token and balance, and its failures, like an explicit endCall, go through
 * requestEndCall, which either opens the settlement screen or resets the engine. Gift sends and
 * key renewals pass the new diamond balance to the local store and the "upData_balance" bus.
 * CallUiState pushes flags to data binding, CallActions holds the lambdas the layout invokes, and
 * CallLiveData carries events to the screen.
 */
package app.videocall

import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftResult
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSendGiftResult
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaCallUserInfo
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinEndModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinKeyModel
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoChatViewActivity
import com.dalvotix.`fun`.modulefuyavideochat.utils.FuYaVideoCallRecordUtils
import app.event.UserInfoStore
import app.core.ChatEventTracker
import app.ui.ActivityStack
import app.videochat.BindingVariables
import app.videochat.StringRes
import app.provider.ServiceRegistry
import app.util.JsonHelper
import app.net.ApiCallback
import app.net.BaseResponse
import app.livedata.SingleLiveEvent
import callback.ResultCallback2
import app.net.ApiCall
import app.exception.ApiException
import videocall.CallEndReason
import repository.CurrencyStore

class VideoCallViewModel3 : VideoCallViewModel() {

    val uiState = CallUiState()

    val actions = CallActions()

    val chatLiveData = CallLiveData()

    /**
     * Wall-clock milliseconds of the first successful join-key renewal; zero means not started,
     * which isCallStarted, endCall and the elapsed-time records all depend on.
     */
    var callStartTime = 0L

    var lastDeposit = 0L

    var callType2 = 0

    /**
     * Ends every exit path of requestEndCall: releases the RTC engine, then sets state 1 for the
     * observing screen.
     */
    fun resetCall() {
        rtcManager.releaseEngine()
        chatLiveData.stateLiveData.value = 1
    }

    /**
     * Shows loading and asks the server to close the channel with the reason code. If the returned
     * video plus gift charge is above zero, the call settles; otherwise, or on failure, the engine
     * resets at once. onFinish clears loading with postValue, so it runs on any outcome.
     */
    fun requestEndCall(endType: CallEndReason) {
        loadingLiveData.value = true
        callApi.fetchCallEnd(channelId, endType.typeCode, object : ResultCallback2<FuYaJoinEndModel>() {

            override fun onSuccess(body: FuYaJoinEndModel) {
                "结束通话   JoinEndBean=$body"
                if (body.video + body.gift > 0) {
                    if (liveData.callUserInfoLiveData.value != null) {
                        // State 1 sends one status message type and states 2 or 3 the other; any
                        // other state sends nothing but still opens settlement.
                        if (callState == 1) {
                            // The pick-up status falls back to 0 when no chat provider is
                            // registered.
                            ServiceRegistry.instance.chatProvider?.sendCallStatus(liveData.callUserInfoLiveData.value!!.uid, ServiceRegistry.instance.chatProvider?.pickUpStatus() ?: 0, body.callTime)

                        } else if (callState == 3 || callState == 2) {
                            ServiceRegistry.instance.chatProvider?.sendCallStatusMessage(liveData.callUserInfoLiveData.value!!.uid, ServiceRegistry.instance.chatProvider?.pickUpStatus() ?: 0, body.callTime)
                        }
                    }

                    // Passes the peer info and end data to the settlement route; resetCall waits
                    // for onArrival, so the engine is released only after navigation reaches that
                    // screen.
                    ARouter.getInstance().build("/video/SETTLEMENT")
                        .withSerializable("call_user_info", liveData.callUserInfoLiveData.value)
                        .withSerializable("call_end_info", body)
                        .navigation(null, object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                resetCall()
                            }
                        })
                } else {
                    resetCall()
                }
            }

            override fun onFailure(call: ApiCall<BaseResponse<FuYaJoinEndModel>>, t: Throwable) {
                super.onFailure(call, t)
                resetCall()
            }

            override fun onFinish() {
                loadingLiveData.postValue(false)
            }

        })
    }

    /**
     * 获取结束页面码值
     */
    fun getEndStatusCode(endType: CallEndReason): Int {
        // Only timeouts remap: state 1 becomes 6, 2 becomes 7, 3 becomes 9, and other states pass
        // through. For example, a timeout with callState 2 returns 7, while any non-timeout reason
        // returns callState unchanged.
        if (endType.typeCode == CallEndReason.TIME_OUT.typeCode) {
            return when (callState) {
                1 -> 6
                2 -> 7
                3 -> 9
                else -> callState
            }
        }
        return callState
    }

    /**
     * 结束视频通话
     */
    fun endCall(endType: CallEndReason) {
        // Returns early unless the video chat activity is on the activity stack, so an end request
        // arriving after that screen is gone does nothing.
        if (!ActivityStack.getInstance().hasActivity(FuYaVideoChatViewActivity::class.java.simpleName))
            return
        // A started call is tracked, records its elapsed time and ends through the server. An
        // unstarted call just reports the computed end status through the base click action and
        // releases the engine, with no server request.
        if (isCallStarted()) {
            ChatEventTracker.trackHangup("4")
            recordCallDuration(System.currentTimeMillis() - callStartTime)
            requestEndCall(endType)
        } else {
            callActions.clickAction.invoke(callType, getEndStatusCode(endType))
            rtcManager.releaseEngine()
        }
    }

    /**
     * 用户从未充值、auth 不为 2 且通话已开始时通知服务器
     */
    fun checkFirstRecharge() {
        val info = UserInfoStore.getCurrentUser()
        // Every condition must hold: a current user, a recharge total of exactly 0 (a null
        // balances object fails), auth other than 2, and a started call.
        if (info != null && info.balances?.totalInpour == 0L && info.auth != 2 && isCallStarted()) {
            callApi.requestRechargeTip(channelId)
        }
    }

    fun joinCall(key: FuYaJoinKeyModel) {
        // A null key is sent as an empty string together with its expiry.
        callApi.renewJoinKey(channelId, key.key?:"", key.expireAt, object : ResultCallback2<FuYaJoinKeyModel>() {

            override fun onSuccess(body: FuYaJoinKeyModel) {
                // Stamping the start time first flips isCallStarted, so a later endCall goes
                // through the server; a zero-length record is then saved before the balance
                // update.
                callStartTime = System.currentTimeMillis()
                recordCallDuration(0L)
                updateBalance(body.deposit)
            }

            override fun onFailure(call: ApiCall<BaseResponse<FuYaJoinKeyModel>>, t: Throwable) {
                errorMessage.value = t.message
                // A failed join ends the call with CREATE_CALL_ERROR; the call has not started, so
                // this takes endCall's local branch.
                endCall(CallEndReason.CREATE_CALL_ERROR)
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Stores the diamond count locally and posts the same value on the "upData_balance" bus for
     * other observers.
     */
    fun updateBalance(deposit: Long) {
        //更新本地的钻石数目
        UserInfoStore.updateDiamonds(deposit)

        LiveEventBus.get("upData_balance", Long::class.java).post((deposit))
    }

    /**
     * 刷新token
     */
    fun refreshJoinKey() {
        // Saves the elapsed time before requesting, so the record is current even if the renewal
        // fails and ends the call.
        recordCallDuration(System.currentTimeMillis() - callStartTime)

        callApi.requestJoinKey(channelId, object : ResultCallback2<FuYaJoinKeyModel>() {
            override fun onSuccess(body: FuYaJoinKeyModel) {
                "更新Key   key=$body"
                // The new key goes to the shared LiveData and the balance store, and its token is
                // handed to the RTC engine to keep the session alive.
                liveData.joinKeyLiveData.value = body
                updateBalance(body.deposit)
                rtcManager.renewToken(body.key)
            }

            override fun onFailure(call: ApiCall<BaseResponse<FuYaJoinKeyModel>>, t: Throwable) {
                errorMessage.value = t.message
                //失败就直接关闭
                val endType: CallEndReason
                // Error code 8 ends with NO_ENOUTH_MONEY and 24 with FORBID_CUT_DOWN; any other
                // code, and any error that is not an ApiException, ends with JOIN_RENEW_ERR_CODE.
                if (t is ApiException) {
                    when (t.code) {
                        8 //余额不足
                        -> endType = CallEndReason.NO_ENOUTH_MONEY

                        24//禁止剪断
                        -> endType = CallEndReason.FORBID_CUT_DOWN

                        else -> endType = CallEndReason.JOIN_RENEW_ERR_CODE
                    }
                } else {
                    endType = CallEndReason.JOIN_RENEW_ERR_CODE
                }
                endCall(endType)
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 加载礼物数据
     */
    fun loadGift(giftUid: String) {
        // Publishes the fetched gift to giftLiveData; a failure falls back to ResultCallback2's
        // own handling.
        callApi.getGiftInfo(giftUid, object : ResultCallback2<FuYaGiftModel>() {
            override fun onSuccess(body: FuYaGiftModel) {
                chatLiveData.giftLiveData.value = body
            }

            override fun onFinish() {

            }
        })
    }

    fun recordCallDuration(duration: Long) {
        // Each call creates and saves one record for the current channel with the given duration
        // in milliseconds.
        FuYaVideoCallRecordUtils.instance.saveRecord(FuYaVideoCallRecordUtils.instance.createRecord(channelId, duration))
    }

    fun isCallStarted(): Boolean {
        return callStartTime > 0
    }

    //通话中的提示信息
    fun loadCallTips() {
        // Requests tips for the call type with "3" and 100; of the outcomes, only an empty body
        // has an effect here, posting the noData string id to intLiveData.
        CurrencyStore().request(callType, "3", 100, object : ResultCallback2<String>() {
            override fun onSuccess(body: String) {
            }

            override fun onEmptyBody() {
                intLiveData.postValue(StringRes.noData)
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * AI chat is always off for this view model.
     */
    override fun isAiChatEnabled(): Boolean {
        return false
    }

    override fun onCallRefused(refuseType: CallEndReason) {
        // Reports the refusal with its reason and call type; the response is not acted on.
        callApi.refuseCall(channelId, refuseType, true, callType, object : ResultCallback2<String>() {
            override fun onSuccess(body: String) {
            }

            override fun onEmptyBody() {

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 发送礼物
     */
    fun sendGift(mGift: FuYaGiftModel, receiverId: Int) {
        // On success, the server's gift log id is stamped onto the model, which is serialized to
        // JSON and sent to the receiver over chat, shown locally, and used for the balance update.
        // Error code 8, the same code refreshJoinKey treats as low balance, opens the gift panel
        // through startGiftAction.
        callApi.sendGift(mGift.uid, receiverId, mGift.quantity, object : ResultCallback2<FuYaSendGiftResult>() {

            override fun onSuccess(body: FuYaSendGiftResult) {
                mGift.giftlogid = body.uid
                val sendData = JsonHelper.instance.toJson(mGift)
                ServiceRegistry.instance.chatProvider?.sendGift(receiverId, sendData)
                chatLiveData.giftLiveData.value = mGift
                updateBalance(body.deposit)
            }

            override fun onFailure(call: ApiCall<BaseResponse<FuYaSendGiftResult>>, t: Throwable) {
                super.onFailure(call, t)
                if (t is ApiException && t.code == 8) {
                    actions.startGiftAction()
                }
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 发送幸运星
     */
    fun sendLuckyGift(gift: FuYaGiftModel, receiverId: Int) {
        // Lucky gifts are sent by gid rather than uid. The Int remainDiamonds is widened to Long
        // and both posted to the bus and stored directly, instead of going through updateBalance,
        // and the full result goes to luckyGiftSource.
        callApi.sendLuckyGift(gift.gid, receiverId, gift.quantity, object : ApiCallback<FuYaLuckyGiftResult>() {

            override fun onSuccess(body: FuYaLuckyGiftResult) {
                gift.giftlogid = body.giftlogid
                val sendData = JsonHelper.instance.toJson(gift)
                ServiceRegistry.instance.chatProvider?.sendGift(receiverId, sendData)
                LiveEventBus.get("upData_balance", Long::class.java).post((body.remainDiamonds).toLong())
                chatLiveData.luckyGiftSource.value = body
                UserInfoStore.updateDiamonds(body.remainDiamonds.toLong())
            }

            override fun onFailure(call: ApiCall<BaseResponse<FuYaLuckyGiftResult>>, t: Throwable) {
                super.onFailure(call, t)
                if (t is ApiException && t.code == 8) {
                    actions.startGiftAction()
                }
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Lambdas invoked from the layout; they change uiState, chatLiveData and the enclosing view
     * model's LiveData.
     */
    inner class CallActions {
        /**
         * followState 1 or 3 counts as followed and becomes 0; any other value becomes 1. The new
         * state is then published, 2 is posted on "LIKE_TOUCH", and the server is told without
         * waiting for a reply.
         */
        val likeAction: (FuYaCallUserInfo) -> Unit = { data ->
            if (data.followState != 1 && data.followState != 3) {
                ChatEventTracker.trackLike("1")
                data.followState = 1
            } else {
                data.followState = 0
                ChatEventTracker.trackUnlike("1")
            }
            liveData.callUserInfoLiveData.value = data
            LiveEventBus.get<Any>("LIKE_TOUCH").post(2)
            callApi.setLikeState(data.followState, data.uid)
        }

        /**
         * Flips only the bound flag; unlike the speaker toggle, no engine call is made here.
         */
        val toggleMicAction: () -> Unit = {
            uiState.audio = !uiState.audio
        }

        /** 在本地与远端画面之间切换   */
        val switchCameraAction: () -> Unit = {
            val localView = rtcManager.smallLayout
            if (localView?.tag == "LOCAL") {
                rtcManager.smallLayout?.tag = "REMOTE"
                rtcManager.setupLocalVideo()
                rtcManager.renderRemoteVideo(rtcManager.remoteUid)
            } else {
                rtcManager.smallLayout?.tag = "LOCAL"
                rtcManager.setupLocalVideo()
                rtcManager.renderRemoteVideo(rtcManager.remoteUid)
            }
        }

        /**
         * Opens the gift panel and emits 1 on giftTypeSource.
         */
        val openGiftAction: () -> Unit = {
            uiState.gift = true
            chatLiveData.giftTypeSource.value = 1
        }

        /**
         * Opens the gift panel, emits 1 on giftCountSource and clears the camera flag; both send
         * paths use it on error code 8.
         */
        val startGiftAction: () -> Unit = {
            uiState.gift = true
            chatLiveData.giftCountSource.value = 1
            uiState.camera = false
        }

        /**
         * The flag is flipped first and its new value passed to the engine; a null engine leaves
         * only the flag changed.
         */
        val toggleSpeakerAction: () -> Unit = {
            uiState.speaker = !uiState.speaker
            rtcManager.engine?.setEnableSpeakerphone(uiState.speaker)
        }

        val hideGiftAction: () -> Unit = {
            uiState.gift = false

        }

        val sendAction: () -> Unit = {
            chatLiveData.sendSource.value = 1
        }

    }

    /**
     * Each setter stores the value, then calls notifyPropertyChanged with its generated binding
     * id, so bound views refresh on every assignment.
     */
    inner class CallUiState : BaseObservable() {

        var tips: Boolean = true
            set(value) {
                field = value
                notifyPropertyChanged(BindingVariables.tips)
            }

        /** 通话计时条   */
        var callTimer: String = "00:00:00"
            set(value) {
                field = value
                notifyPropertyChanged(BindingVariables.callTimer)
            }

        var beauty: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BindingVariables.beauty)
            }

        var gift: Boolean = false
            set(value) {
                "是否显示礼物 ： $value"
                field = value
                notifyPropertyChanged(BindingVariables.gift)
            }

        var camera: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BindingVariables.camera)
            }

        var audio: Boolean = true
            set(value) {
                field = value
                notifyPropertyChanged(BindingVariables.audio)
            }

        /** 是否开启了扬声器   */
        var speaker: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BindingVariables.speaker)
            }

        var video: Boolean = true
            set(value) {
                field = value
                notifyPropertyChanged(BindingVariables.video)
            }
    }

    /**
     * Each holder is created lazily on first access, so unobserved ones are never allocated.
     */
    inner class CallLiveData {
        /** 通话状态   */
        val stateLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

        /** 礼物数据   */
        val giftLiveData: MutableLiveData<FuYaGiftModel> by lazy { MutableLiveData<FuYaGiftModel>() }

        /**
         * Declared as MutableLiveData but backed by a SingleLiveEvent instance.
         */
        val tipLiveData: MutableLiveData<Int> by lazy { SingleLiveEvent<Int>() }

        val giftTypeSource: SingleLiveEvent<Int>by lazy { SingleLiveEvent<Int>() }

        val giftCountSource: SingleLiveEvent<Int>by lazy { SingleLiveEvent<Int>() }

        /** 幸运星礼物   */
        val luckyGiftSource: SingleLiveEvent<FuYaLuckyGiftResult>by lazy { SingleLiveEvent<FuYaLuckyGiftResult>() }

        val sendSource: SingleLiveEvent<Int>by lazy { SingleLiveEvent<Int>() }
    }
}
