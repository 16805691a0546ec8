/*
 * Backs a chat screen's gift and messaging rules. It holds bindable input state, lazily created
 * LiveData channels for one-shot UI events, and click actions that gate sending behind a
 * subscription check and a per-message diamond charge check. Network work goes through the lazily
 * built MessageRepository and CurrencyStore with callbacks. A successful gift send forwards a gift
 * chat message, broadcasts the new balance on the event bus, publishes an event and updates the
 * stored diamonds. The field level is shared by both gate checks, where 10000 bypasses them, and
 * by the call action, which passes it as the callee id.
 */
package app.gift.vm

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import app.chat.ChatMessageSender
import app.config.AppStrings
import app.config.BR
import app.core.ContentType
import app.core.ChatEventTracker as EventTracker
import repository.CurrencyStore
import app.event.UserInfoStore
import app.livedata.SingleLiveEvent
import app.message.MessageRepository
import app.net.BaseResponse
import app.net.ApiCall
import callback.ResultCallback2
import app.exception.ApiException
import app.ui.BaseViewModel
import app.util.MmkvStore
import app.util2.textOrDefault
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyaaliyun.bean.FuYaAliyunKey
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftResult
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSendGiftResult
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class GiftViewModel : BaseViewModel() {

    /**
     * Read by checkVip, checkMessageCharge and callRobotAction; it stays 0 until a caller assigns
     * it.
     */
    var level = 0

    val uiState by lazy { UiStateHolder() }

    val repository by lazy { MessageRepository() }

    val inputState by lazy { InputState() }

    val actions by lazy { ActionHolder() }

    /**
     * Inner, so its getters can be reached from the actions and callbacks. Each channel is created
     * on first access.
     */
    inner class UiStateHolder {
        private val stringLive by lazy { MutableLiveData<String>() }
        private val messageListLive by lazy { MutableLiveData<List<Message>>() }
        private val aliyunKeyLive by lazy { MutableLiveData<FuYaAliyunKey>() }
        /**
         * The JvmName annotations rename the JVM getter of each delegated private property, so it
         * does not clash with the public getX function of the same signature.
         */
        @get:JvmName("promptEventField") private val promptEvent by lazy { SingleLiveEvent<Int>() }
        @get:JvmName("insufficientEventField") private val insufficientEvent by lazy { SingleLiveEvent<Int>() }
        @get:JvmName("failEventField") private val failEvent by lazy { SingleLiveEvent<Int>() }
        @get:JvmName("giftEventField") private val giftEvent by lazy { SingleLiveEvent<Int>() }
        @get:JvmName("validateEventField") private val validateEvent by lazy { SingleLiveEvent<Int>() }

        fun getFailEvent(): SingleLiveEvent<Int> = giftEvent
        fun getFeedbackEvent(): SingleLiveEvent<Int> = insufficientEvent

        @get:JvmName("feedbackEventField") private val feedbackEvent by lazy { SingleLiveEvent<FuYaGiftModel>() }

        fun getGiftEvent(): SingleLiveEvent<FuYaGiftModel> = feedbackEvent


        @get:JvmName("luckyEventField") private val luckyEvent by lazy { SingleLiveEvent<FuYaLuckyGiftResult>() }

        fun getLuckyEvent(): SingleLiveEvent<FuYaLuckyGiftResult> = luckyEvent


        fun getMessageList(): MutableLiveData<List<Message>> = messageListLive
        fun getAliyunKey(): MutableLiveData<FuYaAliyunKey> = aliyunKeyLive
        fun getPromptEvent(): SingleLiveEvent<Int> = promptEvent
        fun getInsufficientEvent(): SingleLiveEvent<Int> = failEvent
        fun getValidateEvent(): SingleLiveEvent<Int> = validateEvent
    }

    inner class InputState : BaseObservable() {
        @Bindable
        var hasText = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.hasText)
            }

        /**
         * Setting text also recomputes hasText, so an empty string clears it and any non-empty
         * string sets it. Both properties fire their own change notification.
         */
        @Bindable
        var text: String = ""
            set(value) {
                field = value
                hasText = value.isNotEmpty()
                notifyPropertyChanged(BR.text)
            }

        @Bindable
        var busy = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.busy)
            }

        @Bindable
        var visible = true
            set(value) {
                field = value
                notifyPropertyChanged(BR.visible)
            }
    }

    inner class ActionHolder {
        /**
         * && short-circuits, so the charge check and its events run only after checkVip passes.
         * The validate event fires only when both return true.
         */
        val validateAction = {
            if (checkVip() && checkMessageCharge()) {
                uiState.getValidateEvent().value = 1
            }
        }

        /**
         * Opens the call route with level as callUid and isCall 1, passing a text form of a robot
         * info built from level and the MESSAGE content type.
         */
        val callRobotAction = {
            ARouter.getInstance().build("/video/call")
                .withInt("callUid", level)
                .withInt("isCall", 1).withString("base_robot_point",
                    FuYaRobotInfoModel(level, ContentType.MESSAGE.name).textOrDefault()).navigation()
            EventTracker.trackVideoCall("4")
        }

        val showPromptAction = { uiState.getPromptEvent().value = 1 }
    }

    /**
     * Returns whether a message may be sent, posting an event on each refusal.
     */
    fun checkMessageCharge(): Boolean {
        if (level == 10000) return true //10000 不收费

        // If the user or balances is null, the comparison is false and the flow falls through to
        // the charge path.
        if (UserInfoStore.getCurrentUser()?.balances?.totalInpour == 0L) {
            val num = MmkvStore.instance.getInt(MmkvStore.instance.withUserId("SP_IS_IN_FEED_BACK"))
            // Users with zero total inpour are limited by a per-user counter: at 5 or more the
            // send is refused.
            if (num >= 5) {
                uiState.getFailEvent().value = 1
                return false
            }
            return true
        }

        // The stored count is incremented only locally, not written back here, so the check prices
        // the next message. Example: stored 4 and charge 10 give 5 × 10 = 50 required diamonds.
        var msgCount = MmkvStore.instance.getLong(MmkvStore.instance.withUserId("sp_send_message_count")) //获取发送的消息数量

        msgCount++
        val charge = MmkvStore.instance.getInt("sp_send_message_charge")

        // Subscribers pass before the diamond comparison, even though the count and charge were
        // already read.
        if (UserInfoStore.hasValidSubscription()) {
            return true
        }
        // With 40 remaining diamonds against the 50 above, the send is refused.
        if (UserInfoStore.getRemainDiamonds() < msgCount * charge) {
            uiState.getInsufficientEvent().value = 1
            // stringLiveData is inherited; the tip is formatted with the per-message charge.
            stringLiveData.value =
                FuYaBaseApp.mApplication.getString(AppStrings.message_charge_tip, charge.toString())
            return false
        }

        return true
    }

    /**
     * Level 10000 passes; otherwise a valid subscription is required, and a refusal posts an
     * event.
     */
    fun checkVip(): Boolean {
        if (level == 10000) return true
        if (!UserInfoStore.hasValidSubscription()) {
            uiState.getFeedbackEvent().value = 1
            return false
        }
        return true
    }

    /**
     * 发送礼物消息
     */
    fun sendLuckyGift(gift: FuYaGiftModel, receiverId: Int) {

        // On success, the server's giftlogid is stored on the gift before it is sent as a chat
        // message. The remaining diamonds are then broadcast, published and saved.
        repository.sendLuckyGift(gift.gid, receiverId, gift.quantity, object : ResultCallback2<FuYaLuckyGiftResult>() {
            override fun onResult(body: FuYaLuckyGiftResult) {
                gift.giftlogid = body.giftlogid
                ChatMessageSender.sendGiftMessage(receiverId.toString(), gift)
                LiveEventBus.get("upData_balance", Long::class.java).post(body.remainDiamonds.toLong())


                uiState.getLuckyEvent().value = body
                UserInfoStore.updateDiamonds(body.remainDiamonds.toLong())
            }

            override fun onStart() {

            }

            // The base handling runs first. Only ApiException code 8 additionally posts the event
            // from getInsufficientEvent; other failures post nothing here.
            override fun onFailure(call: ApiCall<BaseResponse<FuYaLuckyGiftResult>>, t: Throwable) {
                super.onFailure(call, t)

                if (t is ApiException) {
                    val apiException = t
                    if (apiException.code == 8) {
                        uiState.getInsufficientEvent().value = 1
                    }
                }
            }
        })
    }

    fun requestAliyunKey() {
        // The repository writes the key straight into the holder's LiveData, so observers of
        // getAliyunKey receive it.
        repository.loadAliyunKey(aliyunkey = uiState.getAliyunKey())
    }

    /**
     * 加载历史消息
     */
    fun loadHistoryMessages(remoteUid: String, oldestMessageId: Int) {
        repository.fetchConversationHistory(
            remoteUid,
            oldestMessageId, object : RongIMClient.ResultCallback<List<Message>>() {
                // The error message, or null when errorCode is null, goes to the inherited string
                // channel.
                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    stringLiveData.value = errorCode?.message
                }

                override fun onSuccess(result: List<Message>?) {
                    "获取的消息 ${result?.size}"
                    // A null or empty page posts nothing, so observers keep the previous list.
                    if (result.isNullOrEmpty()) return
                    result.forEach {
                        "获取的消息 $it"

                    }
                    // Publishes a reversed copy, in the opposite order from the one the repository
                    // returned.
                    uiState.getMessageList().value = result.reversed()
                }
            })
    }

    //关系判断
    fun requestRelation(uid: Int?) {

        // A null uid is sent as 0. Only onSuccess publishes, and postValue lets it be called off
        // the main thread.
        CurrencyStore().requestRelation(uid ?: 0, "4", 103, object : ResultCallback2<String>() {
            override fun onResult(body: String) {}

            override fun onStart() {}

            override fun onSuccess() {
                intLiveData.postValue(AppStrings.relation_success)
            }
        })
    }

    fun sendGift(mGift: FuYaGiftModel, receiverId: Int) {

        // Follows the same order as sendLuckyGift, but the gift log id comes from body.uid and the
        // balance from body.deposit. The gift model itself is published rather than the result.
        repository.sendGift(mGift.uid, receiverId, mGift.quantity, object : ResultCallback2<FuYaSendGiftResult>() {
            override fun onResult(body: FuYaSendGiftResult) {
                mGift.giftlogid = body.uid
                ChatMessageSender.sendGiftMessage(receiverId.toString(), mGift)

                LiveEventBus.get("upData_balance", Long::class.java).post(body.deposit)

                uiState.getGiftEvent().value = mGift

                UserInfoStore.updateDiamonds(body.deposit.toLong())

            }

            override fun onStart() {

            }

            // As in sendLuckyGift, only ApiException code 8 posts the insufficient event.
            override fun onFailure(call: ApiCall<BaseResponse<FuYaSendGiftResult>>, t: Throwable) {
                super.onFailure(call, t)

                if (t is ApiException) {
                    val apiException = t
                    if (apiException.code == 8) {
                        uiState.getInsufficientEvent().value = 1
                    }
                }
            }
        })
    }

}
