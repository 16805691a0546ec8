package videocall

import api.VideoCallService
import callback.ResultCallback2
import collection.ParamMap
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftResult
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSendGiftResult
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaCallUserInfo
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaChannelModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinEndModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinKeyModel
import app.core2.ApiManager
import gift.GiftApi
import app.net.ApiCall
import app.net.ApiCallback
import app.net.BaseResponse

/**
 * Each method enqueues one request. Results go to the caller's callback, except setLikeState and
 * hangUp, which use the private callbacks below.
 */
class VideoCallApi {
    fun requestJoinKey(channel: String, callBack: ResultCallback2<FuYaJoinKeyModel>) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.fetchJoinKey(channel).enqueue(callBack) }
    /**
     * The current key and expireAt string are passed unchanged. The result arrives as a new
     * FuYaJoinKeyModel.
     */
    fun renewJoinKey(
        channel: String, key: String, expireAt: String, callBack: ResultCallback2<FuYaJoinKeyModel>
                     ) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.renewJoinKey(channel, key, expireAt).enqueue(callBack) }
    /**
     * isLike is sent as-is under "state". The response is ignored.
     */
    fun setLikeState(isLike: Int, userId: Int) {
        val params = ParamMap<String, Any>()
        params["state"] = isLike
        params["uid"] = userId
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.setLikeState(params).enqueue(EmptyStringCallback()) }
     fun getCallUserInfo(uid: Int, callBack: ResultCallback2<FuYaCallUserInfo>) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.getCallUserInfo(uid).enqueue(callBack) }
    fun getGiftInfo(giftUid: String, callBack: ResultCallback2<FuYaGiftModel>) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.getGiftInfo(giftUid).enqueue(callBack) }
    fun cancelCall(channel: String, callBack: ResultCallback2<String>) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.cancelCall(channel).enqueue(callBack) }
    fun fetchCallEnd(channel: String, type: Int, callBack: ResultCallback2<FuYaJoinEndModel>) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.fetchCallEnd(channel, type).enqueue(callBack) }
    fun getChannelKey(channel: String, callBack: ResultCallback2<FuYaJoinKeyModel>) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.getChannelKey(channel).enqueue(callBack) }
    fun reportCallState(channel: String, type: Int, callBack: ResultCallback2<String>) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
                 api.reportCallState(channel, type).enqueue(callBack) }
    /**
     * type is 1 when isAIBRealCall is true, otherwise 0. refuseType is the numeric typeCode.
     * Example: REFUSE_TIME_OUT with isAIBRealCall true gives type=1, refuseType=13.
     */
    fun refuseCall(
        channel: String, refuseType: CallEndReason, isAIBRealCall: Boolean, remoteUid: Int,
        callBack: ResultCallback2<String>
                   ) {
        val params = ParamMap<String, Any>()
        params["channel"] = channel
        params["type"] = if (isAIBRealCall) 1 else 0
        params["sendId"] = remoteUid
        params["refuseType"] = refuseType.typeCode
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.refuseCall(params).enqueue(callBack) }
    /**
     * No caller callback. Only ErrorLogCallback sees the outcome.
     */
    fun hangUp(channel: String) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.hangUp(channel).enqueue(ErrorLogCallback()) }
    /**
     * quantity is not range-checked here. Zero or negative values are passed through.
     */
    fun sendGift( giftUid: Int,  receiverId: Int,  quantity: Int,   callBack: ResultCallback2<FuYaSendGiftResult>) {
        val api = ApiManager.getInstance().getService(GiftApi::class.java)!!
        api.sendGift(giftUid, receiverId, quantity).enqueue(callBack) }
    /**
     * Unlike sendGift, this takes an ApiCallback rather than a ResultCallback2.
     */
    fun sendLuckyGift(giftGid: Int,receiverId: Int,quantity: Int,callBack: ApiCallback<FuYaLuckyGiftResult>) {
        val api = ApiManager.getInstance().getService(GiftApi::class.java)!!
        api.sendLuckyGift(giftGid, receiverId, quantity).enqueue(callBack)
                         }
    /**
     * Asks for the first-recharge tip of a user who never recharged; the response is ignored.
     */
    fun requestRechargeTip(channel: String) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.requestRechargeTip(channel).enqueue(EmptyStringCallback()) }
    fun getChannel(uid: Int, callback: ResultCallback2<FuYaChannelModel>) {
        val api = ApiManager.getInstance().getService(VideoCallService::class.java)!!
        api.getChannel(uid).enqueue(callback) }
    /**
     * Ignores every outcome, including an empty body, for calls whose result no caller reads.
     */
    private class EmptyStringCallback : ResultCallback2<String>() {
        override fun onSuccess(body: String) {}
        override fun onEmptyBody() {}
        override fun onFinish() {} }
    private class ErrorLogCallback : ResultCallback2<String>() {
        override fun onSuccess(body: String) {}
        override fun onFinish() {}
        override   fun onFailure(call: ApiCall<BaseResponse<String>>, t: Throwable) {
        t.message } }
              }
