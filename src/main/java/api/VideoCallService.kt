package api

import app.net.ApiCall
import app.net.BaseResponse
import collection.ParamMap
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaCallUserInfo
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaChannelModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinEndModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinKeyModel
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Video call endpoints: callee info, channel, join keys (per-minute billing), end and refusals. */
interface VideoCallService {

    @GET("call/user")
    fun getCallUserInfo(@Query("uid") uid: Int): ApiCall<BaseResponse<FuYaCallUserInfo>>

    @FormUrlEncoded
    @POST("call/channel")
    fun getChannel(@Field("uid") uid: Int): ApiCall<BaseResponse<FuYaChannelModel>>

    /** The key once the call is answered; code 8 when the balance does not cover a minute. */
    @FormUrlEncoded
    @POST("call/key")
    fun getChannelKey(@Field("channel") channel: String): ApiCall<BaseResponse<FuYaJoinKeyModel>>

    /** Starts the call with the key: the first minute is charged. */
    @FormUrlEncoded
    @POST("call/start")
    fun renewJoinKey(
        @Field("channel") channel: String,
        @Field("key") key: String,
        @Field("expireAt") expireAt: String
    ): ApiCall<BaseResponse<FuYaJoinKeyModel>>

    /** A new key for the next minute, charged; code 8 no money, 24 banned. */
    @FormUrlEncoded
    @POST("call/renew")
    fun fetchJoinKey(@Field("channel") channel: String): ApiCall<BaseResponse<FuYaJoinKeyModel>>

    @FormUrlEncoded
    @POST("call/end")
    fun fetchCallEnd(@Field("channel") channel: String, @Field("type") type: Int): ApiCall<BaseResponse<FuYaJoinEndModel>>

    @FormUrlEncoded
    @POST("call/cancel")
    fun cancelCall(@Field("channel") channel: String): ApiCall<BaseResponse<String>>

    @FormUrlEncoded
    @POST("call/hangup")
    fun hangUp(@Field("channel") channel: String): ApiCall<BaseResponse<String>>

    @FormUrlEncoded
    @POST("call/report")
    fun reportCallState(@Field("channel") channel: String, @Field("type") type: Int): ApiCall<BaseResponse<String>>

    @POST("call/refuse")
    fun refuseCall(@Body params: ParamMap<String, Any>): ApiCall<BaseResponse<String>>

    @FormUrlEncoded
    @POST("call/recharge_tip")
    fun requestRechargeTip(@Field("channel") channel: String): ApiCall<BaseResponse<String>>

    @POST("call/like")
    fun setLikeState(@Body params: ParamMap<String, Any>): ApiCall<BaseResponse<String>>

    @GET("gift/info")
    fun getGiftInfo(@Query("uid") giftUid: String): ApiCall<BaseResponse<FuYaGiftModel>>
}
